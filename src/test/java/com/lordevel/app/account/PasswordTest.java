/*
 * Drives the forgotten-password flow in Robolectric against the test server. ForgetPswAct forwards
 * the number to InputCodeAct, whose four-digit SMS code logs the user in and opens SetLoginPswAct,
 * which sets the session's password. Each test opens a screen with extras, acts through tap, type,
 * enterCode and settle, and then checks the next started intent, the latest toast, whether the
 * screen is finishing, and UserManager's session. The server object supplies the real SMS and
 * captcha codes, and its clock can be advanced so that the one-minute rule for sending a new code
 * does or does not apply.
 */
package com.lordevel.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.ForgetPswAct;
import com.lordevel.app.act.InputCodeAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.SetLoginPswAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.widget.VerificationCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password: ForgetPswAct, the SMS-code screen InputCodeAct, and SetLoginPswAct. */
public class PasswordTest extends AppTest {

    /**
     * Holds the number under "phone" with isSetPsw true, which is the same pair the tests expect
     * ForgetPswAct and SettingAct to put on the intent for InputCodeAct.
     */
    private static Bundle codeExtras(String mobile) {
        Bundle extras = new Bundle();
        extras.putString("phone", mobile);
        extras.putBoolean("isSetPsw", true);
        return extras;
    }

    /** Types the code one digit at a time into the boxes, as the keyboard does. */
    private static void enterCode(InputCodeAct screen, String code) {
        // Each char goes in as its own append to the view's single inner EditText, so the view
        // sees four separate changes as it would from a keyboard, not one change carrying the
        // whole code.
        EditText keys = ((VerificationCodeView) screen.findViewById(R.id.input_ver_code_ed)).getEt();
        for (char digit : code.toCharArray()) {
            keys.append(String.valueOf(digit));
        }
        // Lets the screen act on the completed code, which can start the next screen, before the
        // caller inspects the started intent.
        settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Lets the field's text watchers run, such as the one that enables the confirm button,
        // before the caller checks the result.
        settle();
    }

    @Test
    public void nextTakesTheNumberToTheCodeScreenForANewPassword() throws Exception {
        // The number from the extras comes up already filled in, so the test can go straight to
        // confirming it.
        ForgetPswAct forget = open(ForgetPswAct.class, codeExtras("13912345678"));
        assertEquals("13912345678", ((TextView) forget.findViewById(R.id.forget_psw_phone_ed)).getText().toString());
        tap(Ui.word(forget, "确定"));
        Intent next = nextStarted();
        assertEquals(InputCodeAct.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("phone"));
        assertTrue(next.getBooleanExtra("isSetPsw", false));
        // The forget screen closes itself once it has handed the number on.
        assertTrue(forget.isFinishing());
    }

