/*
 * Tests refunds of refused loans into the wallet: a plain refund of 19.90 allowed three times, and
 * a VIP refund of double that allowed once. payScreen() opens the refusal list, keeps it in the
 * list field and taps the first row that still has a pay button. The tests then check the refund
 * amount, the wallet balance and the toasts shown once the limits are used up. One test also
 * withdraws the refunded money.
 */
package com.lordevel.app.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lordevel.app.R;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.me.bank.WithdrawAct;
import com.lordevel.app.act.me.bank.WithdrawSuccessAct;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.me.refuse.RefusePayAct;
import com.lordevel.app.act.me.vip.VipPayAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Refused loans (RefuseAct) and their refund into the wallet, doubled for a VIP (RefusePayAct). */
public class RefuseTest extends MoneyTest {

    /** Opens the refusal list and taps the pay button of its unpaid row, as a user does. */
    private RefuseAct list;

    /**
     * The list stays in the field so a test can check it again after the refund page has changed
     * it.
     */
    private RefusePayAct payScreen() throws Exception {
        list = open(RefuseAct.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.refuse_apply_recycler);
        // Waits for a row with a visible pay button, since the rows load after the list opens.
        waitFor("the refusals", () -> unpaid(rows) != null);
        tap(unpaid(rows));
        return follow(RefusePayAct.class);
    }

    /**
     * Scans only the rows laid out now and returns the pay button of the first unpaid one, or null
     * when every row has been refunded.
     */
    private static View unpaid(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View pay = rows.getChildAt(i).findViewById(R.id.ra_item_pay);
            if (pay != null && pay.getVisibility() == View.VISIBLE) {
                return pay;
            }
        }
        return null;
    }

    @Test
    public void refundsARefusalIntoTheWalletUntilTheRefundsAreUsedUp() throws Exception {
        login();
        refusal();
        RefusePayAct pay = payScreen();
        assertEquals("快易花", text(pay, R.id.r_pay_title));
        // The limit reads 3 times before anything is refunded.
        assertEquals(str(R.string.r_pay_limit) + "3" + str(R.string.time), text(pay, R.id.refuse_pay_limit));
        tap(pay, R.id.refuse_pay_submit);
        waitFor("the refund", () -> pay.findViewById(R.id.r_pay_amount_con).getVisibility() == View.VISIBLE);
        assertEquals("19.90", text(pay, R.id.r_pay_amount));
        assertEquals("19.90", wallet().balanceAmount);
        // The list below reloads: the row shows the refund instead of its pay button.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.refuse_apply_recycler);
        waitFor("the refunded row", () -> unpaid(rows) == null);
        assertTrue(text(list, R.id.refuse_pro_desc).startsWith(str(R.string.refuse_pro_applied) + "1"));
        // Two more plain refunds through the API bring the balance to 3 × 19.90 = 59.70.
        WalletTest.refund(refusal(), false);
        WalletTest.refund(refusal(), false);
        refusal();
        RefusePayAct usedUp = payScreen();
        tap(usedUp, R.id.refuse_pay_submit);
        // A fourth refusal is refused with r_pay_limit_used and adds nothing to the balance.
        assertEquals(str(R.string.r_pay_limit_used), toast());
        assertEquals("59.70", wallet().balanceAmount);
    }

    @Test
    public void aVipRefundIsDoubledOnceAndAVipWithdrawsFromTwenty() throws Exception {
        login();
        vip("1", "29.00");
        bindCard();
        refusal();
        RefusePayAct pay = payScreen();
        tap(pay, R.id.r_pay_vip);
        waitFor("the refund", () -> pay.findViewById(R.id.r_pay_amount_con).getVisibility() == View.VISIBLE);
        // The VIP refund pays 2 × 19.90 = 39.80.
        assertEquals("39.80", text(pay, R.id.r_pay_amount));
        assertEquals("39.80", wallet().balanceAmount);
        refusal();
        RefusePayAct next = payScreen();
        tap(next, R.id.r_pay_vip);
        // A second VIP refund is refused with r_pay_vip_limit_used.
        assertEquals(str(R.string.r_pay_vip_limit_used), toast());
        // The wallet is put on the user before WithdrawAct opens, so the screen sees the balance.
        PayCenterTest.loadWallet();
        WithdrawAct withdraw = open(WithdrawAct.class);
        type(withdraw.findViewById(R.id.withdraw_amount), "15");
        // An amount of 15 is refused with withdraw_notice_3.
        assertEquals(str(R.string.withdraw_notice_3), text(withdraw, R.id.withdraw_error));
        WalletTest.withdraw(withdraw, "25", TRADE_PWD);
        follow(WithdrawSuccessAct.class);
        // Withdrawing 25 leaves 39.80 − 25 = 14.80.
        assertEquals("14.80", wallet().balanceAmount);
    }

    @Test
    public void aPlainRefundAfterARefusedDoubleIsPaidOnce() throws Exception {
        login();
        vip("1", "29.00");
        refusal();
        RefusePayAct pay = payScreen();
        // The one double refund is used on another refusal while this screen is open.
        WalletTest.refund(refusal(), true);
        // The screen still offers the double refund, but the server refuses it because it is
        // already used.
        tap(pay, R.id.r_pay_vip);
        waitFor("the refused double", () -> "双倍退款次数已用完".equals(toast()));
        tap(pay, R.id.refuse_pay_submit);
        waitFor("the refund", () -> pay.findViewById(R.id.r_pay_amount_con).getVisibility() == View.VISIBLE);
        assertEquals("19.90", text(pay, R.id.r_pay_amount));
        // The balance is 39.80 from the other double refund plus 19.90 from this one, 59.70.
        assertEquals("59.70", wallet().balanceAmount);
    }

    @Test
    public void theDoubleRefundSendsANonVipToBuyVipFirst() throws Exception {
        login();
        refusal();
        RefusePayAct pay = payScreen();
        tap(pay, R.id.r_pay_vip);
        VipPayAct plans = follow(VipPayAct.class);
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.vip_pay_recycler);
        waitFor("the plans", () -> list.getAdapter().getItemCount() == 3);
        ((CheckBox) plans.findViewById(R.id.vip_pay_cb)).setChecked(true);
        tap(plans, R.id.vip_pay_submit);
        PayCenterAct center = follow(PayCenterAct.class);
        tap(center, R.id.pay_center_submit);
        waitFor("the WeChat order", () -> payments().size() == 1);
        server.markPaid(lastOrderNo());
        weChatAnswers(0);
        // The WeChat payment is marked paid, so the plan and pay screens close on their own.
        waitFor("the paid screens to close", () -> center.isFinishing() && plans.isFinishing());
        // The counts this screen got are from before the purchase: back to the list first.
        again();
        tap(pay, R.id.r_pay_vip);
        assertEquals("会员已开通，请返回拒绝列表后再领取双倍退款", toast());
        // No refund is shown after the toast, and the balance stays 0.00.
        assertTrue(pay.findViewById(R.id.r_pay_amount_con).getVisibility() != View.VISIBLE);
        assertEquals("0.00", wallet().balanceAmount);
    }
}
