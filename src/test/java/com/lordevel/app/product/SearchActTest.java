/*
 * Drives the product search screen through the shared test base. Each test opens the screen and
 * waits for the hot keys to load. It then searches by tapping a hot key, by typing, or with the
 * button. It checks which results show, that the hot-key block hides, and which product the detail
 * screen gets from a result row.
 */
package com.lordevel.app.product;

import android.view.View;
import android.widget.EditText;

import com.lordevel.app.R;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SearchAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen: hot keys, searching by tag, by typing and by the button, the results. */
public class SearchActTest extends ProductTestBase {

    /**
     * Opens the screen and blocks until one known hot key has appeared, so every test starts from
     * loaded keys.
     */
    private SearchAct search() throws Exception {
        final SearchAct search = open(SearchAct.class);
        waitFor("the hot keys", () -> shows(search, "公积金"));
        return search;
    }

    @Test
    public void hotKeyTapShowsItsProductsInPlaceOfTheKeys() throws Exception {
        final SearchAct search = search();
        assertTrue(shows(search, "信用卡"));
        tapText(search, "公积金");
        waitFor("the results", () -> shows(search, "公积金贷"));
        assertEquals(View.GONE, search.findViewById(R.id.search_product_hot_layout).getVisibility());
        tap(row(search, "公积金贷"));
        // The tapped result row starts the detail screen with that product's id in the pid extra.
        assertEquals("105", started(ProductDetailAct.class).getStringExtra("pid"));
    }

    @Test
    public void typingSearchesOnceTheUserPauses() throws Exception {
        final SearchAct search = search();
        ((EditText) search.findViewById(R.id.search_product_ed)).setText(" 卡卡 ");
        waitFor("the results", () -> shows(search, "卡卡贷"));
        assertTrue(!shows(search, "闪电借"));
    }

    @Test
    public void buttonSearchesTheTypedKeyAndSaysSoWhenNothingMatches() throws Exception {
        final SearchAct search = search();
        // With the box still empty, the button leaves the hot keys showing.
        tap(search, R.id.search_product_btn);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_product_hot_layout).getVisibility());
        ((EditText) search.findViewById(R.id.search_product_ed)).setText("无此产品");
        tap(search, R.id.search_product_btn);
        waitFor("the empty result", () -> "查不到相关结果，请换个关键词试试".equals(toast()));
        tap(search, R.id.search_product_back);
        assertTrue(search.isFinishing());
    }
}
