/*
 * Tests the credit query directory, the hot list, the product screen and the credit card screen,
 * logging in only where a test needs a user. touch builds one MotionEvent at x 5 and a given y and
 * dispatches it straight to a view, which is how the letter bar is pressed and released. The
 * product screen gets a ProductBean under the "product" extra. Card totals are read through
 * CreditCardApi before and after a tap, so the count the server keeps can be checked.
 */
package com.lordevel.app.report;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.credit.CreditCardAct;
import com.lordevel.app.act.credit.CreditQueryHotAct;
import com.lordevel.app.act.credit.CreditQueryResultAct;
import com.lordevel.app.act.credit.CreditQuerySearchAct;
import com.lordevel.app.api.CreditCardApi;
import com.lordevel.app.model.ProductBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit query screens (directory, hot list, one product) and the credit cards. */
public class CreditQueryTest extends CheckTest {

    /**
     * Both the down time and the event time are the current uptime, so each call sends a single
     * event at that moment; the last argument is the meta state, 0.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    @Test
    public void theDirectoryGroupsProductsSearchesAndOpensOne() throws Exception {
        login();
        CreditQuerySearchAct search = open(CreditQuerySearchAct.class);
        waitFor("the groups", () -> shows(search, "A") && shows(search, "B"));
        // The hot area holds exactly three child views for the seeded products.
        assertEquals(3, ((android.view.ViewGroup) search.findViewById(R.id.credit_query_hot)).getChildCount());
        // The letter bar shows the letter under the finger while it is held and scrolls to its group.
        View letters = search.findViewById(R.id.credit_query_letter);
        // The bar is split into 26 equal letter cells, and 6.5/26 of its height is the middle of
        // the seventh cell, G. For a bar 260 px tall y is 65, inside the G cell that runs from 60
        // to 70.
        float g = letters.getHeight() * 6.5f / 26;
        touch(letters, MotionEvent.ACTION_DOWN, g);
        // While the finger is down, the centre label shows the letter; settle() lets the scroll to
        // the G group finish, so the group title reads G as well.
        assertEquals("G", text(search, R.id.credit_query_center));
        assertEquals(View.VISIBLE, search.findViewById(R.id.credit_query_center).getVisibility());
        settle();
        assertEquals("G", text(search, R.id.credit_query_title));
        touch(letters, MotionEvent.ACTION_UP, g);
        // Lifting the finger hides the centre label as GONE, not INVISIBLE.
        assertEquals(View.GONE, search.findViewById(R.id.credit_query_center).getVisibility());
        // The spaces around the query must not stop it matching 快易花; the filtered list is only
        // awaited after later(500).
        type(search, R.id.credit_query_input, " 快易 ");
        later(500);
        // Only the groups holding a product of that name are left.
        waitFor("the search", () -> !shown(search).contains("极速钱包") && shown(search).contains("快易花"));

        tapText(search, "快易花");
        CreditQueryResultAct result = follow(CreditQueryResultAct.class);
        // Opening a product replaces the directory: the search screen finishes as the result
        // screen starts.
        assertTrue(search.isFinishing());
        assertEquals("快易花", text(result, R.id.cq_result_title));
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndMoreHotOpensTheHotList() throws Exception {
        // There is no login here: the directory and its empty state work for a guest.
        CreditQuerySearchAct search = open(CreditQuerySearchAct.class);
        type(search, R.id.credit_query_input, "没有这种贷款");
        later(500);
        waitFor("the empty view", () -> search.findViewById(R.id.credit_query_empty).getVisibility() == View.VISIBLE);
        // When nothing matches, the empty view is VISIBLE and the group title is GONE.
        assertEquals(View.GONE, search.findViewById(R.id.credit_query_title).getVisibility());
        tap(search, R.id.credit_query_more);
        // The more button swaps the directory for the hot list and again finishes the search
        // screen.
        follow(CreditQueryHotAct.class);
        assertTrue(search.isFinishing());
    }

    @Test
    public void theHotListSendsAGuestToLoginAndKeepsMembersProductsForMembers() throws Exception {
        CreditQueryHotAct guest = open(CreditQueryHotAct.class);
        waitFor("the list", () -> shown(guest).contains("闪电借"));
        tapText(guest, "闪电借");
        // A guest who taps a product is sent to LoginAct instead of the product.
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());

        login();
        CreditQueryHotAct hot = open(CreditQueryHotAct.class);
        waitFor("the list", () -> shown(hot).contains("会员专享产品"));
        // A members' product asks a non-member to become one.
        tapText(hot, "会员专享产品");
        // For a logged-in non-member, a members' product opens a dialog and starts no activity,
        // which the null next started activity confirms.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theResultHeaderAppliesForAnOnlineProductOnly() throws Exception {
        login();
        ProductBean product = new ProductBean();
        product.id = "101";
        product.title = "闪电借";
        // Both online and isGredit are 1 for the first case; only online changes below.
        product.online = 1;
        product.isGredit = 1;
        Bundle extras = new Bundle();
        extras.putSerializable("product", product);
        CreditQueryResultAct result = open(CreditQueryResultAct.class, extras);
        assertEquals(getString(R.string.cq_result_up), text(result, R.id.cq_result_desc));
        tap(result, R.id.cq_result_apply);
        // Apply opens a WebViewAct whose url extra begins with the lender's apply address.
        assertTrue(follow(WebViewAct.class).getIntent().getStringExtra("url").startsWith("https://lender-a.example/apply"));

        // The same "product" key is overwritten with the now-offline bean, and a new screen is
        // opened on it; there the apply button is GONE.
        product.online = 0;
        extras.putSerializable("product", product);
        CreditQueryResultAct offline = open(CreditQueryResultAct.class, extras);
        assertEquals(View.GONE, offline.findViewById(R.id.cq_result_apply).getVisibility());
    }

    @Test
    public void aCardApplicationIsCountedAndOpensTheBanksPage() throws Exception {
        login();
        CreditCardAct cards = open(CreditCardAct.class);
        waitFor("the cards", () -> shown(cards).contains("招行青年卡"));
        // total comes back as a string, so it is parsed. Reading selectCardAndBank(1) before and
        // after the tap requires the first card's total to rise by exactly 1.
        int before = Integer.parseInt(api(CreditCardApi.class).selectCardAndBank(1).toBlocking().first().data.cards.get(0).total);
        tapText(cards, "招行青年卡");
        assertEquals("https://cmb-card.example/apply/1", follow(WebViewAct.class).getIntent().getStringExtra("url"));
        assertEquals(before + 1, Integer.parseInt(api(CreditCardApi.class).selectCardAndBank(1).toBlocking().first().data.cards.get(0).total));
        // Tapping the bank instead of a card opens the bank's progress page, not an application.
        tapText(cards, "招商银行");
        assertEquals("https://cmb-card.example/progress", follow(WebViewAct.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void theCardScreenListsEveryBankAndCard() throws Exception {
        // No login: the card screen lists its banks and cards for a guest too.
        CreditCardAct cards = open(CreditCardAct.class);
        waitFor("the cards", () -> shown(cards).contains("工银宇宙星座卡"));
        assertTrue(shown(cards).contains("招商银行") && shown(cards).contains("工商银行"));
        assertTrue(shown(cards).contains("招行青年卡") && shown(cards).contains("招行经典白金卡"));
    }

    /**
     * Resolves a string resource through the Robolectric application, so the expected text follows
     * the resources rather than a copy in the test.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
