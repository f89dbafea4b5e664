/*
 * Checks the main screen's self tab end to end, for a guest and for a logged-in user. Each test
 * opens the tab through mine(), taps what a user would tap, and reads the result with started().
 * started() takes intents in order from the queue that mine() empties, so it sees only what the
 * test's own taps start. Where the tab must match server data, the value is read straight through
 * the API factory. waitFor covers values that arrive after the tab settles.
 */
package com.lordevel.app.product;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lordevel.app.R;
import com.lordevel.app.act.ApplyLoanListAct;
import com.lordevel.app.act.CollectLoanListAct;
import com.lordevel.app.act.LoanRecordAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.SettingAct;
import com.lordevel.app.act.credit.CreditCardAct;
import com.lordevel.app.act.credit.CreditQuerySearchAct;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.FollowWxAct;
import com.lordevel.app.act.me.InviteAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.PointMallAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.act.me.QuestionAct;
import com.lordevel.app.act.me.RecommendProAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab: the user's figures, its entries and their login gate, cash, service and banner. */
public class MyFragmentTest extends ProductTestBase {

    /**
     * Entries that must turn a guest's tap into the login screen. The point mall is reached by its
     * label rather than an id, so it is tapped on its own after the loop.
     */
    private static final int[] GATED = {R.id.my_setting, R.id.my_point, R.id.my_msg_center, R.id.my_cash,
            R.id.my_verify_score, R.id.my_container, R.id.my_loan_desc, R.id.my_vip_welfare};

    /**
     * Opens the main screen, switches to the self tab and lets pending work run, then empties the
     * started-screen queue. Without the last step, screens started while the tab launched would be
     * read as the result of a test's tap.
     */
    private MainAct mine() {
        MainAct main = open(MainAct.class);
        tap(main, R.id.main_self);
        settle();
        forgetStarted();
        return main;
    }

    /**
     * Reads the first child of a figure's container, which holds the number: "0" points for a
     * guest, "100" for the logged-in user.
     */
    private static String top(MainAct main, int id) {
        return text(((ViewGroup) main.findViewById(id)).getChildAt(0));
    }

    @Test
    public void showsTheUsersMobilePointsScoreAndWalletOrZerosForAGuest() throws Exception {
        MainAct guest = mine();
        assertTrue(shows(guest, guest.getString(R.string.my_login)));
        assertEquals("0", top(guest, R.id.my_point));

        User user = login();
        // Fetched after login() so that the wallet is this user's. The tab loads its balance
        // later, hence the waitFor below instead of a plain assertion.
        final String balance = ApiServiceFactory.create(BankPayApi.class).getWalletInfo().toBlocking().first().data.balanceAmount;
        final MainAct main = mine();
        assertTrue(shows(main, user.mobile));
        assertEquals("100", top(main, R.id.my_point));
        waitFor("the wallet balance", () -> balance.equals(top(main, R.id.my_cash)));
    }

    @Test
    public void guestIsSentToLoginFromEveryEntry() throws Exception {
        MainAct main = mine();
        // Each tap is checked against the next started intent on its own, so an entry that opens
        // nothing, or opens its screen directly, fails at that id.
        for (int id : GATED) {
            tap(main, id);
            started(LoginAct.class);
        }
        tapText(main, main.getString(R.string.my_point_mall));
        started(LoginAct.class);
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        login();
        MainAct main = mine();
        Class<?>[] screens = {SettingAct.class, PointRuleAct.class, MsgCenterAct.class, CreditVerifyAct.class,
                VipCenterAct.class};
        int[] ids = {R.id.my_setting, R.id.my_point, R.id.my_msg_center, R.id.my_verify_score, R.id.my_vip_welfare};
        // ids and screens are parallel arrays: entry i must start screens[i], so both must keep
        // the same order and length.
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);
            started(screens[i]);
        }
        int[] orders = {R.id.my_loan_desc, R.id.my_checking, R.id.my_order_withdraw, R.id.my_repay, R.id.my_overdue,
                R.id.my_pay_off};
        // Every order entry starts the same list screen with its own status extra; for example
        // my_repay starts OrderListAct with 11, and my_loan_desc with -1. 0 is the fallback read
        // when the extra is missing, and it matches no expected value.
        int[] statuses = {-1, 1, 3, 11, 9, 13};
        for (int i = 0; i < orders.length; i++) {
            tap(main, orders[i]);
            assertEquals(statuses[i], started(OrderListAct.class).getIntExtra("status", 0));
        }
        int[] tools = {R.string.my_point_mall, R.string.my_credit, R.string.home_credit, R.string.my_apply,
                R.string.collect_list_title, R.string.loan_record_title, R.string.re_pro_title, R.string.my_weixin,
                R.string.my_question, R.string.my_share};
        Class<?>[] toolScreens = {PointMallAct.class, CreditQuerySearchAct.class, CreditCardAct.class,
                ApplyLoanListAct.class, CollectLoanListAct.class, LoanRecordAct.class, RecommendProAct.class,
                FollowWxAct.class, QuestionAct.class, InviteAct.class};
        // Tool entries are found by their shown label through tapText, which climbs to the nearest
        // ancestor that has a click listener. tools[i] pairs with toolScreens[i].
        for (int i = 0; i < tools.length; i++) {
            tapText(main, main.getString(tools[i]));
            started(toolScreens[i]);
        }
    }

    @Test
    public void cashWithoutABankCardOffersToAddOne() throws Exception {
        login();
        MainAct main = mine();
        // A user from login() has no bound card, so cash shows the bank-verify prompt instead of a
        // screen. Confirming the prompt leads to adding a card.
        tap(main, R.id.my_cash);
        ConfirmDialog dialog = shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.my_bank_verify), text(dialog.findViewById(R.id.confirm_content)));
        tap(dialog.findViewById(R.id.confirm_yes));
        started(AddBankAct.class);
    }

    @Test
    public void serviceCallNeedsThePhonePermission() throws Exception {
        // No login is needed here: the service entry is not gated by login, only by the CALL_PHONE
        // permission.
        MainAct main = mine();
        tap(main, R.id.my_service);
        assertEquals(main.getString(R.string.question_call_permission), toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Thread.sleep(1000); // the button takes one tap a second
        tap(main, R.id.my_service);
        ConfirmDialog dialog = shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.question_dialog_content), text(dialog.findViewById(R.id.confirm_content)));
        tap(dialog.findViewById(R.id.confirm_yes));
        // Confirming dials at once, with ACTION_CALL and a tel: URI, rather than opening the
        // dialer.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void bannerShowsTheMinePagesClassifiesAndOpensThem() throws Exception {
        login();
        MainAct main = mine();
        View banner = main.findViewById(R.id.my_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // firstTappable searches depth-first and returns the banner itself if it has a listener,
        // so the page tapped is the first one in layout order.
        tap(firstTappable(banner));
        started(AddBlackListAct.class);
    }
}
