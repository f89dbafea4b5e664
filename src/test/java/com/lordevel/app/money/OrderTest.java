/*
 * Tests the "my orders" screens by driving them as a user would, against a test server whose clock
 * the tests move. The private helpers build orders through the API: approved() applies and returns
 * an order waiting for its contract, and paidOut() signs that order and moves the server clock.
 * Lists are read through rows() and tapRow(), which walk the view tree of the pager's current
 * page. Each test then opens the page for one order state and checks what it shows and where its
 * buttons lead. Every order page is opened with the Bundle from order().
 */
package com.lordevel.app.money;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.order.OrderBankAct;
import com.lordevel.app.act.me.order.OrderBankSuccessAct;
import com.lordevel.app.act.me.order.OrderDetailAct;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.act.me.order.OrderLoanAct;
import com.lordevel.app.act.me.order.OrderReturnAct;
import com.lordevel.app.act.me.order.OrderWithdrawAct;
import com.lordevel.app.act.me.order.OrderWithdrawSuccessAct;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the list by status, and the page of each state (contract, payout, repayment). */
public class OrderTest extends MoneyTest {

    /** The rows (their title views) on the order page the list shows now. */
    private static List<TextView> rows(OrderListAct act) {
        // Asks the adapter for the fragment at the pager's current position, so the rows come from
        // whichever tab is showing.
        ViewPager pager = (ViewPager) act.findViewById(R.id.order_list_vp);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        List<TextView> rows = new ArrayList<>();
        // The recycler holds only the item views laid out so far, so the result counts visible
        // rows, not the adapter's items.
        collect(page.getView().findViewById(R.id.order_list_recycler), rows);
        return rows;
    }

    /**
     * Walks the tree depth first and adds every title view in layout order; it does not look
     * inside a matched title view.
     */
    private static void collect(View view, List<TextView> rows) {
        if (view.getId() == R.id.order_list_item_title) {
            rows.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** Taps the row that shows the title. */
    private static void tapRow(OrderListAct act, String title) {
        for (TextView row : rows(act)) {
            // contentEquals compares the title with the CharSequence directly, so styled text
            // still matches.
            if (title.contentEquals(row.getText())) {
                View item = row;
                // The title itself may have no click listener, so this climbs to the nearest
                // ancestor that has one and taps that.
                while (!item.hasOnClickListeners()) {
                    item = (View) item.getParent();
                }
                tap(item);
                return;
            }
        }
        // Fails the test with the title it looked for when no row on the current tab shows it.
        throw new AssertionError("no row " + title);
    }

    /**
     * Every order page in these tests gets this one serializable extra.
     */
    private static Bundle order(OrderRecord record) {
        Bundle extras = new Bundle();
        extras.putSerializable("order", record);
        return extras;
    }

    /** An approved order of 极速钱包 (3 terms), waiting for the contract. */
    private OrderRecord approved() {
        // A card is bound before applying.
        bindCard();
        apply("106", 3000, 3);
        // Returns the first order of the list that orders(3) fetches.
        return orders(3).get(0);
    }

    /** The same order signed and paid out, waiting for its first repayment. */
    private OrderRecord paidOut() {
        OrderRecord record = approved();
        // Signs through the API instead of the page, and requires a return code of 0 before going
        // on.
        assertEquals(0, api(OrderApi.class).getContract(record.orderNo, record.id).toBlocking().first().ret);
        // Moves the server clock 4000 ms after signing, before the order is fetched from the list
        // that orders(6) gives.
        server.advanceClock(4000);
        return orders(6).get(0);
    }

    @Test
    public void theListShowsOrdersByStatusAndOpensThePageOfEachState() throws Exception {
        login();
        approved();
        // A second order on another product, so the unfiltered list holds two rows.
        apply("104", 1000, 14);
        OrderListAct all = open(OrderListAct.class);
        waitFor("both orders", () -> rows(all).size() == 2);
        tapRow(all, "快易花");
        OrderDetailAct refused = follow(OrderDetailAct.class);
        // The 快易花 order opens the detail page, and its submit button reads vip_check and leads to
        // AddBlackListAct.
        assertEquals(str(R.string.vip_check), text(refused, R.id.order_detail_submit));
        tap(refused, R.id.order_detail_submit);
        started(AddBlackListAct.class);
        Bundle extras = new Bundle();
        // With status 3 the list opens on a tab where only the 极速钱包 order shows.
        extras.putInt("status", 3);
        OrderListAct approved = open(OrderListAct.class, extras);
        waitFor("the approved order", () -> rows(approved).size() == 1);
        assertEquals("极速钱包", rows(approved).get(0).getText().toString());
        tapRow(approved, "极速钱包");
        // That order opens the contract page, not the detail page.
        follow(OrderWithdrawAct.class);
    }

    @Test
    public void aSignedOrderShowsOnThePayoutTabThatWasEmpty() throws Exception {
        login();
        OrderRecord record = approved();
        Bundle extras = new Bundle();
        extras.putInt("status", 5);
        OrderListAct list = open(OrderListAct.class, extras);
        ViewPager pager = (ViewPager) list.findViewById(R.id.order_list_vp);
        // Keeps the view of the fragment at position 3 so its empty and list views can be checked
        // after the order changes.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView();
        waitFor("the empty tab", () -> page.findViewById(R.id.order_list_empty).getVisibility() == View.VISIBLE);
        // The list stays open while the order is signed on another page, so the row must appear
        // without reopening the list.
        OrderWithdrawAct sign = open(OrderWithdrawAct.class, order(record));
        tap(sign, R.id.order_withdraw_submit);
        tap(dialogView(R.id.confirm_yes));
        waitFor("the signed order", () -> rows(list).size() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_list_recycler).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.order_list_empty).getVisibility());
    }