    @Test
    public void forgetRefusesABadNumberAndItsClearIconEmptiesTheField() throws Exception {
        // This number has ten digits, one fewer than the eleven accepted in the test above, so the
        // local format check refuses it and the screen stays open.
        ForgetPswAct forget = open(ForgetPswAct.class, codeExtras("1391234567"));
        tap(Ui.word(forget, "确定"));
        assertEquals("啊哦~手机号码格式不对哦", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        tap(forget, R.id.forget_psw_phone_close);
        assertEquals("", ((TextView) forget.findViewById(R.id.forget_psw_phone_ed)).getText().toString());
        // Once the field is empty, the confirm button turns off again.
        assertFalse(forget.findViewById(R.id.forget_psw_btn).isEnabled());
    }

    @Test
    public void theCodeScreenSendsACodeAndItsFourDigitsLogInOnToSetAPassword() throws Exception {
        // The sign-up during login uses a code for this number. Logging out afterwards keeps the
        // number but ends the session. Advancing the clock 61000 ms puts that code past the
        // one-minute window, so the code screen sends a new code without asking for the image
        // captcha first.
        String mobile = login().mobile;
        UserManager.getInstance().logout();
        server.advanceClock(61000); // the sign-up code is over a minute old
        InputCodeAct screen = open(InputCodeAct.class, codeExtras(mobile));
        waitFor("the code to go out", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) screen.findViewById(R.id.input_code_phone_hint)).getText().toString().contains(mobile));
        // The subscription starts before the code is entered, so the list only records events that
        // the code login posts, in the order they arrive.
        List<String> events = Ui.busEvents();
        enterCode(screen, server.smsCode(mobile));
        Intent next = nextStarted();
        assertEquals(SetLoginPswAct.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("Vessel", "Cargo"), events);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(mobile, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void aWrongCodeShowsTheHintAndTheServersMessageAndCanBeDeletedAndRetyped() throws Exception {
        String mobile = newMobile();
        InputCodeAct screen = open(InputCodeAct.class, codeExtras(mobile));
        waitFor("the code to go out", () -> server.smsCode(mobile) != null);
        // Picks a code that is sure to differ from the real one: "1111" if the real code happens
        // to be "0000", otherwise "0000".
        enterCode(screen, "0000".equals(server.smsCode(mobile)) ? "1111" : "0000");
        waitFor("the refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(screen, "验证码错误，请重新输入"));
        // After the refusal, the loading view is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.input_ver_code_lv).getVisibility());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());

        VerificationCodeView boxes = (VerificationCodeView) screen.findViewById(R.id.input_ver_code_ed);
        // Each KEYCODE_DEL removes one digit, so four presses empty the four boxes.
        for (int i = 0; i < 4; i++) {
            boxes.getEt().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("", boxes.getInputContent());
        // The real code still works after a wrong attempt, and it logs in just as a first try
        // would.
        enterCode(screen, server.smsCode(mobile));
        assertEquals(SetLoginPswAct.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void resendWithinAMinuteAsksForTheImageCaptchaFirst() throws Exception {
        String mobile = newMobile();
        InputCodeAct screen = open(InputCodeAct.class, codeExtras(mobile));
        waitFor("the first code", () -> server.smsCode(mobile) != null);
        String first = server.smsCode(mobile);
        // Clearing the toasts stops the success toast from the first send from satisfying the
        // later wait.
        ShadowToast.reset();
        tap(Ui.word(screen, "重新发送"));
        waitFor("the captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ImageVerifyDialog dialog = (ImageVerifyDialog) ShadowDialog.getLatestDialog();
        // No new SMS code goes out before the captcha is answered.
        assertEquals(first, server.smsCode(mobile));
        ((EditText) dialog.findViewById(R.id.image_verify_code)).setText(server.captchaCode(mobile));
        waitFor("the code to go out", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        tap(screen, R.id.input_code_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSetScreensFieldLightsTheButtonShowsThePasswordAndClears() throws Exception {
        login();
        SetLoginPswAct screen = open(SetLoginPswAct.class);
        View button = screen.findViewById(R.id.set_login_psw_btn);
        assertFalse(button.isEnabled());
        type(screen, R.id.set_login_psw_ed, "newpass1");
        assertTrue(button.isEnabled());
        EditText field = (EditText) screen.findViewById(R.id.set_login_psw_ed);
        // The field starts with its text hidden, and the checkbox switches it to a transformation
        // that shows the text.
        assertFalse(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(screen, R.id.set_login_psw_cb);
        assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(screen, R.id.set_login_psw_close);
        assertEquals("", field.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void setsTheLoginPasswordOfTheSession() throws Exception {
        String mobile = login().mobile;
        SetLoginPswAct screen = open(SetLoginPswAct.class);
        assertEquals("当前登录账户" + mobile, ((TextView) screen.findViewById(R.id.set_login_psw_hint)).getText().toString());
        type(screen, R.id.set_login_psw_ed, "newpass1");
        tap(Ui.word(screen, "确定"));
        waitFor("the confirmation", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // A password login with the new password gets ret 0, which confirms the server stored it.
        assertEquals(0, Ui.passwordLogin(mobile, "newpass1").ret);
    }

    @Test
    public void refusesAShortPasswordHereAndAnOverlongOneAtTheServer() throws Exception {
        String mobile = login().mobile;
        SetLoginPswAct screen = open(SetLoginPswAct.class);
        // The raw text is seven characters long, but only five are left once the spaces are set
        // aside, and the local format check refuses it.
        type(screen, R.id.set_login_psw_ed, " abc12 ");
        tap(Ui.word(screen, "确定"));
        assertEquals("啊哦~密码格式不正确", ShadowToast.getTextOfLatestToast());
        // Waits out the tap throttle so the second tap on the same button is not ignored.
        Ui.nextSecond();
        // Seventeen characters passes the local check but goes past the 16 named in the server's
        // message, so the refusal comes from the server.
        type(screen, R.id.set_login_psw_ed, "abcdefgh123456789");
        tap(Ui.word(screen, "确定"));
        waitFor("the server's refusal", () -> "密码长度为6-16位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.set_login_psw_lv).getVisibility());
        assertFalse(screen.isFinishing());
        // The login with that password does not get the ret 0 of a successful login, so the server
        // did not store it.
        assertEquals(-4, Ui.passwordLogin(mobile, "abcdefgh123456789").ret);
    }

    @Test
    public void aSessionTheServerDroppedLogsOutLocallyAndOpensLogin() throws Exception {
        String mobile = login().mobile;
        // Ended elsewhere: the server no longer knows the saved session.
        Ui.api().logout(new HashMap<String, Object>()).toBlocking().first();
        SetLoginPswAct screen = open(SetLoginPswAct.class);
        type(screen, R.id.set_login_psw_ed, "newpass1");
        tap(Ui.word(screen, "确定"));
        Intent next = nextStarted();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The local logout keeps the number for the next login.
        assertEquals(mobile, UserManager.getInstance().getUser().mobile);
        assertFalse("no success on a refused session", "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
