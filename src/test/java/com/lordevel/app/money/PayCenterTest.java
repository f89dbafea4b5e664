/*
 * Tests paying for VIP plans and reports by WeChat or bank card, and that a purchase takes effect
 * only after the test server marks its order paid. vipPay() and reportPay() build the Pay that
 * PayCenterAct receives. The WeChat tests answer the payment with weChatAnswers() and then let the
 * app ask the server. The bank tests go through BankPayAct with an SMS code. Two tests collect
 * every RxBus event to check what a paid order announces.
 */
package com.lordevel.app.money;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.bank.BankPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.Capsule;
import com.lordevel.app.bus.holder.NameHolder;
import com.lordevel.app.bus.holder.TitleHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PayCenterAct (WeChat or bank card) and BankPayAct: nothing is bought until the server reports it paid. */
public class PayCenterTest extends MoneyTest {

    /** What VipPayAct hands over for the monthly plan. */
    static Pay vipPay() {
        // A monthly plan for 29.00, with fixed plan dates; type 1 marks a VIP purchase.
        Pay pay = new Pay();
        pay.amount = "29.00";
        pay.name = str(R.string.my_vip_);
        pay.type = 1;
        pay.vipMonth = "1";
        pay.vipText = "2030-01-01 - 2030-01-31";
        pay.vipLastTime = "2030-01-31";
        return pay;
    }

    /** What the report screens hand over (type 0 blacklist, 2 contacts, 3 operator). */
    static Pay reportPay(int type) {
        // Every report costs 10.00; only the type differs.
        Pay pay = new Pay();
        pay.amount = "10.00";
        pay.name = "报告";
        pay.type = type;
        return pay;
    }

    private PayCenterAct openPay(Pay pay) {
        Bundle extras = new Bundle();
        extras.putSerializable("pay", pay);
        return open(PayCenterAct.class, extras);
    }

    /** The wallet as the main screen loads it for the logged-in user. */
    static void loadWallet() {
        // Puts the server's current wallet on the logged-in user, so pages opened afterwards see
        // its cards and balance.
        UserManager.getInstance().getUser().wallet = wallet();
    }

    @Test
    public void aPaidWeChatOrderAnnouncesWhatItBoughtByType() throws Exception {
        login();
        List<Object> events = new ArrayList<>();
        // Subscribes before any screen opens so no event is missed; the finally block unsubscribes
        // so later tests do not add to this list.
        Subscription bus = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
        try {
            // Indexed by report type, so slot 1 stays unused.
            String[] orderNos = new String[3];
            for (int type : new int[]{0, 2}) {
                PayCenterAct pay = openPay(reportPay(type));
                tap(pay, R.id.pay_center_submit);
                // The first pass waits for the first payment and the second for a second one, so
                // each pass picks up its own new order.
                int before = type == 0 ? 0 : 1;
                waitFor("the WeChat order", () -> payments().size() > before);
                orderNos[type] = lastOrderNo();
                // The order is marked paid before WeChat answers, so the app's check finds it paid
                // and closes the screen.
                server.markPaid(orderNos[type]);
                weChatAnswers(0);
                waitFor("the screen to close", pay::isFinishing);
            }
            boolean name = false;
            boolean title = false;
            for (Object e : events) {
                // The blacklist report arrives as a NameHolder carrying its order number, and the
                // contact check as a TitleHolder.
                name |= e instanceof NameHolder && orderNos[0].equals(((NameHolder) e).name);
                title |= e instanceof TitleHolder && orderNos[2].equals(((TitleHolder) e).title);
                // No Beacon may be sent for either report type.
                assertFalse(e instanceof Beacon);
            }
            assertTrue("blacklist report paid", name);
            assertTrue("contact check paid", title);
        } finally {
            bus.unsubscribe();
        }
    }

