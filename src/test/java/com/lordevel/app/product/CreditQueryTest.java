/*
 * A Robolectric test that the hot-loans screen lists its products and that tapping a row opens
 * that product's detail page.
 */
package com.lordevel.app.product;

import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.credit.CreditQueryHotAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The hot loans of the loan lookup (CreditProductPresenter.loadProducts) and their rows. */
public class CreditQueryTest extends ProductTestBase {

    @Test
    public void hotLoansAreListedAndOpenTheirPage() throws Exception {
        login();
        final CreditQueryHotAct act = open(CreditQueryHotAct.class);
        waitFor("the hot loans", () -> shows(act, "闪电借"));
        forgetStarted();
        tap(row(act, "闪电借"));
        // 101 is the pid the test server gives this product.
        assertEquals("101", started(ProductDetailAct.class).getStringExtra("pid"));
    }
}
