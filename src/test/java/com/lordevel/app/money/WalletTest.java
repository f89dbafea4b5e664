/*
 * Robolectric tests for the wallet, withdrawals and the trade password, run against a test server.
 * refund credits a refusal through RefuseApi, and fundedWallet binds a card and refunds three
 * refusals, giving the 59.70 balance the tests expect. withdraw drives the two-step flow: enter an
 * amount, confirm it, then type the password into the second dialog. withdrawWith calls the server
 * directly, so the reset test can prove which password the server now accepts.
 */
package com.lordevel.app.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.me.bank.MyCashAct;
import com.lordevel.app.act.me.bank.TradePwdAct;
import com.lordevel.app.act.me.bank.WithdrawAct;
import com.lordevel.app.act.me.bank.WithdrawRecordAct;
import com.lordevel.app.act.me.bank.WithdrawSuccessAct;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.RefuseApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.RefuseApply;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (MyCashAct), withdrawing with the trade password (WithdrawAct) and its records. */
public class WalletTest extends MoneyTest {

    /** Refunds a refusal into the wallet, as RefusePayAct does. */
    static void refund(RefuseApply refusal, boolean twice) {
        Map<String, Object> params = new HashMap<>();
        params.put("isDouble", twice);
        params.put("amount", refusal.amount);
        params.put("id", refusal.id);
        // Asserting ret 0 makes a failed refund fail during setup, not later as a wrong balance.
        assertEquals(0, api(RefuseApi.class).updateRefundAmount(params).toBlocking().first().ret);
    }

    /** A bound card and 59.70 in the wallet from three refunded refusals. */
    void fundedWallet() {
        bindCard();
        // Three refunds are what bring the wallet to 59.70.
        for (int i = 0; i < 3; i++) {
            refund(refusal(), false);
        }
    }

    /** Types the amount, confirms, and types the six digits into the password dialog. */
    static void withdraw(WithdrawAct act, String amount, String password) {
        type(act.findViewById(R.id.withdraw_amount), amount);
        // The order matters: submit opens a confirm dialog, pd_submit in it leads to the password
        // field, and settle lets the withdrawal request complete.
        tap(act, R.id.withdraw_submit);
        tap(dialogView(R.id.pd_submit));
        type(dialogView(R.id.bank_pwd), password);
        settle();
    }

    @Test
    public void withdrawsFromTheWalletWithTheTradePassword() throws Exception {
        login();
        fundedWallet();
        open(MainAct.class);
        // Opening the main screen is what loads the wallet into the cached user, and the wallet
        // screen reads it from there.
        waitFor("the wallet", () -> UserManager.getInstance().getUser().wallet != null);
        MyCashAct cash = open(MyCashAct.class);
        assertEquals("59.70", text(cash, R.id.my_cash_amount));
        // The notice names 50 as the amount a withdrawal must reach.
        assertEquals(str(R.string.my_cash_over_) + "50" + str(R.string.my_cash_over_1), text(cash, R.id.my_cash_over));
        tap(cash, R.id.my_cash_withdraw);
        WithdrawAct act = follow(WithdrawAct.class);
        withdraw(act, "55", TRADE_PWD);
        WithdrawSuccessAct done = follow(WithdrawSuccessAct.class);
        assertEquals("55" + str(R.string.rbm), text(done, R.id.withdraw_success_amount));
        // The bank name is shown with the last four digits of the bound card.
        assertEquals("工商银行(3445)", text(done, R.id.withdraw_success_bank));
        assertTrue(act.isFinishing());
        // The wallet screen below shows the new balance the main screen reloads.
        waitFor("the new balance", () -> "4.70".equals(text(cash, R.id.my_cash_amount)));
        shadowOf(cash).clickMenuItem(R.id.withdraw_record_menu);
        WithdrawRecordAct records = follow(WithdrawRecordAct.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.withdraw_record_recycler);
        waitFor("the record", () -> list.getAdapter().getItemCount() > 0 && list.findViewById(R.id.w_record_status) != null);
        // A new withdrawal is shown as 处理中 (processing).
        assertEquals("处理中", text(list, R.id.w_record_status));
        // Scrolling to the end asks for the next page, which has no more records.
        int shown = list.getAdapter().getItemCount();
        // An idle scroll state at the list's end triggers loading the next page; an unchanged
        // count shows that an empty page adds nothing.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(shown, list.getAdapter().getItemCount());
        tap(done, R.id.withdraw_success_complete);
        assertTrue(done.isFinishing());
    }

