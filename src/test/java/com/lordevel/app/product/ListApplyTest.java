/*
 * Robolectric tests for the apply button on a home product row. A guest is sent to login; a web
 * product opens the lender's page and is added to the user's collected products; a product that
 * needs amount and term first shows the join dialog and then its detail page. A VIP-only product
 * asks a non-VIP to buy VIP, and opens once a Beacon arrives on RxBus.
 */
package com.lordevel.app.product;

import android.content.Intent;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.JoinRegisterDialog;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The apply button of a product row: login gate, VIP gate, the join dialog and the answer's code. */
public class ListApplyTest extends ProductTestBase {

    private static void applyOn(MainAct main, String product) {
        // The button is looked up inside the named product's row, so every test taps the apply
        // button of a specific product.
        tap(inRow(main, product, R.id.search_product_list_item_apply));
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        MainAct main = home();
        applyOn(main, "闪电借");
        started(LoginAct.class);
    }

    @Test
    public void webProductOpensTheLendersPageAndIsKept() throws Exception {
        login();
        MainAct main = home();
        applyOn(main, "卡卡贷");
        Intent web = started(WebViewAct.class);
        url(web, "https://lender-h.example/apply");
        assertEquals("卡卡贷", web.getStringExtra("name"));
        // Applying to a web product adds its id 108 to the server's collect list.
        assertTrue(ids(ApiServiceFactory.create(ProductApi.class).getCollectList(new HashMap<String, Object>())
                .toBlocking().first()).contains("108"));
    }

    @Test
    public void apiProductNeedingAmountAndTermGoesToItsPageAfterTheJoinDialog() throws Exception {
        login();
        MainAct main = home();
        applyOn(main, "快易花");
        tap(shown(JoinRegisterDialog.class).findViewById(R.id.join_register_apply));
        Intent detail = started(ProductDetailAct.class);
        assertEquals("104", detail.getStringExtra("pid"));
        // The detail keeps source 1, the value used for the home list.
        assertEquals(1, detail.getIntExtra("source", 0));
    }

    @Test
    public void vipProductAsksForVipAndOpensOnceItIsBought() throws Exception {
        login();
        MainAct main = home();
        applyOn(main, main.getString(R.string.vip_name));
        ConfirmDialog vip = shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.vip_dialog_content), text(vip.findViewById(R.id.confirm_content)));
        tap(vip.findViewById(R.id.confirm_yes));
        started(VipCenterAct.class);

        // The payment screen posts a Beacon once VIP is bought.
        RxBus.getInstance().post(new Beacon());
        // settle lets the RxBus subscriber run before checking which screen it opened.
        settle();
        // Once the Beacon arrives, the VIP product 103 the user tried to apply for is opened.
        assertEquals("103", started(ProductDetailAct.class).getStringExtra("pid"));
    }
}
