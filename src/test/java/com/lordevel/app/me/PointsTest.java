/*
 * Tests the points screens against the server. It covers MyPointAct's totals and its income and
 * pay tabs, the daily sign-in and 7-day gift on PointRuleAct, the task rows that start their steps
 * and mark the ones that return a done code, an expired session sending the user to login, and
 * paging of the income list. Balances are read from the server through serverUser. Ui.signDays and
 * server.advanceClock build sign-in streaks within one run.
 */
package com.lordevel.app.me;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.act.me.FollowWxAct;
import com.lordevel.app.act.me.MallOrderAct;
import com.lordevel.app.act.me.MyPointAct;
import com.lordevel.app.act.me.PointMallAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.RuleGitDialog;
import com.lordevel.app.dialog.ShareDialog;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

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
        Ui.earn330(server);
        // Exchanging goods 2 through the API spends 300 of the 330 points. The returned order id
        // is later matched against the extra on the order screen.
        String orderId = api(ScoreShopApi.class).changeGoods(Collections.<String, Object>singletonMap("goodsId", 2))
                .toBlocking().first().data.id;
        reloadUser();

        MyPointAct act = open(MyPointAct.class);
        // Surplus 30, total 330 and spent 300 come from the user reloaded just before the screen
        // opened.
        assertEquals("30", ((TextView) act.findViewById(R.id.my_point_surplus)).getText().toString());
        assertEquals("330", ((TextView) act.findViewById(R.id.my_point_total)).getText().toString());
        assertEquals("300", ((TextView) act.findViewById(R.id.my_point_pay)).getText().toString());
        assertTrue(shows(act, "剩余积分") && shows(act, "累计积分") && shows(act, "已用积分"));
        waitFor("the income records", () -> shows(act, "关注公众号") && shows(act, "连续签到7天礼包"));

        tap(act, R.id.my_point_pay_con);
        waitFor("the pay records", () -> shows(act, "20元购物卡"));
        Ui.tapText(Ui.root(act), "20元购物卡");
        MallOrderAct order = follow(MallOrderAct.class);
        assertEquals(orderId, order.getIntent().getStringExtra("orderId"));
        waitFor("the order", () -> shows(order, "20元购物卡"));
        tap(order, R.id.mall_order_mall);
        assertEquals(PointMallAct.class.getName(), nextStarted().getComponent().getClassName());
        tap(act, R.id.my_point_back);
        assertTrue(act.isFinishing());
    }

    @Test
    public void signingInGivesTheDaysPointsOnceADay() throws Exception {
        login();
        PointRuleAct act = open(PointRuleAct.class);
        TextView days = (TextView) act.findViewById(R.id.rule_sign_days);
        // The streak label reads 0 once loaded. A sign-in sets it to 1, turns the button to 已领取
        // and adds 5 to the 100, giving 105.
        waitFor("the streak", () -> "0".contentEquals(days.getText()));

        tap(act, R.id.rule_get_coin);
        waitFor("the sign-in", () -> "签到成功，获得5积分".equals(toast()));
        assertEquals("1", days.getText().toString());
        assertEquals("已领取", ((TextView) act.findViewById(R.id.rule_get_coin)).getText().toString());
        assertEquals("105", serverUser().balanceGold);

        // A second tap on the same day is refused with 今日已签到 and leaves the balance at 105.
        Thread.sleep(1000);
        tap(act, R.id.rule_get_coin);
        assertEquals("今日已签到", toast());
        assertEquals("105", serverUser().balanceGold);
    }

    @Test
    public void theGiftComesOnlyOnTheSeventhDayInARow() throws Exception {
        login();
        PointRuleAct first = open(PointRuleAct.class);
        // Before seven days in a row, tapping the gift only shows a refusal toast.
        tap(first, R.id.rule_gift_container);
        assertEquals("连续签到未满7天", toast());

        // Six signed days and one day forward on the server clock leave today unsigned. The screen
        // then shows 6, and the menu dialog says one more day is needed.
        Ui.signDays(server, 6);
        server.advanceClock(Ui.DAY);
        PointRuleAct act = open(PointRuleAct.class);
        TextView days = (TextView) act.findViewById(R.id.rule_sign_days);
        waitFor("six days", () -> "6".contentEquals(days.getText()));
        shadowOf(act).clickMenuItem(R.id.rule_menu);
        assertEquals("再签到1天可领取礼包", ((TextView) Ui.dialog().findViewById(R.id.rule_dialog_content)).getText().toString());
        Ui.dialog().dismiss();

        // The seventh sign-in unlocks the gift. Tapping it shows RuleGitDialog and adds 100 to the
        // balance.
        tap(act, R.id.rule_get_coin);
        waitFor("the seventh sign-in", () -> "7".contentEquals(days.getText()));
        int before = Integer.parseInt(serverUser().balanceGold);
        tap(act, R.id.rule_gift_container);
        waitFor("the gift", () -> Ui.dialog() instanceof RuleGitDialog && Ui.dialog().isShowing());
        assertEquals(before + 100, Integer.parseInt(serverUser().balanceGold));
    }

    /**
     * Taps a row and asserts that a screen was started, naming the row's resource entry in the
     * failure message if none was. It then checks the screen's class and returns the intent.
     */
    private Intent tapAndExpect(PointRuleAct act, int id, Class<?> next) throws Exception {
        tap(act, id);
        Intent started = nextStarted();
        assertNotNull("no screen from " + act.getResources().getResourceEntryName(id), started);
        assertEquals(next.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theTaskRowsOpenTheirStepsAndMarkTheOnesThatReturnDone() throws Exception {
        login();
        PointRuleAct act = open(PointRuleAct.class);
        tapAndExpect(act, R.id.rule_record, MyPointAct.class);
        // The apply row opens MainAct with position 1.
        assertEquals(1, tapAndExpect(act, R.id.rule_apply, MainAct.class).getIntExtra("position", 0));
        tapAndExpect(act, R.id.rule_user_info, PersonalAct.class);
        tapAndExpect(act, R.id.rule_operator, FaceIDCardAct.class);
        // The ID-card and face step stops at the SDK's licence, never had here (FaceTest).
        tapAndExpect(act, R.id.rule_verified, FaceIDCardAct.class);
        assertTrue(tapAndExpect(act, R.id.rule_invite_friend, WebViewAct.class).getStringExtra("url").contains("invite.html"));

        // The bank and WeChat rows read 已完成 once their step returns its done code, 3 for bank and
        // 4 for WeChat, which receiveResult feeds back to the screen.
        int[] rows = {R.id.rule_bank, R.id.rule_wx};
        Class<?>[] steps = {AddBankAct.class, FollowWxAct.class};
        int[] done = {3, 4};
        for (int i = 0; i < rows.length; i++) {
            Intent step = tapAndExpect(act, rows[i], steps[i]);
            shadowOf(act).receiveResult(step, done[i], null);
            settle();
            assertEquals("已完成", ((TextView) act.findViewById(rows[i])).getText().toString());
        }

        // The invite row needs storage permission. After the grant and a pause, it shows a
        // ShareDialog.
        tap(act, R.id.rule_invite);
        assertEquals("请在设置中允许存储权限", toast());
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1000);
        tap(act, R.id.rule_invite);
        assertTrue(Ui.dialog() instanceof ShareDialog && Ui.dialog().isShowing());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToLogin() throws Exception {
        login();
        // Logging out through the API ends the session the app still holds. The next request from
        // PointRuleAct is refused, so the app clears its login and starts LoginAct.
        api(ProductApi.class).logout(new HashMap<String, Object>()).toBlocking().first();
        open(PointRuleAct.class);
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void theIncomeRecordsComeFifteenAtATime() throws Exception {
        login();
        // Sixteen sign-ins plus the registration reward give 17 income records. The first page
        // holds 15, and the rest arrive after the list is scrolled to its footer.
        Ui.signDays(server, 16);
        MyPointAct act = open(MyPointAct.class);
        RecyclerView list = (RecyclerView) act.findViewById(R.id.p_income_recycler);
        // Rows of the list: the refresh header, the records, the load-more footer.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15 + 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The idle scroll state is sent straight to the list to start its load-more step.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 17 + 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the last record", () -> shows(act, "注册奖励"));
    }
}