    @Test
    public void withdrawChecksBalanceMinimumAndPassword() throws Exception {
        login();
        fundedWallet();
        PayCenterTest.loadWallet();
        WithdrawAct act = open(WithdrawAct.class);
        // A lone decimal point is typed first; nothing is asserted for it before the real amount
        // is typed.
        type(act.findViewById(R.id.withdraw_amount), ".");
        type(act.findViewById(R.id.withdraw_amount), "70");
        // 70 is more than the 59.70 balance, so the balance error is shown.
        assertEquals(str(R.string.withdraw_error_1), text(act, R.id.withdraw_error));
        type(act.findViewById(R.id.withdraw_amount), "30");
        // 30 is within the balance but below the 50 minimum, so the notice names the minimum.
        assertEquals(str(R.string.withdraw_notice_2) + "50" + str(R.string.rbm), text(act, R.id.withdraw_error));
        tap(act, R.id.withdraw_submit);
        tap(dialogView(R.id.pd_submit));
        // With the amount still invalid, pd_submit does not move on to the password; the same
        // dialog is still showing.
        assertFalse(dialog().findViewById(R.id.pd_submit) == null);
        // 654321 is not the trade password that was set.
        withdrawAgain(act, "55", "654321");
        waitFor("the refused password", () -> "交易密码错误".equals(toast()));
        // 55 is a valid amount, so the error line is hidden even though the password was refused.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.withdraw_error).getVisibility());
        // A refused password clears the field in the dialog that is still showing.
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.bank_pwd));
        // A refused withdrawal leaves the balance untouched.
        assertEquals("59.70", wallet().balanceAmount);
        tap(dialogView(R.id.bank_pwd_forget));
        follow(TradePwdAct.class);
    }

    private static void withdrawAgain(WithdrawAct act, String amount, String password) throws InterruptedException {
        again();
        withdraw(act, amount, password);
    }

    /** What the server answers a withdrawal of 1.00 with this password (the wallet is empty). */
    static String withdrawWith(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("tradePwd", password);
        params.put("amount", "1");
        params.put("walletCardId", wallet().walletCardId);
        // Returns the server's message rather than ret, because the reset test tells the two
        // failures apart by their text.
        return api(BankPayApi.class).applyWithdraw(params).toBlocking().first().msg;
    }

    @Test
    public void resetsTheTradePasswordWithTheSmsCodeAfterTheImageCheck() throws Exception {
        User user = login();
        bindCard();
        TradePwdAct act = open(TradePwdAct.class);
        // A second code within a minute first asks for the digits of an image.
        tap(act, R.id.trade_get_verify);
        waitFor("the image check", () -> showing(R.id.image_verify_code));
        // Typing the wrong image digits is refused with a toast, and the dialog stays up for
        // another try.
        type(dialogView(R.id.image_verify_code), wrong(server.captchaCode(user.mobile)));
        waitFor("the refused image", () -> "图形验证码错误".equals(toast()));
        type(dialogView(R.id.image_verify_code), server.captchaCode(user.mobile));
        waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
        waitFor("the image check to close", () -> !dialog().isShowing());
        // Five digits is too short, so trade_pwd_hint is shown.
        type(act.findViewById(R.id.trade_pwd), "65432");
        tap(act, R.id.trade_update);
        assertEquals(str(R.string.trade_pwd_hint), toast());
        type(act.findViewById(R.id.trade_pwd), "654321");
        // The confirmation differs in its last digit, so the passwords do not match.
        type(act.findViewById(R.id.trade_sure_pwd), "654320");
        again();
        tap(act, R.id.trade_update);
        assertEquals(str(R.string.trade_sure_pwd_no), toast());
        type(act.findViewById(R.id.trade_sure_pwd), "654321");
        again();
        tap(act, R.id.trade_update);
        // Both passwords are valid now, but no SMS code has been entered yet.
        assertEquals(str(R.string.trade_verify_hint), toast());
        String code = server.smsCode(user.mobile);
        type(act.findViewById(R.id.trade_verify), wrong(code));
        again();
        tap(act, R.id.trade_update);
        waitFor("the refused code", () -> "验证码错误".equals(toast()));
        type(act.findViewById(R.id.trade_verify), code);
        again();
        tap(act, R.id.trade_update);
        waitFor("the screen to close", act::isFinishing);
        // After the reset the old password is refused.
        assertEquals("交易密码错误", withdrawWith(TRADE_PWD));
        // The new password gets past the password check and fails only on the balance, because
        // this test put no money in the wallet.
        assertEquals("可提现余额不足", withdrawWith("654321"));
    }
}
