/*
 * Drives LoginRegisterAct and LoginAct under Robolectric against the backend replacement by typing
 * into fields and tapping labelled views, then reading toasts, started screens, the saved user and
 * the server's records. Tests that need an existing account sign one up with login(), give it a
 * password through Ui.setPassword and log out, so the screens meet a known number with no session.
 * SMS codes and captcha answers are read back from the server, and wrong ones are built to differ
 * from them. Ui.nextSecond comes between taps repeated on the same screen.
 */
package com.lordevel.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.ForgetPswAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.LoginRegisterAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginRegisterAct and LoginAct: sign-up by SMS code, password login, the image captcha, and their checks. */
public class LoginTest extends AppTest {

    /**
     * Sets the whole text at once rather than key by key, then settles so the screen's reactions
     * to the change run.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        settle();
    }

    /** Types the mobile and asks for a code; returns the code the server sent. */
    private String requestCode(Activity login, String mobile) throws Exception {
        type(login, R.id.login_phone_ed, mobile);
        tap(Ui.word(login, "获取验证码"));
        // The code goes out through a background request, so the server is polled until it holds
        // one for this number.
        waitFor("an SMS code", () -> server.smsCode(mobile) != null);
        return server.smsCode(mobile);
    }

    private static boolean countingDown(Activity login) {
        // The test treats a send-button label ending in 'S as the running resend countdown.
        return ((TextView) login.findViewById(R.id.login_verify_send)).getText().toString().endsWith("'S");
    }

    @Test
    public void aNewMobileSignsUpByCodeFromTheRegisterChoice() throws Exception {
        Activity choice = open(LoginRegisterAct.class);
        tap(Ui.word(choice, "注册"));
        // follow opens the screen the tap started and fails if it is not LoginAct.
        LoginAct login = follow(LoginAct.class);
        // Sign-up shows no password login.
        assertFalse(shows(login, "密码登录"));
        String mobile = newMobile();
        String code = requestCode(login, mobile);
        waitFor("the resend countdown", () -> countingDown(login));
        // The keyboard comes up for the code; a tap beside the fields puts it away.
        InputMethodManager keyboard = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        tap(login, R.id.login_container);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // events is fetched before the login tap and compared after it with exactly four events in
        // order: Vessel, Cargo, Packet, Chit.
        List<String> events = Ui.busEvents();
        type(login, R.id.login_verify, code);
        tap(Ui.word(login, "登录/注册"));
        Intent next = nextStarted();
        // A successful sign-up starts MainAct and closes both the login screen and the choice
        // screen under it.
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue("the choice screen closes on Packet", choice.isFinishing());
        assertEquals(Arrays.asList("Vessel", "Cargo", "Packet", "Chit"), events);
        User saved = UserManager.getInstance().getUser();
        assertEquals(mobile, saved.mobile);
        // The saved session is the server's: it answers for this account.
        HttpResult<User> me = ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first();
        assertEquals(0, me.ret);
        assertEquals(mobile, me.data.mobile);
    }

