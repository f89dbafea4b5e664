package com.lordevel.app.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lordevel.app.R;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.AmountHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP centre (VipCenterAct with its VipFragment) and buying a plan (VipPayAct). */
public class VipTest extends MoneyTest {

    @Test
    public void buysTheDefaultPlanByWeChatFromTheVipCentre() throws Exception {
        login();
        VipCenterAct centre = open(VipCenterAct.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vip_pay).getVisibility());
        tap(centre, R.id.vip_pay);
        VipPayAct plans = follow(VipPayAct.class);
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.vip_pay_recycler);
        waitFor("the three plans", () -> list.getAdapter().getItemCount() == 3);
        ((CheckBox) plans.findViewById(R.id.vip_pay_cb)).setChecked(true);
        tap(plans, R.id.vip_pay_submit);
        PayCenterAct pay = follow(PayCenterAct.class);
        assertEquals("199.00", text(pay, R.id.pay_center_amount));
        tap(pay, R.id.pay_center_submit);
        waitFor("the WeChat order", () -> payments().size() == 1);
        Map<String, Object> payment = payments().get(0);
        assertEquals("wx", payment.get("channel"));
        assertEquals("12", String.valueOf(payment.get("vipMonth")));
        assertFalse(reloadUser().isVip);
        server.markPaid((String) payment.get("orderNo"));
        // WeChat hands its result back to the app, which then asks the server.
        AmountHolder result = new AmountHolder();
        result.amount = 0;
        RxBus.getInstance().post(result);
        waitFor("the paid screens to close", () -> pay.isFinishing() && plans.isFinishing() && centre.isFinishing());
        assertTrue(UserManager.getInstance().getUser().isVip);
        assertTrue(reloadUser().isVip);
    }

    @Test
    public void payNeedsTheAgreementAndLeavingAsksFirst() throws Exception {
        login();
        VipPayAct plans = open(VipPayAct.class);
        tap(plans, R.id.vip_pay_submit);
        assertEquals(str(R.string.vip_pay_agreement_toast), toast());
        plans.onBackPressed();
        tap(dialogView(R.id.confirm_yes));
        assertFalse(plans.isFinishing());
        plans.onBackPressed();
        tap(dialogView(R.id.confirm_no));
        assertTrue(plans.isFinishing());
    }

    @Test
    public void aVipSeesTheEndDateAndNoPayButton() throws Exception {
        login();
        User user = vip("1", "29.00");
        VipCenterAct centre = open(VipCenterAct.class);
        assertEquals(View.GONE, centre.findViewById(R.id.vip_pay).getVisibility());
        assertEquals(str(R.string.vip_end) + user.vipExpire, text(centre, R.id.vip_end));
        tap(centre, R.id.vip_welfare);
        assertEquals(str(R.string.vip_been), toast());
        tap(centre, R.id.vip_back);
        assertTrue(centre.isFinishing());
    }
}
