/*
 * Checks the screens that list a user's products, each filled from server state the test creates
 * first through ProductTestBase's direct calls. applyFor() fills applications and collections, and
 * product() fills viewed ones. Applying to every API product also needs verifiedUser(), bindCard()
 * and passCheck(). list() opens a screen, waits for a given title, then clears the started-screen
 * queue, so started() reflects only the row or button tapped. Empty states are reached by opening
 * a list for a user with nothing on it.
 */
package com.lordevel.app.product;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.lordevel.app.R;
import com.lordevel.app.act.ApiApplySuccessAct;
import com.lordevel.app.act.ApplyLoanListAct;
import com.lordevel.app.act.CollectLoanListAct;
import com.lordevel.app.act.LoanRecordAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.RecommendProAct;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lists of the user's products: applied, collected, viewed, API products, recommended. */
public class ProductListsTest extends ProductTestBase {

    private <T extends android.app.Activity> T list(Class<T> cls, final String shown) throws Exception {
        final T act = open(cls);
        // Waiting for a title to be shown doubles as the check that the item is listed.
        waitFor(shown, () -> shows(act, shown));
        forgetStarted();
        return act;
    }

    @Test
    public void appliedProductsAreListedAndTheirButtonGoesToTheLenderAgain() throws Exception {
        login();
        // Applying for 108 on the server is what puts 卡卡贷 on the applied list.
        applyFor("108");
        ApplyLoanListAct act = list(ApplyLoanListAct.class, "卡卡贷");
        assertEquals(act.getString(R.string.apply_list_title), text(act.findViewById(R.id.toolbar_title)));
        // The apply button inside the row that shows the title reopens the lender's web page.
        tap(inRow(act, "卡卡贷", R.id.apply_item_apply));
        url(started(WebViewAct.class), "https://lender-h.example/apply");
    }

    @Test
    public void noApplicationShowsTheEmptyViewWhoseButtonGoesHome() throws Exception {
        login();
        final ApplyLoanListAct act = open(ApplyLoanListAct.class);
        // Opened without list(), since no title will appear; the test waits for the empty view to
        // become visible instead.
        waitFor("the empty view", () -> act.findViewById(R.id.apply_list_empty).getVisibility() == View.VISIBLE);
        forgetStarted();
        tap(act, R.id.apply_list_go);
        started(MainAct.class);
    }

    @Test
    public void sessionTheServerNoLongerKnowsLogsTheUserOutToLogin() throws Exception {
        login();
        // The logout goes to the server alone, through the API. The app learns of it when the
        // list's request is rejected, clears its saved user and opens login.
        ApiServiceFactory.create(ProductApi.class).logout(new HashMap<String, Object>()).toBlocking().first();
        open(ApplyLoanListAct.class);
        started(LoginAct.class);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void collectedProductsAreListedAndOpenTheirPage() throws Exception {
        login();
        // Applying for 101 is what puts it on the collected list here. Tapping its row opens the
        // product page with pid 101.
        applyFor("101");
        CollectLoanListAct act = list(CollectLoanListAct.class, "闪电借");
        tap(row(act, "闪电借"));
        assertEquals("101", started(ProductDetailAct.class).getStringExtra("pid"));
    }

    @Test
    public void viewedProductsAreListedAndOpenAgain() throws Exception {
        login();
        // Fetching 105's details records it as viewed, so it appears in the viewed list.
        product("105");
        LoanRecordAct act = list(LoanRecordAct.class, "公积金贷");
        tap(row(act, "公积金贷"));
        assertEquals("105", started(ProductDetailAct.class).getStringExtra("pid"));
    }

    @Test
    public void noViewedProductOffersTheLoanTab() throws Exception {
        login();
        final LoanRecordAct act = open(LoanRecordAct.class);
        waitFor("the hint", () -> act.findViewById(R.id.loan_record_hint_layout).getVisibility() == View.VISIBLE);
        tap(act, R.id.loan_record_go_apply);
        // The go-apply button finishes this screen. A MainAct opened afterwards starts on the
        // search tab, shown by main_search being checked.
        assertTrue(act.isFinishing());
        MainAct main = open(MainAct.class);
        assertTrue(((RadioButton) main.findViewById(R.id.main_search)).isChecked());
    }

    @Test
    public void apiProductsNotAppliedForAreOfferedAndOpenTheirPage() throws Exception {
        login();
        ApiApplySuccessAct act = list(ApiApplySuccessAct.class, "极速钱包");
        // Neither 106 (极速钱包) nor 快易花 has been applied for, so both are offered.
        assertTrue(shows(act, "快易花"));
        tap(row(act, "极速钱包"));
        assertEquals("106", started(ProductDetailAct.class).getStringExtra("pid"));
    }

    @Test
    public void whenEveryApiProductIsAppliedForHotOnesAreOffered() throws Exception {
        User user = verifiedUser();
        bindCard(user);
        passCheck(user);
        // 102 needs a verified user with a card and a passed check, so those steps come first. pid
        // is passed as the failure message so that a refused application names its product.
        for (String pid : new String[]{"102", "104", "106"}) {
            assertEquals(pid, 0, applyFor(pid).code);
        }
        final ApiApplySuccessAct act = open(ApiApplySuccessAct.class);
        // With 102, 104 and 106 all applied for, the description switches to pd_hot and ordinary
        // products such as 闪电借 are offered instead.
        waitFor("the hot products", () -> act.getString(R.string.pd_hot).equals(text(act.findViewById(R.id.api_apply_desc))));
        assertTrue(shows(act, "闪电借"));
    }

    @Test
    public void recommendedProductsOpenTheirPageAndMoreGoesToTheLoanTab() throws Exception {
        login();
        RecommendProAct act = list(RecommendProAct.class, "闪电借");
        tap(row(act, "闪电借"));
        assertEquals("101", started(ProductDetailAct.class).getStringExtra("pid"));
        tap(act, R.id.recommend_pro_more);
        Intent main = started(MainAct.class);
        assertEquals(1, main.getIntExtra("position", 0));
        // More goes back to MainAct with position 1 and FLAG_ACTIVITY_CLEAR_TOP, which clears any
        // screens stacked above the main one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
