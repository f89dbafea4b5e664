/*
 * Tests the operator steps: the paid or free check of a named person through OperatorCheckAct, the
 * user's own certification through OperatorAct, and the record and report screens. form() fills
 * the fixed NAME and ID and ticks the agreement box. authorize() ends the operator's web page by
 * sending it to the app's closeWebView address with the task id that page was given. Outcomes are
 * read on screen, through the first record from getOperatorList, whose isSuccess goes from 0 to 1
 * once a check is paid for or free, and through a reloaded user.
 */
package com.lordevel.app.report;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.act.operator.OperatorAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.act.operator.OperatorCheckingAct;
import com.lordevel.app.act.operator.OperatorRecordAct;
import com.lordevel.app.act.operator.OperatorReportAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.OperatorApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.Pouch;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator (mobile carrier) checks: the user's own certification, the paid or free check of a person, its records. */
public class OperatorTest extends CheckTest {
    private static final String NAME = "陈晓";
    private static final String ID = idCard("51010419910215023");

    /**
     * Reads page 1 of the operator records from the server; the tests look only at its first
     * entry.
     */
    private static List<BlackList> records() {
        return api(OperatorApi.class).getOperatorList(1).toBlocking().first().data;
    }

    /** The operator's web page, then its end: the app's address with the page's task id. */
    private String authorize() throws Exception {
        WebViewAct web = follow(WebViewAct.class);
        String url = web.getIntent().getStringExtra("url");
        // Everything after "taskId=" (7 characters) is taken as the id, so the id must be the
        // url's last parameter; for ...?taskId=abc the result is abc.
        String taskId = url.substring(url.indexOf("taskId=") + 7);
        pageGoesTo(web, "zlqb://closeWebView?taskId=" + taskId);
        assertTrue(web.isFinishing());
        return taskId;
    }

    private OperatorCheckAct form() {
        OperatorCheckAct form = open(OperatorCheckAct.class);
        type(form, R.id.operator_check_username, NAME);
        type(form, R.id.operator_check_idCard, ID);
        // Ticks the agreement box; without it the form stops with its own toast, as the
        // required-fields test shows.
        tap(form, R.id.operator_check_cb);
        return form;
    }

    @Test
    public void aNonVipCertifiesPaysAndTheCheckStarts() throws Exception {
        login();
        OperatorCheckAct form = form();
        tap(form, R.id.operator_check_pay);
        String taskId = authorize();
        PayCenterAct pay = follow(PayCenterAct.class);
        assertEquals("10.00", text(pay, R.id.pay_center_amount));
        // Before payment the record already exists with isSuccess 0; it only becomes 1 after
        // payByWx.
        assertEquals(0, records().get(0).isSuccess);
        payByWx(pay);
        // The last recorded payment carries the operator task id as its token, which ties the
        // charge to this check.
        assertEquals(taskId, server.payments().get(server.payments().size() - 1).get("token"));
        follow(OperatorCheckingAct.class);
        // Once the payment goes through, the checking screen replaces the form.
        assertTrue(form.isFinishing());
        assertEquals(1, records().get(0).isSuccess);
        // The name and ID number were certified on the way.
        assertEquals(NAME, reloadUser().name);
    }

    @Test
    public void aVipUsesOneOfTheFreeChecks() throws Exception {
        login();
        vip();
        OperatorCheckAct form = form();
        // A VIP sees no pay button, and the VIP button shows the free checks left, 3 before this
        // one.
        assertEquals(View.GONE, form.findViewById(R.id.operator_check_pay).getVisibility());
        assertEquals("会员免费查询（剩余3次）", text(form, R.id.operator_check_vip));
        tap(form, R.id.operator_check_vip);
        authorize();
        follow(OperatorCheckingAct.class);
        assertEquals(1, records().get(0).isSuccess);
        // One free check takes the count from 3 to 2, both in UserManager and on the server.
        assertEquals(2, UserManager.getInstance().getUser().operatorCount);
        assertEquals(2, api(CertificationService.class).getUserInfo().toBlocking().first().data.operatorCount);
    }

    @Test
    public void anEarlierReportCanBeViewedInsteadOfCheckingAgain() throws Exception {
        login();
        vip();
        User user = realName(NAME, ID);
        // getAuthUrl is called for the certified user first, so that records() has a record whose
        // id the report url must carry.
        api(OperatorApi.class).getAuthUrl(new HashMap<String, Object>()).toBlocking().first();
        int id = records().get(0).id;
        OperatorCheckAct form = open(OperatorCheckAct.class);
        // A certified user's name and ID number are filled in and locked.
        assertEquals(NAME, text(form, R.id.operator_check_username));
        assertFalse(form.findViewById(R.id.operator_check_idCard).isEnabled());
        tap(form, R.id.operator_check_cb);
        tap(form, R.id.operator_check_pay);
        // With an earlier record present, pay asks first; declining with confirm_no opens that
        // record's report instead of a new check.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        OperatorReportAct report = follow(OperatorReportAct.class);
        // The report page loads with the record id and the user's sessionId as query parameters.
        assertEquals("https://m.loanapp.example/chart.html?id=" + id + "&sessionId=" + user.sessionId,
                shadowOf((WebView) report.findViewById(R.id.operator_report_webView)).getLastLoadedUrl());
    }

