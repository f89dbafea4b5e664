package com.lordevel.app.me;

import android.content.Intent;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.act.me.MallOrderAct;
import com.lordevel.app.act.me.MyPointAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.RuleGitDialog;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.Collections;

import static com.lordevel.app.me.Ui.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points (totals, income and pay records) and the sign-in with its 7-day gift. */
public class PointsTest extends com.lordevel.app.AppTest {

    private User serverUser() {
        return api(CertificationService.class).getUserInfo().toBlocking().first().data;
    }

    @Test
    public void myPointsShowTheTotalsAndBothRecordTabs() throws Exception {
        login();
        Ui.signDays(server, 7);
        api(CertificationService.class).getScoreBySignIn().toBlocking().first();
        api(MiscApi.class).getWechatTask().toBlocking().first();
        String orderId = api(ScoreShopApi.class).changeGoods(Collections.<String, Object>singletonMap("goodsId", 2))
                .toBlocking().first().data.id;
        UserManager.getInstance().saveUser(serverUser());

        MyPointAct act = open(MyPointAct.class);
        assertEquals("30", ((TextView) act.findViewById(R.id.my_point_surplus)).getText().toString());
        assertEquals("330", ((TextView) act.findViewById(R.id.my_point_total)).getText().toString());
        assertEquals("300", ((TextView) act.findViewById(R.id.my_point_pay)).getText().toString());
        waitFor("the income records", () -> Ui.shows(act, "关注公众号") && Ui.shows(act, "连续签到7天礼包"));

        tap(act, R.id.my_point_pay_con);
        waitFor("the pay records", () -> Ui.shows(act, "20元购物卡"));
        Ui.tapText(Ui.root(act), "20元购物卡");
        Intent order = nextStarted();
        assertEquals(MallOrderAct.class.getName(), order.getComponent().getClassName());
        assertEquals(orderId, order.getStringExtra("orderId"));
        assertTrue(order.getBooleanExtra("goMall", false));
    }

    @Test
    public void signingInGivesTheDaysPointsOnceADay() throws Exception {
        login();
        PointRuleAct act = open(PointRuleAct.class);
        TextView days = (TextView) act.findViewById(R.id.rule_sign_days);
        waitFor("the streak", () -> "0".contentEquals(days.getText()));

        tap(act, R.id.rule_get_coin);
        waitFor("the sign-in", () -> "签到成功，获得5积分".equals(Ui.toast()));
        assertEquals("1", days.getText().toString());
        assertEquals("已领取", ((TextView) act.findViewById(R.id.rule_get_coin)).getText().toString());
        assertEquals("105", serverUser().balanceGold);

        Thread.sleep(1000);
        tap(act, R.id.rule_get_coin);
        assertEquals("今日已签到", Ui.toast());
        assertEquals("105", serverUser().balanceGold);
    }

    @Test
    public void theGiftComesOnlyOnTheSeventhDayInARow() throws Exception {
        login();
        PointRuleAct first = open(PointRuleAct.class);
        tap(first, R.id.rule_gift_container);
        assertEquals("连续签到未满7天", Ui.toast());

        Ui.signDays(server, 6);
        server.advanceClock(Ui.DAY);
        PointRuleAct act = open(PointRuleAct.class);
        TextView days = (TextView) act.findViewById(R.id.rule_sign_days);
        waitFor("six days", () -> "6".contentEquals(days.getText()));
        shadowOf(act).clickMenuItem(R.id.rule_menu);
        assertEquals("再签到1天可领取礼包", ((TextView) Ui.dialog().findViewById(R.id.rule_dialog_content)).getText().toString());
        Ui.dialog().dismiss();

        tap(act, R.id.rule_get_coin);
        waitFor("the seventh sign-in", () -> "7".contentEquals(days.getText()));
        int before = Integer.parseInt(serverUser().balanceGold);
        tap(act, R.id.rule_gift_container);
        waitFor("the gift", () -> Ui.dialog() instanceof RuleGitDialog && Ui.dialog().isShowing());
        assertEquals(before + 100, Integer.parseInt(serverUser().balanceGold));
    }
}