    @Test
    public void aLoggedOutUserLogsInWithPasswordFromTheLoginChoice() throws Exception {
        // A fresh account with a known password is made, then logged out; oldSession is kept to
        // show that the password login gets a new one.
        String mobile = login().mobile;
        Ui.setPassword("secret88");
        String oldSession = UserManager.getInstance().getUser().sessionId;
        UserManager.getInstance().logout();

        Activity choice = open(LoginRegisterAct.class);
        tap(Ui.word(choice, "登录/注册"));
        // For a number such as 13900012345 the prefilled field reads 139 0001 2345, which the
        // assertion below rebuilds by substring.
        LoginAct login = follow(LoginAct.class);
        // The last number is filled in, shown 3-4-4.
        assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7),
                ((TextView) login.findViewById(R.id.login_phone_ed)).getText().toString());
        tap(Ui.word(login, "密码登录"));
        type(login, R.id.login_psw_ed, "secret88");
        tap(Ui.word(login, "登录/注册"));
        assertEquals(MainAct.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(choice.isFinishing());
        String session = UserManager.getInstance().getUser().sessionId;
        assertTrue(session != null && !session.equals(oldSession));
        assertEquals(mobile, ApiServiceFactory.create(CertificationService.class).getUserInfo()
                .toBlocking().first().data.mobile);
    }

    @Test
    public void aLoginFromAnApplyReturnsResult10InsteadOfGoingHome() throws Exception {
        // The isApply extra makes a successful login finish with result code 10 instead of
        // starting MainAct.
        Bundle extras = new Bundle();
        extras.putBoolean("isApply", true);
        LoginAct login = open(LoginAct.class, extras);
        String mobile = newMobile();
        type(login, R.id.login_verify, requestCode(login, mobile));
        tap(Ui.word(login, "登录/注册"));
        waitFor("the login to finish", login::isFinishing);
        assertEquals(10, shadowOf(login).getResultCode());
        // Nothing started after the login shows MainAct was skipped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(mobile, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void aSecondCodeWithinAMinuteAsksForTheImageCaptcha() throws Exception {
        String mobile = newMobile();
        // The first code is requested on one LoginAct; a second LoginAct asks again for the same
        // number within the minute.
        String first = requestCode(open(LoginAct.class), mobile);
        // Back on the login screen within the minute.
        LoginAct login = open(LoginAct.class);
        type(login, R.id.login_phone_ed, mobile);
        tap(Ui.word(login, "获取验证码"));
        waitFor("the captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ImageVerifyDialog dialog = (ImageVerifyDialog) ShadowDialog.getLatestDialog();
        // While the captcha is pending no new code has been sent: the stored code is still the
        // first.
        assertEquals(first, server.smsCode(mobile));
        EditText answer = (EditText) dialog.findViewById(R.id.image_verify_code);

        String right = server.captchaCode(mobile);
        // The wrong answer is whichever of 1234 and 4321 differs from the right one; the dialog
        // reacts to the typed text alone, with no tap.
        answer.setText(right.equals("1234") ? "4321" : "1234");
        waitFor("the refusal", () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // A refused captcha sends no code, so the button is not counting down.
        assertFalse(countingDown(login));

        // The answer is read from the server again after the refusal rather than reusing right.
        String renewed = server.captchaCode(mobile);
        answer.setText(renewed);
        waitFor("the code to go out", () -> !dialog.isShowing());
        // Once the answer is accepted, the server holds no captcha for the number and the SMS goes
        // out, starting the countdown.
        assertNull(server.captchaCode(mobile));
        assertTrue(countingDown(login));
    }

    @Test
    public void smsLoginRefusesABadNumberAMissingCodeAndAWrongCode() throws Exception {
        LoginAct login = open(LoginAct.class);
        // 2345678901 has ten digits and starts with 2; both the code request and the login are
        // refused with the same format toast.
        type(login, R.id.login_phone_ed, "2345678901");
        tap(Ui.word(login, "获取验证码"));
        assertEquals("手机号码格式不对哦", ShadowToast.getTextOfLatestToast());
        tap(Ui.word(login, "登录/注册"));
        assertEquals("手机号码格式不对哦", ShadowToast.getTextOfLatestToast());

        Ui.nextSecond();
        String mobile = newMobile();
        String code = requestCode(login, mobile);
        tap(Ui.word(login, "登录/注册"));
        // With a valid number and a sent code but an empty code field, the login tap stops at the
        // missing-code toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A wrong code: the server's message, the spinner goes, the screen stays.
        Ui.nextSecond();
        // The wrong code is 0000, or 1111 when the real code is 0000.
        type(login, R.id.login_verify, code.equals("0000") ? "1111" : "0000");
        tap(Ui.word(login, "登录/注册"));
        waitFor("the server's refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.login_lv).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordLoginRefusesAShortPasswordAndAWrongOne() throws Exception {
        String mobile = login().mobile;
        Ui.setPassword("secret88");
        UserManager.getInstance().logout();
        LoginAct login = open(LoginAct.class);
        tap(Ui.word(login, "密码登录"));
        // Trimmed, " abc12 " has five characters.
        type(login, R.id.login_psw_ed, " abc12 ");
        tap(Ui.word(login, "登录/注册"));
        assertEquals("密码长度不正确", ShadowToast.getTextOfLatestToast());
        Ui.nextSecond();
        // secret99 passes the length check but differs from the password set, so the refusal comes
        // from the server and is waited for.
        type(login, R.id.login_psw_ed, "secret99");
        tap(Ui.word(login, "登录/注册"));
        waitFor("the server's refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.login_lv).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logout keeps the saved user and its mobile; only isLoggedIn turns false.
        assertEquals(mobile, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void forgotPasswordTakesTheTypedNumberAlong() throws Exception {
        LoginAct login = open(LoginAct.class);
        type(login, R.id.login_phone_ed, "13912345678");
        tap(Ui.word(login, "密码登录"));
        tap(Ui.word(login, "忘记密码"));
        Intent next = nextStarted();
        assertEquals(ForgetPswAct.class.getName(), next.getComponent().getClassName());
        // The typed number travels in the phone extra exactly as typed, and LoginAct finishes.
        assertEquals("13912345678", next.getStringExtra("phone"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theAgreementOpensTheRegisterPageAndBackCloses() throws Exception {
        LoginAct login = open(LoginAct.class);
        tap(Ui.word(login, "登录即代表您已同意《用户注册协议》"));
        Intent next = nextStarted();
        assertEquals(WebViewAct.class.getName(), next.getComponent().getClassName());
        // Only the prefix is checked because the url ends in a timestamp query value.
        assertTrue(next.getStringExtra("url").startsWith("http://static.example/www/register.html?timestamp="));
        tap(login, R.id.login_back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void modeSwitchesButtonColourClearIconsAndTheShowPasswordBox() throws Exception {
        LoginAct login = open(LoginAct.class);
        type(login, R.id.login_phone_ed, "13912345678");
        TextView button = (TextView) login.findViewById(R.id.login_btn);
        int grey = login.getResources().getColor(R.color.text_gray);
        int white = login.getResources().getColor(R.color.white);
        // The button text stays grey until the current mode's fields are filled: a number alone is
        // not enough in SMS mode, nor in password mode without a password.
        assertEquals("no code yet", grey, button.getCurrentTextColor());
        tap(Ui.word(login, "密码登录"));
        assertEquals("no password yet", grey, button.getCurrentTextColor());
        type(login, R.id.login_psw_ed, "secret88");
        assertEquals(white, button.getCurrentTextColor());
        EditText password = (EditText) login.findViewById(R.id.login_psw_ed);
        // The password starts hidden: a transformation is set, and it is not
        // HideReturnsTransformationMethod.
        assertFalse(password.getTransformationMethod() == null
                || password.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
        // Ticking login_psw_cb shows the password by switching to HideReturnsTransformationMethod.
        tap(login, R.id.login_psw_cb);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
        // The clear icon empties the password, and the button turns grey again.
        tap(login, R.id.login_psw_close);
        assertEquals("", password.getText().toString());
        assertEquals(grey, button.getCurrentTextColor());
        // Back to SMS login: the code row returns, the password row goes.
        tap(Ui.word(login, "短信验证码登录"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_verify_con).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_psw_ed_layout).getVisibility());
        assertTrue(shows(login, "密码登录"));
        // Clearing the number also hides its clear icon.
        tap(login, R.id.login_phone_close);
        assertEquals("", ((TextView) login.findViewById(R.id.login_phone_ed)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_phone_close).getVisibility());
    }
}
