/*
 * Runs the points mall end to end against the server. Goods are found in the mall grid, exchanged
 * on their detail screen and shown as an order, and the points spent are read back from the
 * server's user. The delivery-address form checks its fields in a fixed order and saves through
 * the server, and the lucky draw spends points on each spin. Ui.earn330 raises the balance to 330
 * where a test needs more than the starting 100. reloadUser refreshes the app's saved user before
 * a screen reads it.
 */
package com.lordevel.app.me;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.me.AddressAct;
import com.lordevel.app.act.me.ExchangeSuccessAct;
import com.lordevel.app.act.me.MallOrderAct;
import com.lordevel.app.act.me.MallProAct;
import com.lordevel.app.act.me.PointLuckyAct;
import com.lordevel.app.act.me.PointMallAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.model.Address;
import com.lordevel.app.model.PayRecord;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: goods, exchange, the order, the delivery address and the lucky draw. */
public class MallTest extends AppTest {

    /**
     * Opens the mall and polls until the named goods are shown, scrolling to the last grid item on
     * every poll because the items load after the screen opens.
     */
    private PointMallAct mallShowing(String goods) throws Exception {
        PointMallAct mall = open(PointMallAct.class);
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.mall_recycler);
        // The goods sit below the header, past the end of this small test screen.
        waitFor("the goods", () -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return shows(mall, goods);
        });
        return mall;
    }

    /**
     * Reads the balance from the server rather than from a screen, so the checks see what was
     * actually spent.
     */
    private String points() {
        return api(CertificationService.class).getUserInfo().toBlocking().first().data.balanceGold;
    }

    @Test
    public void exchangingGoodsSpendsThePointsAndShowsTheOrder() throws Exception {
        login();
        Ui.earn330(server);
        PointMallAct mall = mallShowing("20元购物卡");
        Ui.tapText(Ui.root(mall), "20元购物卡");
        MallProAct goods = follow(MallProAct.class);
        assertTrue(shows(goods, "300积分"));

        tap(goods, R.id.mall_pro_exchange);
        ExchangeSuccessAct done = follow(ExchangeSuccessAct.class);
        // Once the exchange succeeds, the goods screen sets result 40. The 300-point card leaves
        // 330 − 300 = 30.
        assertEquals(40, shadowOf(goods).getResultCode());
        assertEquals("30", points());
        assertTrue(shows(done, "兑换成功"));

        tap(done, R.id.exchange_success_order);
        MallOrderAct order = follow(MallOrderAct.class);
        waitFor("the order", () -> shows(order, "20元购物卡") && shows(order, "300积分"));

        // Back in the mall the user, now reloaded, has too few points for a draw.
        reloadUser();
        // 30 points are too few for a draw, so the start tile only toasts 积分不足 and the balance
        // stays at 30.
        tap(mall, R.id.mall_luck);
        PointLuckyAct lucky = follow(PointLuckyAct.class);
        tapStart(lucky);
        assertEquals("积分不足", toast());
        assertEquals("30", points());
    }

    @Test
    public void goodsBeyondThePointsAreRefused() throws Exception {
        login();
        PointMallAct mall = mallShowing("10元话费");
        // A new user's 100 points are refused for the phone credit. The exchange shows a toast,
        // starts nothing and spends nothing.
        tap(mall, R.id.mall_get_coin);
        assertEquals(PointRuleAct.class.getName(), nextStarted().getComponent().getClassName());
        Ui.tapText(Ui.root(mall), "10元话费");
        MallProAct goods = follow(MallProAct.class);
        tap(goods, R.id.mall_pro_exchange);
        waitFor("the refusal", () -> "积分不足".equals(toast()));
        assertNull(nextStarted());
        assertEquals("100", points());
    }

    /**
     * Pauses a second, taps save and asserts the toast when one is expected. Null is passed for
     * the last save, which closes the form instead.
     */
    private void save(AddressAct act, String expectedToast) throws InterruptedException {
        Thread.sleep(1000);
        tap(act, R.id.address_save);
        if (expectedToast != null) {
            assertEquals(expectedToast, toast());
        }
    }

    @Test
    public void theDeliveryAddressIsCheckedAndSaved() throws Exception {
        login();
        PointMallAct mall = mallShowing("蓝牙耳机");
        Ui.tapText(Ui.root(mall), "蓝牙耳机");
        MallProAct goods = follow(MallProAct.class);
        assertEquals("收货地址", ((TextView) goods.findViewById(R.id.mall_pro_address)).getText().toString());
        tap(goods, R.id.mall_pro_address);
        AddressAct form = follow(AddressAct.class);

        // Save checks the fields in order: the recipient name, an 11-digit mobile (ten digits are
        // refused), the region, and then the detail address.
        save(form, "请输入收货人姓名");
        ((EditText) form.findViewById(R.id.address_people)).setText("张三");
        ((EditText) form.findViewById(R.id.address_mobile)).setText("1380013800");
        save(form, "请输入收货人手机号");
        ((EditText) form.findViewById(R.id.address_mobile)).setText("13800138000");
        save(form, "请选择所在地区");
        tap(form, R.id.address_city);
        // Confirming the region picker's default fills the city field. The chosen text is kept so
        // the second edit can be compared with it.
        Ui.pick("确定");
        settle();
        String region = ((TextView) form.findViewById(R.id.address_city)).getText().toString();
        assertTrue(region, region.length() > 0);
        save(form, "请输入详细地址");
        ((EditText) form.findViewById(R.id.address_detail)).setText("长安街1号");
        save(form, null);
        waitFor("the save", form::isFinishing);

        // The server's score info now carries the address, and the goods screen's address line
        // shows the name, mobile and detail.
        Address saved = api(ScoreShopApi.class).getScoreInfo().toBlocking().first().data.address;
        assertEquals("张三", saved.people);
        assertEquals("长安街1号", saved.detail);
        String shown = ((TextView) goods.findViewById(R.id.mall_pro_address)).getText().toString();
        assertTrue(shown, shown.contains("张三 13800138000") && shown.contains("长安街1号"));

        // Editing it again starts from the saved address.
        Thread.sleep(1000);
        tap(goods, R.id.mall_pro_address);
        AddressAct edit = follow(AddressAct.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.address_people)).getText().toString());
        assertEquals(region, ((TextView) edit.findViewById(R.id.address_city)).getText().toString());
    }

    /**
     * The start tile is the child whose tag equals the Integer -1. Clicking it begins a draw, and
     * settle lets the work that click queues run.
     */
    private static void tapStart(PointLuckyAct act) {
        ViewGroup tiles = (ViewGroup) act.findViewById(R.id.point_lucky_container);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (Integer.valueOf(-1).equals(tile.getTag())) {
                tile.performClick();
            }
        }
        settle();
    }

    @Test
    public void eachDrawCostsAHundredPointsAndLeavesTheServersBalanceShown() throws Exception {
        login();
        Ui.earn330(server);
        reloadUser();
        PointLuckyAct act = open(PointLuckyAct.class);
        waitFor("the winners", () -> shows(act, "138****1201 抽中600积分"));
        assertTrue(shows(act, "我的积分：330"));

        // The screen adds 500 (600 less the cost) for position 5 and takes the cost for the others.
        for (int draw = 0; draw < 3; draw++) {
            // Each draw should add a 幸运大转盘 pay record of 100 points on the server. The shown
            // balance must then match the server's, and the current toast serves as the failure
            // message.
            tapStart(act);
            List<PayRecord> paid = api(CertificationService.class).getPayRecordList().toBlocking().first().data;
            assertEquals("幸运大转盘", paid.get(0).name);
            assertEquals("100", paid.get(0).point);
            // Advances the main looper by six seconds so that delayed work from the draw runs
            // before the balance label is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(toast(), "我的积分：" + points(), ((TextView) act.findViewById(R.id.point_lucky_coin)).getText().toString());
        }
    }
}
