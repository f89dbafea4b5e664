/*
 * Tests the black-list credit check through the app's screens and API against the test server. A
 * signed-in user fills the form. A non-VIP pays a fixed fee through the pay centre, a VIP spends
 * one of the plan's free checks, and either path opens the report screen. Helpers from CheckTest
 * drive a test scheduler for tap throttles, build valid ID numbers, buy the VIP plan and complete
 * payment, while records() reads the saved reports back through the API. Further tests cover a
 * paid order without its report, a repeated ID number, field checks, the records list, the
 * report's figures, linked pages and a dropped session.
 */
package com.lordevel.app.report;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.list.BlackListAct;
import com.lordevel.app.act.list.BlackListRecordAct;
import com.lordevel.app.act.list.BlackListReportAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.api.BlacklistApi;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.Report;
import com.lordevel.app.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The black-list check: the intro, the form with its VIP quota and pay path, the records, the report. */
public class BlackListTest extends CheckTest {
    /**
     * The name typed into every form; a report of it is recognised by this name in its status
     * text.
     */
    private static final String NAME = "李明";

    /**
     * Reads the signed-in user's saved reports straight from the API, blocking until the first
     * answer arrives.
     */
    private static List<BlackList> records() {
        return api(BlacklistApi.class).getBlacklist().toBlocking().first().data;
    }

