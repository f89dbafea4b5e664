/*
 * Exercises the loan tab of the main screen. Each test opens the main screen, switches to the tab,
 * waits for the first product list and clears the record of started screens. Filters are chosen
 * through a popup picker, found as the latest popup of the shadow application, and the list is
 * judged by which product names show. The tests cover narrowing and resetting the three filters,
 * cancelling the picker, losing filters when the tab is shown again, and where rows, the search
 * bar, the banner and the recommend button lead.
 */
package com.lordevel.app.product;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SearchAct;
import com.lordevel.app.act.me.auto.AutoMatchAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan tab: its three filters and their picker, paging, the search bar, recommend and the rows. */
public class SearchFragmentTest extends ProductTestBase {

    private MainAct searchTab() throws Exception {
        final MainAct main = open(MainAct.class);
        tap(main, R.id.main_search);
        waitFor("the loan list", () -> shows(main, "闪电借"));
        // Drops the screens started while opening, so later checks of started screens see only
        // those that the test's own taps start.
        forgetStarted();
        return main;
    }

    /**
     * Returns the most recently created popup window and fails when none has been shown yet.
     */
    private static PopupWindow picker() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker", popup);
        return popup;
    }

    /** Opens the filter and picks the option, as a user does. */
    private static void pick(MainAct main, int filter, String option) {
        tap(main, filter);
        assertTrue("the picker is not open", picker().isShowing());
        View item = find(picker().getContentView(), option);
        assertNotNull("the picker offers no " + option, item);
        // The found view is usually a text inside the option. Climbing its parents until one has a
        // click listener reaches the view the picker listens on.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
    }

    @Test
    public void filtersNarrowTheListAndNoLimitWidensItAgain() throws Exception {
        final MainAct main = searchTab();
        // Seven products fit on the first page, so the list ends there.
        assertTrue(shows(main, main.getString(R.string.no_more)));

        pick(main, R.id.search_left, "20000以上");
        waitFor("the amount filter", () -> !shows(main, "闪电借"));
        assertEquals("20000以上", text(main.findViewById(R.id.search_left)));
        // Under this amount filter the list shows either that product or the VIP entry, so either
        // one passes.
        assertTrue(shows(main, "白领贷") || shows(main, main.getString(R.string.vip_name)));
        assertFalse(picker().isShowing());

        pick(main, R.id.search_right, "公积金");
        waitFor("the type filter", () -> !shows(main, "卡卡贷"));
        assertTrue(shows(main, "公积金贷"));

        pick(main, R.id.search_sort, "30天以内");
        // Filters combine: the term filter drops a product that the type filter had kept.
        waitFor("the term filter", () -> !shows(main, "公积金贷"));

        pick(main, R.id.search_left, "不限");
        pick(main, R.id.search_right, "不限");
        pick(main, R.id.search_sort, "不限");
        waitFor("the whole list", () -> shows(main, "闪电借") && shows(main, "卡卡贷"));
        // Once every filter is back to no limit, the amount button shows its default label again.
        assertEquals(main.getString(R.string.search_amount), text(main.findViewById(R.id.search_left)));
    }

    @Test
    public void cancelledPickerKeepsTheFiltersAsTheyWere() throws Exception {
        MainAct main = searchTab();
        pick(main, R.id.search_left, "5000以下");
        tap(main, R.id.search_right);
        assertTrue(picker().isShowing());
        // Tapping the picker's own container closes it without a choice. The type button is left
        // unchecked with its default label, and the earlier amount choice stays.
        tap(picker().getContentView().findViewById(R.id.loan_select_container));
        assertFalse(picker().isShowing());
        assertFalse(((RadioButton) main.findViewById(R.id.search_right)).isChecked());
        assertEquals("5000以下", text(main.findViewById(R.id.search_left)));
        assertEquals(main.getString(R.string.search_type), text(main.findViewById(R.id.search_right)));
    }

    @Test
    public void tabShownAgainDropsItsFilters() throws Exception {
        final MainAct main = searchTab();
        pick(main, R.id.search_right, "信用卡");
        waitFor("the type filter", () -> !shows(main, "闪电借"));
        tap(main, R.id.main_home);
        tap(main, R.id.main_search);
        waitFor("the whole list", () -> shows(main, "闪电借"));
        assertEquals(main.getString(R.string.search_type), text(main.findViewById(R.id.search_right)));
    }

    @Test
    public void rowsSearchBarFooterAndBannerDoTheirJobs() throws Exception {
        login();
        MainAct main = searchTab();
        tap(row(main, "安心贷"));
        Intent detail = started(ProductDetailAct.class);
        assertEquals("102", detail.getStringExtra("pid"));
        // Rows on this tab tag the detail screen with source 2.
        assertEquals(2, detail.getIntExtra("source", 0));

        tap(main, R.id.search_bar);
        started(SearchAct.class);

        tapText(main, main.getString(R.string.auto_match_title));
        started(AutoMatchAct.class);

        tap(main, R.id.search_del);
        // The close button hides the whole banner that holds it.
        assertEquals(View.GONE, main.findViewById(R.id.search_del_con).getVisibility());
    }

    @Test
    public void recommendSendsAGuestToLoginAndAUserToTheProfileForm() throws Exception {
        MainAct main = searchTab();
        tap(main, R.id.search_recommend);
        started(LoginAct.class);

        login();
        Thread.sleep(1000); // the button takes one tap a second
        tap(main, R.id.search_recommend);
        started(PersonalAct.class);
    }
}
