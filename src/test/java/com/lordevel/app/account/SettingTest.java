/*
 * Exercises SettingAct's rows, FeedbackAct, and TradePwdAct's captcha step through Robolectric
 * against the test server. Each test logs in, opens a screen, taps a row found by its shown text,
 * and then checks the next started intent, a shown dialog, the latest toast, or the server's own
 * state. The VIP test first changes the account at the server and saves the refreshed user before
 * opening the screen, because the renewal row depends on the saved user.
 */
package com.lordevel.app.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.FeedbackAct;
import com.lordevel.app.act.InputCodeAct;
import com.lordevel.app.act.SettingAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.ReNewSettings;
import com.lordevel.app.act.me.bank.TradePwdAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.BusinessDialog;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SettingAct (logout, password, about, version, business, trade password, VIP renewal), FeedbackAct, and the captcha of TradePwdAct. */
public class SettingTest extends AppTest {

    @Test
    public void logoutEndsTheSessionHereAndAtTheServer() throws Exception {
        String mobile = login().mobile;
        // Keeps the session id so that, after logout, it can be put back and tried directly
        // against the server.
        String session = UserManager.getInstance().getUser().sessionId;
        SettingAct setting = open(SettingAct.class);
        List<String> events = Ui.busEvents();
        tap(Ui.word(setting, "退出登录"));
        // Logout finishes the screen only once the server call returns, so the test waits rather
        // than asserting right away.
        waitFor("the screen to close", setting::isFinishing);
        assertEquals(Collections.singletonList("Vessel"), events);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The number stays for the next login.
        assertEquals(mobile, UserManager.getInstance().getUser().mobile);
        // Restores the old id on the local user so that getUserInfo sends it. The server refuses
        // with ret -1, which shows the session also ended there.
        UserManager.getInstance().getUser().sessionId = session;
        assertEquals(-1, ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first().ret);
    }

    @Test
    public void setPasswordSendsTheCodeScreenToTheOwnNumber() throws Exception {
        String mobile = login().mobile;
        SettingAct setting = open(SettingAct.class);
        tap(Ui.word(setting, "设置登录密码"));
        Intent next = nextStarted();
        assertEquals(InputCodeAct.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("phone"));
        assertTrue(next.getBooleanExtra("isSetPsw", false));
    }

    @Test
    public void aboutOpensTheAboutPage() throws Exception {
        login();
        SettingAct setting = open(SettingAct.class);
        tap(Ui.word(setting, "关于我们"));
        Intent next = nextStarted();
        assertEquals(WebViewAct.class.getName(), next.getComponent().getClassName());
        // The about page's address carries a timestamp query, so the test checks only the prefix.
        assertTrue(next.getStringExtra("url").startsWith("http://static.example/www/about.html?timestamp="));
        assertEquals("关于我们", next.getStringExtra("name"));
    }

    @Test
    public void versionChannelBusinessAndTradeRowsOfAUserWithoutVip() throws Exception {
        login();
        SettingAct setting = open(SettingAct.class);
        String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        // The version row shows "v" followed by the package's versionName.
        assertTrue(shows(setting, "v" + version));
        assertFalse("the renewal row is for VIP users", shows(setting, "自动续费设置"));
        // A long press on the version row shows the build channel in a toast.
        setting.findViewById(R.id.setting_version_con).performLongClick();
        settle();
        assertEquals("official", ShadowToast.getTextOfLatestToast());
        tap(Ui.word(setting, "商务合作"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BusinessDialog && dialog.isShowing());
        // Dismissing the dialog lets the next tap reach the activity rather than the dialog.
        dialog.dismiss();
        tap(Ui.word(setting, "设置交易密码"));
        assertEquals(TradePwdAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVipUserHasTheRenewalRow() throws Exception {
        login();
        Map<String, Object> order = new HashMap<>();
        // Creates a one-month order with the PayApi and has the server mark it paid. The user is
        // then fetched again and saved, and this must happen before SettingAct opens, because that
        // screen shows the renewal row from the saved user.
        order.put("type", 1);
        order.put("orderMoney", "29.00");
        order.put("vipMonth", "1");
        String orderNo = ApiServiceFactory.create(PayApi.class).wxPayUnifiedOrder(order).toBlocking().first().data.orderNo;
        assertTrue(server.markPaid(orderNo));
        User me = ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first().data;
        UserManager.getInstance().saveUser(me);

        SettingAct setting = open(SettingAct.class);
        tap(Ui.word(setting, "自动续费设置"));
        assertEquals(ReNewSettings.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackIsCountedAndSent() throws Exception {
        login();
        FeedbackAct feedback = open(FeedbackAct.class);
        assertTrue(((TextView) feedback.findViewById(R.id.feedback_hint)).getText().toString()
                .contains(feedback.getString(R.string.app_name)));
        ((EditText) feedback.findViewById(R.id.feedback_content_ed)).setText(" 希望额度高一些 ");
        settle();
        assertEquals("9", ((TextView) feedback.findViewById(R.id.feedback_content_number)).getText().toString());
        tap(Ui.word(feedback, "确定"));
        waitFor("the thanks", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        login();
        FeedbackAct feedback = open(FeedbackAct.class);
        ((EditText) feedback.findViewById(R.id.feedback_content_ed)).setText("   ");
        tap(Ui.word(feedback, "确定"));
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theTradePasswordCodeWithinAMinuteOfLoginAsksForTheImageCaptcha() throws Exception {
        // The sign-up code for this number was sent less than a minute ago, so asking for a
        // trade-password code brings up the image captcha first.
        String mobile = login().mobile; // the sign-up code went out just now, and was used
        TradePwdAct trade = open(TradePwdAct.class);
        tap(trade, R.id.trade_get_verify);
        waitFor("the captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ImageVerifyDialog dialog = (ImageVerifyDialog) ShadowDialog.getLatestDialog();
        EditText answer = (EditText) dialog.findViewById(R.id.image_verify_code);
        // Picks an answer that is sure to be wrong: "4321" if the real captcha is "1234",
        // otherwise "1234".
        answer.setText("1234".equals(server.captchaCode(mobile)) ? "4321" : "1234");
        waitFor("the refusal", () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong answer keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        // Setting the correct text submits it, and the dialog closes once the code has been sent.
        answer.setText(server.captchaCode(mobile));
        waitFor("the code to go out", () -> !dialog.isShowing());
        // The server clears the captcha once it is used and now holds an SMS code for the number.
        assertNull(server.captchaCode(mobile));
        assertNotNull(server.smsCode(mobile));
        // The button's label ends in "'S" once the code has been sent.
        assertTrue(((TextView) trade.findViewById(R.id.trade_get_verify)).getText().toString().endsWith("'S"));
    }
}