    /** A report generated through the app's API (VIP quota), as an earlier check of the user left it. */
    private static void earlierReport(String name, String idCard, String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idCard);
        params.put("mobile", mobile);
        // Asking the API for black-list info on these details saves a report. For a VIP it also
        // uses one free check, as the count of three spent checks in the repeat-record test shows.
        api(BlacklistApi.class).getBlacklistInfo(params).toBlocking().first();
    }

    private void fill(AddBlackListAct form, String idCard) {
        type(form, R.id.add_list_name, NAME);
        type(form, R.id.add_list_card, idCard);
        // Ticks the agreement box. The mobile field is left as the form fills it from the
        // signed-in user.
        tap(form, R.id.add_list_cb);
    }

    private BlackListReportAct reportOf(String name) throws Exception {
        BlackListReportAct report = follow(BlackListReportAct.class);
        // The report screen loads its data after opening, so the test waits until the status text
        // names the person.
        waitFor("the report of " + name, () -> text(report, R.id.report_status).contains(name));
        return report;
    }

    @Test
    public void theIntroOpensTheForm() throws Exception {
        BlackListAct intro = open(BlackListAct.class);
        tap(intro, R.id.black_list_find);
        follow(AddBlackListAct.class);
        // The intro closes itself once the form has started.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aNonVipPaysTenYuanAndGetsTheReport() throws Exception {
        User user = login();
        String idCard = idCard("11010519900307012");
        AddBlackListAct form = open(AddBlackListAct.class);
        assertEquals(user.mobile, text(form, R.id.add_list_mobile));
        fill(form, idCard);
        tap(form, R.id.add_list_pay);
        PayCenterAct pay = follow(PayCenterAct.class);
        // A non-VIP is charged 10.00 for one check.
        assertEquals("10.00", text(pay, R.id.pay_center_amount));
        payByWx(pay);
        reportOf(NAME);
        assertTrue(form.isFinishing());
        // The new report is saved under the ID number typed into the form.
        assertEquals(idCard, records().get(0).card);
        // The paid order went into this report: nothing is left waiting for one.
        assertFalse(api(BlacklistApi.class).checkBlackPayInfo().toBlocking().first().data.paySuccess);
    }

    @Test
    public void aVipUsesOneOfTheFreeChecks() throws Exception {
        login();
        vip();
        AddBlackListAct form = open(AddBlackListAct.class);
        assertEquals(View.GONE, form.findViewById(R.id.add_list_pay).getVisibility());
        // A fresh one-month plan shows three free checks; using one leaves two, both in the local
        // user and on the server.
        assertEquals("会员免费查询（剩余3次）", text(form, R.id.add_list_vip));
        fill(form, idCard("31010119850512033"));
        tap(form, R.id.add_list_vip);
        reportOf(NAME);
        assertEquals(2, UserManager.getInstance().getUser().vipBlackListCount);
        assertEquals(2, api(CertificationService.class).getUserInfo().toBlocking().first().data.vipBlackListCount);
    }

    @Test
    public void aPaidOrderWithoutItsReportIsOfferedOnOpening() throws Exception {
        User user = login();
        Map<String, Object> form = new HashMap<>();
        form.put("name", NAME);
        form.put("idcard", idCard("44030119921101045"));
        form.put("phone", user.mobile);
        api(BlacklistApi.class).checkIdCardAndPhone(form).toBlocking().first();
        Map<String, Object> order = new HashMap<>();
        order.put("type", 0);
        order.put("isRenew", 0);
        order.put("orderMoney", "10.00");
        // Creates an order for the paid check after the details passed their check, and marks it
        // paid without asking for a report, so the payment stays unused.
        server.markPaid(api(PayApi.class).wxPayUnifiedOrder(order).toBlocking().first().data.orderNo);

        open(AddBlackListAct.class);
        // On opening, the form finds the unused payment and offers it in a dialog. Confirming
        // opens the report and uses up the payment.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.pd_content)).contains("已支付"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_submit).performClick();
        reportOf(NAME);
        assertFalse(api(BlacklistApi.class).checkBlackPayInfo().toBlocking().first().data.paySuccess);
    }

    @Test
    public void anEarlierRecordOfTheIdCardCanBeViewedOrCheckedAgain() throws Exception {
        User user = vipWithReports(0);
        String first = idCard("32010219880808051");
        String second = idCard("33010219870707062");
        earlierReport("王一", first, user.mobile);
        earlierReport("王二", second, user.mobile);
        // Re-reads the user so that the app's copy holds the counts changed by the two earlier
        // reports.
        reloadUser();
        AddBlackListAct form = open(AddBlackListAct.class);
        fill(form, first);
        tap(form, R.id.add_list_vip);
        // Checking an ID number that already has a report asks whether to check again. Declining
        // opens the saved report instead of making a new one.
        assertEquals("您已有该信息的查询记录，是否重新查询？", text(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        reportOf("王一").finish();
        // The record of the ID number now in the form, not of the first one.
        type(form, R.id.add_list_card, second);
        tapAgain(form, R.id.add_list_vip);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        reportOf("王二").finish();
        // "Check again" makes a new report (a free check), not the record seen before.
        tapAgain(form, R.id.add_list_vip);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        reportOf(NAME);
        // The two earlier reports plus the new one make three records, and all three checks of the
        // plan are spent.
        assertEquals(3, records().size());
        assertEquals(0, api(CertificationService.class).getUserInfo().toBlocking().first().data.vipBlackListCount);
    }

    /**
     * Reads the text of a dialog's view, unlike the CheckTest overload, which takes an activity
     * and an id.
     */
    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /** A VIP who has used the given number of the plan's 3 free checks. */
    private User vipWithReports(int used) {
        User user = login();
        vip();
        for (int i = 0; i < used; i++) {
            // Each report gets its own ID number: the index is appended as three digits (100, 101
            // and 102 for three reports) to complete the 17 digits before the check digit.
            earlierReport("赵" + i, idCard("42010119800101" + (100 + i)), user.mobile);
        }
        // Returns the user re-read after the reports, holding the VIP counts they used.
        return reloadUser();
    }

    @Test
    public void theFormChecksEachFieldAndTheVipButtonSellsVipOrThePaidCheck() throws Exception {
        login();
        AddBlackListAct form = open(AddBlackListAct.class);
        // Clearing the prefilled mobile lets each field's check be reached in turn: name, ID
        // number, mobile, then the agreement.
        type(form, R.id.add_list_mobile, "");
        tap(form, R.id.add_list_pay);
        assertEquals("请输入姓名", toast());
        type(form, R.id.add_list_name, NAME);
        tapAgain(form, R.id.add_list_pay);
        assertEquals("请输入正确的身份证号", toast());
        type(form, R.id.add_list_card, idCard("11010519900307012"));
        tapAgain(form, R.id.add_list_pay);
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.add_list_mobile, "13800001111");
        tapAgain(form, R.id.add_list_pay);
        assertEquals("请先阅读并同意授权协议", toast());
        // The server checks the ID number: its message shows and the form is usable again.
        type(form, R.id.add_list_card, "110105199003070");
        tap(form, R.id.add_list_cb);
        tapAgain(form, R.id.add_list_pay);
        waitFor("the server's answer", () -> "身份证号码不正确".equals(toast()));
        assertEquals(View.GONE, form.findViewById(R.id.add_list_loading).getVisibility());
        // Not a VIP: the VIP button sells VIP.
        tap(form, R.id.add_list_vip);
        follow(VipPayAct.class);

        // A VIP with no free check left pays like everyone else.
        vipWithReports(3);
        AddBlackListAct vipForm = open(AddBlackListAct.class);
        fill(vipForm, idCard("11010519900307012"));
        tap(vipForm, R.id.add_list_vip);
        follow(PayCenterAct.class);
    }

    @Test
    public void theRecordsListOpensAReportOrSaysThereIsNone() throws Exception {
        User user = login();
        BlackListRecordAct empty = open(BlackListRecordAct.class);
        // With no records the empty view shows, and its button closes the list.
        waitFor("the empty view", () -> empty.findViewById(R.id.black_list_con).getVisibility() == View.VISIBLE);
        tap(empty, R.id.black_list_go);
        assertTrue(empty.isFinishing());

        vip();
        earlierReport("王一", idCard("32010219880808051"), user.mobile);
        AddBlackListAct form = open(AddBlackListAct.class);
        // The records list is reached from the form's menu.
        shadowOf(form).clickMenuItem(R.id.black_list_menu);
        BlackListRecordAct list = follow(BlackListRecordAct.class);
        waitFor("the record", () -> shown(list).contains("王一"));
        assertEquals(View.GONE, list.findViewById(R.id.black_list_con).getVisibility());
        tapText(list, "王一");
        reportOf("王一");
        // Opening a saved report from the list adds no record.
        assertEquals(1, records().size());
    }

    @Test
    public void theReportShowsTheScoreTheHitsAndEachContactWindow() throws Exception {
        User user = login();
        vip();
        // The extras AddBlackListAct gives for a new report (the seeded black-listed ID number).
        Bundle extras = new Bundle();
        extras.putString("username", "张黑名");
        extras.putString("idCard", "110101199003074514");
        extras.putString("mobile", user.mobile);
        extras.putString("orderNo", "");
        BlackListReportAct report = open(BlackListReportAct.class, extras);
        waitFor("the report", () -> text(report, R.id.report_status).contains("张黑名"));
        BlackList record = records().get(0);
        // The saved report, read through the API, supplies the figures the screen is expected to
        // show.
        Report saved = api(BlacklistApi.class).getBlacklistDetail(record.card, record.id).toBlocking().first().data;
        assertTrue(text(report, R.id.report_black_list).contains("身份证和姓名是否在黑名单：是"));
        // The contact text starts on the 30-day window; the 90 and 180 buttons switch it to those
        // windows' counts.
        assertTrue(text(report, R.id.report_contact).contains("联系人总数：" + saved.contact.contact30.count + "\n"));
        tap(report, R.id.report_90);
        assertTrue(text(report, R.id.report_contact).contains("联系人总数：" + saved.contact.contact90.count + "\n"));
        tap(report, R.id.report_180);
        assertTrue(text(report, R.id.report_contact).contains("联系人总数：" + saved.contact.contact180.count + "\n"));
        // Runs two seconds of main-looper time before the score is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(saved.contact.score), text(report, R.id.report_score));
    }

    @Test
    public void theAgreementAndTheSampleReportOpenInTheWebScreen() throws Exception {
        login();
        AddBlackListAct form = open(AddBlackListAct.class);
        tap(form, R.id.add_list_agreement);
        // The agreement link carries a timestamp query, so only its start is compared.
        assertTrue(follow(WebViewAct.class).getIntent().getStringExtra("url")
                .startsWith("http://static.example/www/black_list_agreement.html?timestamp="));
        tap(form, R.id.add_list_top);
        assertEquals("https://m.app.example/checkReport/blacklistReport.html", follow(WebViewAct.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToLogin() throws Exception {
        login();
        api(ProductApi.class).logout(new HashMap<String, Object>()).toBlocking().first();
        open(BlackListRecordAct.class);
        // With the session logged out on the server, opening the records list starts the login
        // screen and clears the app's sign-in.
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