    @Test
    public void theCheckFormNeedsNameIdAndAgreementAndTheVipButtonSellsVip() throws Exception {
        login();
        OperatorCheckAct form = open(OperatorCheckAct.class);
        tap(form, R.id.operator_check_pay);
        // The form checks name, then ID, then the agreement box, one toast per tap.
        assertEquals("请输入真实姓名", toast());
        type(form, R.id.operator_check_username, NAME);
        tapAgain(form, R.id.operator_check_pay);
        assertEquals("请输入正确的身份证号", toast());
        type(form, R.id.operator_check_idCard, ID);
        tapAgain(form, R.id.operator_check_pay);
        assertEquals("请先阅读并同意授权协议", toast());
        // For a non-member the VIP button opens the VIP purchase screen rather than a free check.
        tap(form, R.id.operator_check_vip);
        follow(VipPayAct.class);
    }

    @Test
    public void theRecordsOpenFinishedReportsOnlyAndTheCheckingPageLeadsThere() throws Exception {
        login();
        OperatorRecordAct empty = open(OperatorRecordAct.class);
        waitFor("the empty view", () -> empty.findViewById(R.id.operator_record_empty).getVisibility() == View.VISIBLE);
        // With no records, the go button closes the record list.
        tap(empty, R.id.operator_record_go);
        assertTrue(empty.isFinishing());

        realName(NAME, ID);
        api(OperatorApi.class).getAuthUrl(new HashMap<String, Object>()).toBlocking().first();
        OperatorCheckingAct checking = open(OperatorCheckingAct.class);
        // The history button swaps the checking screen for the record list.
        tap(checking, R.id.operator_checking_history);
        assertTrue(checking.isFinishing());
        OperatorRecordAct list = follow(OperatorRecordAct.class);
        waitFor("the record", () -> shown(list).contains(NAME));
        // Not paid for: the report is not ready.
        tapText(list, NAME);
        // The record is unpaid, so tapping it gives the not-ready toast instead of opening a
        // report, and the list no longer shows its empty view.
        assertEquals("报告生成中，请稍后查看", toast());
        assertEquals(View.GONE, list.findViewById(R.id.operator_record_empty).getVisibility());
    }

    @Test
    public void theUsersOwnCertificationEndsWhenTheOperatorConfirmsIt() throws Exception {
        login();
        // MainAct must be running for the reload that ends the wait in success; the next test
        // opens none and the wait runs out.
        open(MainAct.class);
        OperatorAct operator = open(OperatorAct.class);
        tap(operator, R.id.operator_submit);
        assertEquals("请输入真实姓名", toast());
        type(operator, R.id.operator_username, NAME);
        tapAgain(operator, R.id.operator_submit);
        assertEquals("请输入正确的身份证号", toast());
        type(operator, R.id.operator_idCard, ID);
        tapAgain(operator, R.id.operator_submit);
        final boolean[] told = {false};
        // Subscribes to Pouch on the RxBus before the web step so the notice sent on success is
        // caught; told is a one-element array so the lambda can write to it.
        Subscription pouch = RxBus.getInstance().toObservable(Pouch.class).subscribe(p -> told[0] = true);
        authorize();
        // The user is reloaded (the main screen does it) and checked again 5 s later.
        later(5000);
        // Unsubscribing after the wait keeps this subscriber from outliving the test.
        pouch.unsubscribe();
        assertTrue(operator.isFinishing());
        // The screens waiting for the operator step are told.
        assertTrue(told[0]);
        // isTelecom of 1 on a freshly loaded user confirms the certification was recorded.
        assertEquals(1, reloadUser().isTelecom);
    }

    @Test
    public void withoutTheOperatorsConfirmationTheWaitEndsAfterThreeLooks() throws Exception {
        login();
        realName(NAME, ID);
        OperatorAct operator = open(OperatorAct.class);
        // A certified user's name and ID number are filled in and locked.
        assertEquals(ID, text(operator, R.id.operator_idCard));
        assertFalse(operator.findViewById(R.id.operator_username).isEnabled());
        // Submit goes straight to the web step, since name and ID are already filled in.
        tap(operator, R.id.operator_submit);
        authorize();
        // After the web step the loading view stays shown while the screen keeps looking for the
        // confirmation.
        assertEquals(View.VISIBLE, operator.findViewById(R.id.operator_loading).getVisibility());
        // Nothing reloads the user here (no main screen): two more looks, 5 s apart, then it stops.
        later(5000);
        assertEquals(View.VISIBLE, operator.findViewById(R.id.operator_loading).getVisibility());
        later(5000);
        // After the last look the loading view is GONE, yet the screen stays open, unlike the
        // confirmed case, which finishes.
        assertEquals(View.GONE, operator.findViewById(R.id.operator_loading).getVisibility());
        assertFalse(operator.isFinishing());
    }

    @Test
    public void theRecordsTheAgreementAndTheSampleReportAreOneTapAway() throws Exception {
        login();
        OperatorCheckAct form = open(OperatorCheckAct.class);
        // The menu item opens the record list without finishing the form, so the form can still be
        // tapped afterwards.
        shadowOf(form).clickMenuItem(R.id.operator_check_menu);
        follow(OperatorRecordAct.class);
        tap(form, R.id.operator_check_agreement);
        // The agreement link and the top banner each open a WebViewAct with a fixed url.
        assertEquals("http://static.wallet-app.example/www/black_list_agreement.html", follow(WebViewAct.class).getIntent().getStringExtra("url"));
        tap(form, R.id.operator_check_top);
        assertEquals("https://m.wallet-app.example/checkReport/operatorReport.html", follow(WebViewAct.class).getIntent().getStringExtra("url"));
    }
}
