/*
 * Tests AddBankAct by typing into its compound fields with MoneyTest's helpers, picking a bank in
 * the picker dialog, asking for an SMS code and reading that code from the test server. Success
 * closes the screen with result code 3 and is checked through the wallet the server reports. The
 * user's own card is bound with a trade password. A card for a loan, chosen by the isBindSelfCard
 * and proId extras, hides the password and takes another mobile. Each refusal is checked as the
 * toast it leaves, with again() between taps of the same button.
 */
package com.lordevel.app.money;

import android.app.Activity;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WalletInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddBankAct: binding the user's own card, or a card for a loan, with the SMS code sent to it. */
public class AddBankTest extends MoneyTest {

    /** Fills the card form as a user does, choosing the first bank of the picker. */
    private void fill(Activity act, String name, String id, String card) {
        // These ids are compound widgets; type() writes into the first EditText inside each.
        type(act.findViewById(R.id.add_bank_real_name), name);
        type(act.findViewById(R.id.add_bank_card), id);
        type(act.findViewById(R.id.add_bank_num), card);
    }

    private void pickFirstBank(Activity act) {
        tap(act, R.id.add_bank_select);
        // Tapping 确定 at once accepts the picker's preselected entry, the first bank.
        tap(find(dialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void bindsOwnCardWithTheSmsCode() throws Exception {
        User user = login();
        AddBankAct act = open(AddBankAct.class);
        fill(act, NAME, ID, CARD);
        pickFirstBank(act);
        assertEquals("工商银行", text(act, R.id.add_bank_select));
        type(act.findViewById(R.id.add_bank_pwd), TRADE_PWD);
        // The mobile field is prefilled with the user's number and shown with spaces, which are
        // stripped before comparing.
        assertEquals(user.mobile, text(act, R.id.add_bank_mobile).replace(" ", ""));
        tap(act, R.id.add_bank_get_verify);
        // The code arrives later than the tap, so the test waits until the server has recorded one
        // for that number.
        waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
        type(act.findViewById(R.id.add_bank_verify), server.smsCode(user.mobile));
        tap(act, R.id.add_bank_submit);
        waitFor("the screen to close", act::isFinishing);
        assertEquals(3, shadowOf(act).getResultCode());
        // Binding updates the app's cached user as well as the server.
        assertEquals(1, UserManager.getInstance().getUser().isBank);
        WalletInfo wallet = wallet();
        assertEquals("工商银行", wallet.bankName);
        // The wallet shows the last four digits of CARD, 6222020200112233445.
        assertEquals("3445", wallet.cardLast);
        assertTrue(wallet.bankList.size() == 1);
    }

    @Test
    public void refusesMissingFieldsTheServersCheckAndAWrongCode() throws Exception {
        User user = login();
        AddBankAct act = open(AddBankAct.class);
        // With nothing filled, submit refuses first for the missing SMS code.
        tap(act, R.id.add_bank_submit);
        assertEquals(str(R.string.add_bank_verify_toast), toast());
        // Asking for a code checks the form instead, starting with the name.
        tap(act, R.id.add_bank_get_verify);
        assertEquals(str(R.string.certification_name_hint), toast());
        // A four-digit card number passes the screen's own checks and is refused later by the
        // server.
        fill(act, NAME, ID, "6222");
        pickFirstBank(act);
        again();
        tap(act, R.id.add_bank_get_verify);
        // With the form and bank filled, the next check is the trade password.
        assertEquals(str(R.string.trade_pwd_hint), toast());
        type(act.findViewById(R.id.add_bank_pwd), TRADE_PWD);
        // A seven-digit mobile is refused by the screen.
        type(act.findViewById(R.id.add_bank_mobile), "1390000");
        again();
        tap(act, R.id.add_bank_get_verify);
        assertEquals(str(R.string.add_bank_mobile_toast), toast());
        type(act.findViewById(R.id.add_bank_mobile), user.mobile);
        again();
        tap(act, R.id.add_bank_get_verify);
        // Only now does the request reach the server, which refuses the short card number.
        waitFor("the server's refusal", () -> "银行卡号不正确".equals(toast()));
        type(act.findViewById(R.id.add_bank_verify), "123456");
        tap(act, R.id.add_bank_submit);
        // With the card still refused, submitting a typed code leaves the same message as the
        // latest toast.
        assertEquals("银行卡号不正确", toast());
        type(act.findViewById(R.id.add_bank_num), CARD);
        again();
        tap(act, R.id.add_bank_get_verify);
        waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
        // wrong() swaps the first digit of the real code, so 482913 becomes 182913 and 182913
        // becomes 282913, and the server rejects it.
        type(act.findViewById(R.id.add_bank_verify), wrong(server.smsCode(user.mobile)));
        tap(act, R.id.add_bank_submit);
        waitFor("the refused code", () -> "验证码错误".equals(toast()));
        // A refused code keeps the screen open and binds no card.
        assertTrue(!act.isFinishing());
        assertEquals(0, wallet().bankList.size());
    }

    @Test
    public void bindsAnotherHoldersCardForALoan() throws Exception {
        User user = login();
        android.os.Bundle extras = new android.os.Bundle();
        // These extras switch the screen to binding a card for product 106 instead of the user's
        // own.
        extras.putBoolean("isBindSelfCard", false);
        extras.putInt("proId", 106);
        AddBankAct act = open(AddBankAct.class, extras);
        // No trade password is asked for a loan card.
        assertEquals(android.view.View.GONE, act.findViewById(R.id.add_bank_pwd_con).getVisibility());
        fill(act, "李四", ID, CARD);
        pickFirstBank(act);
        // The loan card's SMS code goes to the number typed here, not to the user's.
        type(act.findViewById(R.id.add_bank_mobile), "13800000001");
        tap(act, R.id.add_bank_get_verify);
        waitFor("the SMS code", () -> server.smsCode("13800000001") != null);
        type(act.findViewById(R.id.add_bank_verify), server.smsCode("13800000001"));
        tap(act, R.id.add_bank_submit);
        waitFor("the screen to close", act::isFinishing);
        assertEquals(3, shadowOf(act).getResultCode());
        WalletInfo wallet = wallet();
        // The loan card shows in the wallet by the same last four digits.
        assertEquals("3445", wallet.cardLast);
        // A card bound for a loan has to be bound again before the wallet pays with it.
        assertEquals(1, wallet.needOnceAgainBindCard);
    }
}