    @Test
    public void aCancelledFailedOrUnpaidWeChatOrderBuysNothing() throws Exception {
        login();
        PayCenterAct pay = openPay(vipPay());
        tap(pay, R.id.pay_center_submit);
        waitFor("the WeChat order", () -> payments().size() == 1);
        // An answer of -2 is a cancel and -1 a failure; each only shows its toast.
        weChatAnswers(-2);
        assertEquals(str(R.string.pay_center_cancel), toast());
        weChatAnswers(-1);
        assertEquals(str(R.string.pay_center_fail), toast());
        // The app asks the server every 5 s, six times at most; the clock of those waits is the test's.
        TestScheduler clock = new TestScheduler();
        // RxJavaHooks sends every computation-scheduler request to the TestScheduler, so the
        // polling waits pass only when the test advances it, and reset() restores the default
        // schedulers.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            weChatAnswers(0);
            // Six steps of 5 s cover all six checks, and the order is never marked paid, so every
            // check fails.
            for (int i = 0; i < 6; i++) {
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
                settle();
            }
            waitFor("the unpaid answer", () -> str(R.string.pay_center_failed).equals(toast()));
        } finally {
            RxJavaHooks.reset();
        }
        // After the failed checks the screen stays open, and neither the local user nor the
        // server's copy is VIP.
        assertFalse(pay.isFinishing());
        assertFalse(UserManager.getInstance().getUser().isVip);
        assertFalse(reloadUser().isVip);
    }

    @Test
    public void bankPayNeedsACardAndACardForALoanIsBoundAgainFirst() throws Exception {
        User user = login();
        loadWallet();
        PayCenterAct pay = openPay(vipPay());
        tap(pay, R.id.pay_center_bank);
        // With no card in the wallet, bank pay leads to AddBankAct.
        tap(pay, R.id.pay_center_submit);
        follow(AddBankAct.class);
        // A card bound for a loan (AddBankAct for another holder).
        bindForLoan("13800000002");
        loadWallet();
        pay = openPay(vipPay());
        // The loan card, ending 4567, is offered, but paying with it first asks to bind it again
        // in a dialog.
        assertEquals("工商银行(4567)", text(pay, R.id.pay_center_bank_info));
        tap(pay, R.id.pay_center_bank);
        tap(pay, R.id.pay_center_submit);
        tap(dialogView(R.id.bind_card_submit));
        // Submitting the dialog before a code is entered shows add_bank_verify_toast.
        assertEquals(str(R.string.add_bank_verify_toast), toast());
        tap(dialogView(R.id.bind_card_get));
        // The code goes to the phone number the card was bound with, not to the logged-in user.
        waitFor("the SMS code", () -> server.smsCode("13800000002") != null);
        type(dialogView(R.id.bind_card_input), server.smsCode("13800000002"));
        tap(dialogView(R.id.bind_card_submit));
        waitFor("the dialog to close", () -> !dialog().isShowing());
        // Once the card is bound again the wallet's needOnceAgainBindCard is 0, and bank pay leads
        // to BankPayAct.
        assertEquals(0, wallet().needOnceAgainBindCard);
        again();
        tap(pay, R.id.pay_center_submit);
        follow(BankPayAct.class);
    }

    @Test
    public void paysAVipPlanByBankCardOnceTheBankConfirms() throws Exception {
        User user = login();
        bindCard();
        loadWallet();
        PayCenterAct pay = openPay(vipPay());
        tap(pay, R.id.pay_center_bank);
        tap(pay, R.id.pay_center_submit);
        BankPayAct bank = follow(BankPayAct.class);
        assertEquals("29.00" + str(R.string.rbm), text(bank, R.id.bank_pay_amount));
        assertEquals("工商银行(3445)", text(bank, R.id.bank_pay_card));
        // The VIP block is shown for a type 1 purchase.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.bank_pay_vip_con).getVisibility());
        tap(bank, R.id.bank_pay_get_verify);
        waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
        String code = server.smsCode(user.mobile);
        tap(bank, R.id.bank_pay_submit);
        // Submitting before a code is typed shows trade_verify_hint without reaching the server.
        assertEquals(str(R.string.trade_verify_hint), toast());
        type(bank.findViewById(R.id.bank_pay_verify), wrong(code));
        again();
        tap(bank, R.id.bank_pay_submit);
        waitFor("the refused code", () -> "验证码错误".equals(toast()));
        type(bank.findViewById(R.id.bank_pay_verify), code);
        again();
        tap(bank, R.id.bank_pay_submit);
        // A correct code on an order the server has not marked paid shows the pending toast; the
        // screen stays open and the user is not VIP.
        waitFor("the bank's pending answer", () -> toast().startsWith("银行处理中"));
        assertFalse(bank.isFinishing());
        assertFalse(reloadUser().isVip);
        server.markPaid(lastOrderNo());
        again();
        tap(bank, R.id.bank_pay_submit);
        // After markPaid the same submit closes both BankPayAct and PayCenterAct, and the server
        // now reports the user as VIP.
        waitFor("the paid screens to close", () -> bank.isFinishing() && pay.isFinishing());
        assertTrue(reloadUser().isVip);
    }

    @Test
    public void aPaidBankOrderAnnouncesAnOperatorCheck() throws Exception {
        User user = login();
        bindCard();
        loadWallet();
        List<Object> events = new ArrayList<>();
        Subscription bus = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
        try {
            PayCenterAct pay = openPay(reportPay(3));
            tap(pay, R.id.pay_center_bank);
            tap(pay, R.id.pay_center_submit);
            BankPayAct bank = follow(BankPayAct.class);
            // The VIP block is hidden for a report.
            assertEquals(View.GONE, bank.findViewById(R.id.bank_pay_vip_con).getVisibility());
            tap(bank, R.id.bank_pay_get_verify);
            waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
            type(bank.findViewById(R.id.bank_pay_verify), server.smsCode(user.mobile));
            // The order is marked paid before the only submit, so the first correct code completes
            // the payment.
            server.markPaid(lastOrderNo());
            tap(bank, R.id.bank_pay_submit);
            waitFor("the paid screens to close", () -> bank.isFinishing() && pay.isFinishing());
            boolean capsule = false;
            for (Object e : events) {
                // The operator check announces itself with a Capsule.
                capsule |= e instanceof Capsule;
            }
            assertTrue(capsule);
        } finally {
            bus.unsubscribe();
        }
    }

    @Test
    public void aWalletThatArrivesAfterTheScreenOpenedOffersItsCards() throws Exception {
        login();
        bindCard();
        bindForLoan("13800000003");
        PayCenterAct pay = openPay(vipPay());
        // The wallet was never put on the user, so the change-card button is hidden when the
        // screen opens.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_center_change_bank).getVisibility());
        // The main screen loads the wallet and tells the open screens.
        open(MainAct.class);
        // Opening MainAct loads the wallet and the open pay screen fills in the first card.
        waitFor("the card", () -> "工商银行(3445)".equals(text(pay, R.id.pay_center_bank_info)));
        tap(pay, R.id.pay_center_change_bank);
        assertTrue(showing(R.id.select_bank_add));
        RecyclerView cards = (RecyclerView) dialogView(R.id.select_bank_recycler);
        // The dialog lists both bound cards, and tapping the second switches the screen to the
        // card ending 4567.
        assertEquals(2, cards.getAdapter().getItemCount());
        tap(cards.getChildAt(1));
        assertEquals("工商银行(4567)", text(pay, R.id.pay_center_bank_info));
        again();
        tap(pay, R.id.pay_center_change_bank);
        // The add entry of the same dialog starts AddBankAct.
        tap(dialogView(R.id.select_bank_add));
        started(AddBankAct.class);
    }
}