    @Test
    public void withoutOrdersTheListSuggestsProductsAndTheAppliedTab() throws Exception {
        login();
        OrderListAct act = open(OrderListAct.class);
        ViewPager pager = (ViewPager) act.findViewById(R.id.order_list_vp);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView suggestions = (RecyclerView) page.findViewById(R.id.order_list_empty_recycler);
        // The empty state fills a second recycler with suggested products; the test waits until it
        // has at least one.
        waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_list_empty).getVisibility());
        // The apply-more button switches the list to the tab of the order_apply radio button.
        tap(page.findViewById(R.id.order_list_apply_more));
        assertTrue(((RadioButton) act.findViewById(R.id.order_apply)).isChecked());
    }

    @Test
    public void signingTheContractAsksForThePayout() throws Exception {
        login();
        OrderRecord record = approved();
        OrderWithdrawAct act = open(OrderWithdrawAct.class, order(record));
        // The bank line shows the bound card ending in 3445 once the order detail has loaded.
        waitFor("the order detail", () -> text(act, R.id.order_withdraw_bank).contains("3445"));
        // The whole 3000 loan is shown, while each of the three terms is shown separately below
        // it.
        assertEquals("3000" + str(R.string.rbm), text(act, R.id.order_withdraw_amount));
        RecyclerView terms = (RecyclerView) act.findViewById(R.id.order_withdraw_recycler);
        waitFor("the three terms", () -> terms.getAdapter().getItemCount() == 3 && terms.getChildCount() > 0);
        // 1000.00 principal and 30 days at 0.04% a day.
        assertEquals("1036.00" + str(R.string.rbm), text(terms.getChildAt(0), R.id.order_withdraw_item_amount));
        ViewGroup links = (ViewGroup) act.findViewById(R.id.order_withdraw_con);
        // The last child of the links container opens the contract in a web page whose url carries
        // the order number.
        tap(links.getChildAt(links.getChildCount() - 1));
        assertTrue(started(WebViewAct.class).getStringExtra("url").contains(record.orderNo));
        tap(act, R.id.order_withdraw_submit);
        tap(dialogView(R.id.confirm_yes));
        OrderWithdrawSuccessAct done = follow(OrderWithdrawSuccessAct.class);
        assertEquals(str(R.string.success_contract), toast());
        // After signing, the order is read back from the list that orders(5) gives, and its payout
        // page shows the same card and amount.
        OrderRecord signed = orders(5).get(0);
        OrderLoanAct loan = open(OrderLoanAct.class, order(signed));
        waitFor("the loan detail", () -> text(loan, R.id.order_loan_bank).contains("3445"));
        assertEquals("3000" + str(R.string.rbm), text(loan, R.id.order_loan_amount));
        tap(done, R.id.order_withdraw_success_home);
        // The home button starts MainAct at position 0.
        assertEquals(0, started(MainAct.class).getIntExtra("position", -1));
        // The order is no longer waiting: the same page only closes.
        OrderWithdrawAct stale = open(OrderWithdrawAct.class, order(record));
        tap(stale, R.id.order_withdraw_submit);
        tap(dialogView(R.id.confirm_yes));
        // A confirmed second signing of the same record only finishes the page; the null check
        // shows no other activity was started after it.
        waitFor("the page to close", stale::isFinishing);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aContractCheckThatCannotReachTheServerClearsTheSpinnerAndStays() throws Exception {
        login();
        OrderRecord record = approved();
        OrderWithdrawAct act = open(OrderWithdrawAct.class, order(record));
        waitFor("the order detail", () -> text(act, R.id.order_withdraw_bank).contains("3445"));
        // Keeps the configured API url so the finally block can put it back for later tests.
        String api = System.getProperty("lordevel.api.url");
        System.setProperty("lordevel.api.url", "http://127.0.0.1:1/"); // nothing listens there
        try {
            tap(act, R.id.order_withdraw_submit);
            tap(dialogView(R.id.confirm_yes));
            // Only the spinner is awaited: the failed call must hide it again.
            waitFor("the spinner to go", () -> act.findViewById(R.id.order_withdraw_loading).getVisibility() == View.GONE);
        } finally {
            System.setProperty("lordevel.api.url", api);
        }
        // The page stays open and the order is still the first of the list that orders(3) gives,
        // so the failed call changed nothing.
        assertFalse(act.isFinishing());
        assertEquals(record.orderNo, orders(3).get(0).orderNo);
    }

    @Test
    public void repaysTheFirstOpenTermWithTheSmsCode() throws Exception {
        User user = login();
        OrderRecord record = paidOut();
        // Moves the server clock another 61 s before the repayment page is opened.
        server.advanceClock(61000);
        OrderReturnAct overview = open(OrderReturnAct.class, order(record));
        RecyclerView terms = (RecyclerView) overview.findViewById(R.id.order_return_recycler);
        waitFor("the three terms", () -> terms.getAdapter().getItemCount() == 3);
        tap(overview, R.id.order_return_submit);
        OrderBankAct bank = follow(OrderBankAct.class);
        // The first term shows 1000.00, which is 3000 split over 3 terms, and the overdue block
        // stays hidden because the term is not late.
        assertEquals("1000.00" + str(R.string.rbm), text(bank, R.id.order_bank_principal));
        assertEquals(View.GONE, bank.findViewById(R.id.order_bank_days_con).getVisibility());
        // Keeps the amount shown so the success page can be checked against it without its
        // currency suffix.
        String amount = text(bank, R.id.order_bank_amount);
        tap(bank, R.id.order_bank_submit);
        waitFor("the code dialog", () -> showing(R.id.order_pay_dialog_submit));
        // Submitting before any code is entered shows trade_verify_hint.
        tap(dialogView(R.id.order_pay_dialog_submit));
        assertEquals(str(R.string.trade_verify_hint), toast());
        tap(dialogView(R.id.order_pay_dialog_get));
        waitFor("the SMS code", () -> server.smsCode(user.mobile) != null);
        String code = server.smsCode(user.mobile);
        // A wrong code is sent first, and the correct one is accepted only after that refusal.
        type(dialogView(R.id.order_pay_dialog_input), wrong(code));
        tap(dialogView(R.id.order_pay_dialog_submit));
        waitFor("the refused code", () -> "验证码错误".equals(toast()));
        type(dialogView(R.id.order_pay_dialog_input), code);
        tap(dialogView(R.id.order_pay_dialog_submit));
        OrderBankSuccessAct done = follow(OrderBankSuccessAct.class);
        assertEquals(amount.replace(str(R.string.rbm), ""), text(done, R.id.order_bank_success_amount));
        // The server marks term 0 with state 1 while term 1 stays at 0.
        OrderDetail detail = api(OrderApi.class).getOrderDetail(record.orderNo, record.id).toBlocking().first().data;
        assertEquals(1, detail.terms.get(0).state);
        assertEquals(0, detail.terms.get(1).state);
        // The overview below reloaded: the next tap pays the second term.
        again();
        tap(overview, R.id.order_return_submit);
        OrderBankAct next = follow(OrderBankAct.class);
        assertEquals("2" + str(R.string.term), text(next, R.id.order_bank_current_term));
        // The loan button of the success page starts MainAct at position 1.
        tap(done, R.id.order_bank_success_loan);
        assertEquals(1, started(MainAct.class).getIntExtra("position", -1));
    }

    @Test
    public void anOverdueTermShowsItsDaysAndFee() throws Exception {
        login();
        OrderRecord record = paidOut();
        // Moves the server clock 32 days past the payout so the first term is overdue.
        server.advanceClock(32L * 24 * 3600 * 1000);
        OrderListAct list = open(OrderListAct.class);
        waitFor("the overdue order", () -> rows(list).size() == 1);
        // Opening the order from the list leads to the repayment overview, which shows my_overdue
        // as its state.
        tapRow(list, "极速钱包");
        OrderReturnAct overview = follow(OrderReturnAct.class);
        waitFor("the overdue state", () -> str(R.string.my_overdue).equals(text(overview, R.id.order_return_state)));
        tap(overview, R.id.order_return_submit);
        OrderBankAct bank = follow(OrderBankAct.class);
        // The overdue block now shows 3 days and a 3.00 fee on the payment page.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.order_bank_days_con).getVisibility());
        assertEquals("3" + str(R.string.day), text(bank, R.id.order_bank_days));
        assertEquals("3.00" + str(R.string.rbm), text(bank, R.id.order_bank_overdue_amount));
        assertNotNull(record);
    }

    @Test
    public void aPaidOffOrderOffersItsProductAgain() throws Exception {
        User user = login();
        OrderRecord record = paidOut();
        // Pays all three terms through the API: each pass moves the clock 61 s, requests a code
        // and repays with it, and each repayment must return 0.
        for (int i = 0; i < 3; i++) {
            server.advanceClock(61000);
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", user.mobile);
            params.put("orderId", record.orderNo);
            params.put("loanId", record.id);
            api(OrderApi.class).sendVerifyCodeForApi(params).toBlocking().first();
            params.clear();
            params.put("verifyCode", server.smsCode(user.mobile));
            params.put("orderNo", record.orderNo);
            params.put("loanId", record.id);
            assertEquals(0, api(OrderApi.class).activeRepayment(params).toBlocking().first().ret);
        }
        // The paid-off order is read from the list that orders(7) gives.
        OrderReturnAct overview = open(OrderReturnAct.class, order(orders(7).get(0)));
        // Once the order is paid off, the submit button reads order_return_loan.
        waitFor("the paid-off state", () -> str(R.string.order_return_loan).equals(text(overview, R.id.order_return_submit)));
        tap(overview, R.id.order_return_submit);
        // The button opens the product page of product 106, the product the order was for, and the
        // overview stays open.
        assertEquals("106", started(ProductDetailAct.class).getExtras().getString("pid"));
        assertFalse(overview.isFinishing());
    }

    @Test
    public void anOrderInReviewSaysSoAndLeadsToTheLoans() throws Exception {
        login();
        bindCard();
        Map<String, Object> params = new HashMap<>();
        params.put("proId", "106");
        params.put("loanAmount", 3000);
        params.put("loanTerms", 3);
        // Applies through ProductApi only, so the order is shown in review with
        // order_detail_desc_1 and my_checking.
        api(ProductApi.class).applyProduct(params).toBlocking().first();
        OrderListAct list = open(OrderListAct.class);
        waitFor("the order", () -> rows(list).size() == 1);
        tapRow(list, "极速钱包");
        OrderDetailAct act = follow(OrderDetailAct.class);
        assertEquals(str(R.string.order_detail_desc_1), text(act, R.id.order_detail_desc));
        assertEquals(str(R.string.my_checking), text(act, R.id.order_detail_state));
        tap(act, R.id.order_detail_submit);
        // From the review page the submit button starts MainAct at position 1.
        assertEquals(1, started(MainAct.class).getIntExtra("position", -1));
    }
}
