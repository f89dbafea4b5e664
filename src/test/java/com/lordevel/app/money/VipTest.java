/*
 * Tests for the VIP screens, run against a test server. Each test logs in, opens a screen, taps
 * views by id and asserts on the texts, toasts and started activities that follow, or on what the
 * server recorded. The purchase test walks from the centre to the plan list to the payment screen
 * and checks the order the server received. It then marks that order paid and replays the WeChat
 * result, and expects all three screens to close and the user to be VIP both in the cached user
 * and on reload. renewOn reads the auto-renew flag straight from the server, so those assertions
 * do not rest only on what the screen shows.
 */
package com.lordevel.app.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.ReNewSettings;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.api.VipListRequest;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP centre (VipCenterAct with its VipFragment) and buying a plan (VipPayAct). */
public class VipTest extends MoneyTest {

    @Test
    public void buysTheDefaultPlanByWeChatFromTheVipCentre() throws Exception {
        login();
        VipCenterAct centre = open(VipCenterAct.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vip_pay).getVisibility());
        tap(centre, R.id.vip_pay);
        VipPayAct plans = follow(VipPayAct.class);
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.vip_pay_recycler);
        // The plans load asynchronously, so the list must hold all three before the agreement is
        // ticked; no row is tapped, leaving the default plan selected.
        waitFor("the three plans", () -> list.getAdapter().getItemCount() == 3);
        ((CheckBox) plans.findViewById(R.id.vip_pay_cb)).setChecked(true);
        tap(plans, R.id.vip_pay_submit);
        PayCenterAct pay = follow(PayCenterAct.class);
        // With no row tapped, the amount is that of the default plan; the next test taps row 0 and
        // gets 29.00 instead.
        assertEquals("199.00", text(pay, R.id.pay_center_amount));
        tap(pay, R.id.pay_center_submit);
        waitFor("the WeChat order", () -> payments().size() == 1);
        Map<String, Object> payment = payments().get(0);
        assertEquals("wx", payment.get("channel"));
        // The value is passed through String.valueOf so the check holds whether the order stores
        // the month count as a number or as text.
        assertEquals("12", String.valueOf(payment.get("vipMonth")));
        // The order exists but is unpaid, so the server must not yet report the user as VIP.
        assertFalse(reloadUser().isVip);
        // The order is marked paid before the WeChat answer, so the status query the app makes
        // afterwards finds it paid.
        server.markPaid((String) payment.get("orderNo"));
        // WeChat hands its result back to the app, which then asks the server.
        weChatAnswers(0);
        // A paid order closes the payment screen and the plan and centre screens beneath it.
        waitFor("the paid screens to close", () -> pay.isFinishing() && plans.isFinishing() && centre.isFinishing());
        // Both the in-memory user and a fresh server reload must show VIP, so a UI-only update
        // would fail here.
        assertTrue(UserManager.getInstance().getUser().isVip);
        assertTrue(reloadUser().isVip);
    }

    @Test
    public void payNeedsTheAgreementAndLeavingAsksFirst() throws Exception {
        login();
        VipPayAct plans = open(VipPayAct.class);
        // The agreement is not ticked yet, so submitting only shows a toast and opens nothing.
        tap(plans, R.id.vip_pay_submit);
        assertEquals(str(R.string.vip_pay_agreement_toast), toast());
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.vip_pay_recycler);
        // getChildCount is also awaited because tapping row 0 needs a laid-out child view, not
        // just adapter items.
        waitFor("the three plans", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        tap(list.getChildAt(0));
        ((CheckBox) plans.findViewById(R.id.vip_pay_cb)).setChecked(true);
        again();
        tap(plans, R.id.vip_pay_submit);
        PayCenterAct pay = follow(PayCenterAct.class);
        // Row 0 is the 29.00 plan, and the description is the VIP title string.
        assertEquals("29.00", text(pay, R.id.pay_center_amount));
        assertEquals(str(R.string.my_vip_), text(pay, R.id.pay_center_desc));
        plans.onBackPressed();
        // Back opens a confirm dialog, and choosing yes keeps the plan screen open.
        tap(dialogView(R.id.confirm_yes));
        assertFalse(plans.isFinishing());
        plans.onBackPressed();
        tap(dialogView(R.id.confirm_no));
        // Choosing no lets the back press finish the screen, so the two buttons act the opposite
        // way to their ids.
        assertTrue(plans.isFinishing());
    }

    @Test
    public void aVipSeesTheEndDateAndNoPayButton() throws Exception {
        login();
        // Makes the logged-in user VIP; the returned user carries the vipExpire that the centre
        // shows.
        User user = vip("1", "29.00");
        VipCenterAct centre = open(VipCenterAct.class);
        // For a VIP the pay button is removed from the layout (GONE), not just hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.vip_pay).getVisibility());
        assertEquals(str(R.string.vip_end) + user.vipExpire, text(centre, R.id.vip_end));
        tap(centre, R.id.vip_welfare);
        // Welfare does not open anything for an existing VIP; it only shows a toast.
        assertEquals(str(R.string.vip_been), toast());
        tap(centre, R.id.vip_back);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theCentreOpensEachVipService() throws Exception {
        login();
        VipCenterAct centre = open(VipCenterAct.class);
        // taps and screens are parallel arrays: index i pairs a button with the activity it must
        // start, so both need the same length and order.
        int[] taps = {R.id.vip_blackList, R.id.vip_contact, R.id.vip_refuse, R.id.vip_operator};
        Class<?>[] screens = {AddBlackListAct.class, ContactCheckAct.class, RefuseAct.class, OperatorCheckAct.class};
        for (int i = 0; i < taps.length; i++) {
            tap(centre, taps[i]);
            started(screens[i]);
        }
        tap(centre, R.id.vip_apply_now);
        // The -1 default makes a missing extra fail the check instead of matching a default of 0.
        assertEquals(7, started(MainAct.class).getIntExtra("type", -1));
        tap(centre, R.id.vip_pro_apply);
        String url = started(WebViewAct.class).getStringExtra("url");
        // The URL is the assertion message, so a failure shows the URL that was actually opened.
        assertTrue(url, url.contains("sessionId=" + UserManager.getInstance().getUser().sessionId));
    }

    @Test
    public void autoRenewIsTurnedOffAndOnAgainAfterConfirming() throws Exception {
        login();
        vip("1", "29.00");
        ReNewSettings act = open(ReNewSettings.class);
        // The plan name comes from the server, so the test waits for it before reading the other
        // fields.
        waitFor("the plan", () -> "月度会员".equals(text(act, R.id.renew_pro)));
        assertEquals("29.00" + str(R.string.rbm), text(act, R.id.renew_amount));
        // While auto-renew is on, the button offers to cancel it.
        assertEquals(str(R.string.renew_settings_cancel), text(act, R.id.renew_auto));
        tap(act, R.id.renew_auto);
        // The confirm text depends on direction: renew_dialog_close when turning it off,
        // renew_dialog_open when turning it on.
        assertEquals(str(R.string.renew_dialog_close), text(dialog().getWindow().getDecorView(), R.id.confirm_content));
        tap(dialogView(R.id.confirm_yes));
        waitFor("auto-renew off", () -> str(R.string.renew_settings_auto).equals(text(act, R.id.renew_auto)));
        assertEquals("已关闭自动续费", toast());
        // Checks the server as well as the label.
        assertFalse(renewOn());
        again();
        tap(act, R.id.renew_auto);
        assertEquals(str(R.string.renew_dialog_open), text(dialog().getWindow().getDecorView(), R.id.confirm_content));
        tap(dialogView(R.id.confirm_yes));
        waitFor("auto-renew on", () -> str(R.string.renew_settings_cancel).equals(text(act, R.id.renew_auto)));
        assertEquals(str(R.string.success_renew), toast());
        assertTrue(renewOn());
    }

    @Test
    public void autoRenewNeedsVip() throws Exception {
        login();
        ReNewSettings act = open(ReNewSettings.class);
        waitFor("the plan", () -> "月度会员".equals(text(act, R.id.renew_pro)));
        tap(act, R.id.renew_auto);
        tap(dialogView(R.id.confirm_yes));
        // Without VIP the server refuses the change; the label stays on "auto" and the server flag
        // stays off.
        waitFor("the refusal", () -> "开通会员后才能设置自动续费".equals(toast()));
        assertEquals(str(R.string.renew_settings_auto), text(act, R.id.renew_auto));
        assertFalse(renewOn());
    }

    private static boolean renewOn() {
        // toBlocking().first() waits for the first value the call emits, so the test reads the
        // flag synchronously.
        return api(VipListRequest.class).getRenew(1).toBlocking().first().data.isRenew;
    }

    @Test
    public void aSessionTheServerDroppedLogsTheUserOut() throws Exception {
        login();
        // Ends the session on the server behind the app's back, so the app still holds a session
        // the server no longer accepts.
        api(ProductApi.class).logout(new HashMap<String, Object>()).toBlocking().first();
        open(ReNewSettings.class);
        // A screen that calls the server with the dropped session must send the user to login and
        // clear the local login.
        started(LoginAct.class);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
