/*
 * Robolectric tests for the home tab of MainAct, run with the fake server's products. They check
 * that rows, classifies, the banner and the header buttons start the right screens, and that a
 * guest is sent to login instead. They also check that the unread badge shows the sum of the
 * server's two counts, and that two pulls at the list's end switch to the search tab. The location
 * tests reset LocationManager's stored city first, then follow a city picked in SwitchCityAct or a
 * location fix injected into LocationClient through to the label and the stored event.
 */
package com.lordevel.app.product;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.list.BlackListAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.data.LocationManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.UnReadMsg;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its product rows, classifies, banner, footer, header buttons, badge and location. */
public class HomeFragmentTest extends ProductTestBase {

    @Test
    public void productRowOpensItsDetailWithTheHomeSource() throws Exception {
        login();
        MainAct main = home();
        // One classify title and one banner text must both be on screen.
        assertTrue(shows(main, "新产品上线") && shows(main, "新用户注册即送100积分"));
        tap(row(main, "闪电借"));
        Intent detail = started(ProductDetailAct.class);
        assertEquals("101", detail.getStringExtra("pid"));
        // source 1 marks a detail opened from the home list; the 0 default makes a missing extra
        // fail.
        assertEquals(1, detail.getIntExtra("source", 0));
    }

    @Test
    public void vipProductRowAsksANonVipToBecomeOne() throws Exception {
        login();
        MainAct main = home();
        tap(row(main, main.getString(R.string.vip_name)));
        ConfirmDialog vip = shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.vip_dialog_content), text(vip.findViewById(R.id.confirm_content)));
        tap(vip.findViewById(R.id.confirm_yes));
        started(VipCenterAct.class);
        // Only the VIP centre opens; the product's detail must not be started as well.
        assertNull(nextStarted());
    }

    @Test
    public void guestIsSentToLoginFromProductsClassifiesBannerAndMessages() throws Exception {
        MainAct main = home();
        tap(row(main, "闪电借"));
        started(LoginAct.class);
        tapText(main, "新产品上线");
        started(LoginAct.class);
        // The banner's first tappable child stands for any banner item.
        tap(firstTappable(main.findViewById(R.id.home_banner)));
        started(LoginAct.class);
        tap(main, R.id.home_msg_center);
        started(LoginAct.class);
    }

    @Test
    public void footerHeaderAndMoreOpenTheirPlaces() throws Exception {
        login();
        MainAct main = home();
        tapText(main, main.getString(R.string.contact_check_title));
        started(ContactCheckAct.class);
        tapText(main, main.getString(R.string.operator_check_title));
        started(OperatorCheckAct.class);
        tapText(main, main.getString(R.string.add_list_title));
        // The blacklist entry opens BlackListAct, and its find button leads on to AddBlackListAct.
        tap(follow(BlackListAct.class), R.id.black_list_find);
        started(AddBlackListAct.class);
        tapText(main, main.getString(R.string.my_vip_));
        started(VipCenterAct.class);
        tap(main, R.id.home_sign);
        started(PointRuleAct.class);
        tap(main, R.id.home_msg_center);
        started(MsgCenterAct.class);
        tap(main.findViewById(R.id.home_more_pro));
        // "More products" does not start an activity; it switches to the search tab.
        assertTrue(((RadioButton) main.findViewById(R.id.main_search)).isChecked());
    }

    @Test
    public void unreadBadgeShowsTheServersCount() throws Exception {
        login();
        UnReadMsg unread = ApiServiceFactory.create(CertificationService.class).getUnReadMsg().toBlocking().first().data;
        // The badge shows systemNum plus welfareNum; for example, 2 system and 3 welfare messages
        // give "3"? No: they give "5".
        final String count = String.valueOf(unread.systemNum + unread.welfareNum);
        final MainAct main = home();
        final TextView badge = (TextView) main.findViewById(R.id.home_msg_unRead);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && count.contentEquals(badge.getText()));
    }

    @Test
    public void pullingUpTwiceAtTheListsEndMovesToTheSearchTab() throws Exception {
        MainAct main = home();
        // The list fits the window, so it is at its end: two upward moves count as pulls.
        gesture(main, main.findViewById(R.id.home_recycler), -30, -30, -30, -30);
        // The tab is checked only after the main looper has been idled for 1.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((RadioButton) main.findViewById(R.id.main_search)).isChecked());
    }

    @Test
    public void tappingTheCityPicksAnotherThatTheHomeTabShowsAndKeeps() throws Exception {
        // Clearing the stored event makes the label start from the home_city default.
        LocationManager.getInstance().setEvent(null);
        MainAct main = home();
        TextView city = (TextView) main.findViewById(R.id.home_city);
        assertEquals(main.getString(R.string.home_city), city.getText().toString());
        tap(city);
        SwitchCityAct picker = follow(SwitchCityAct.class);
        // The picker receives the city currently on the label.
        assertEquals(city.getText().toString(), ((SwitchCityEvent) picker.getIntent().getSerializableExtra("cityInfo")).city);
        waitFor("the cities", () -> shows(picker, "宁波"));
        tapText(picker, "宁波");
        // The picker's result is delivered to MainAct by hand, as the system would on return.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("宁波", city.getText().toString());
        SwitchCityEvent event = LocationManager.getInstance().getCityEvent();
        assertEquals("宁波", event.city);
        assertEquals("浙江省", event.province);
    }

    @Test
    public void locationFixIsKeptWithoutTheCountryAndTheMunicipalitySuffix() throws Exception {
        LocationManager.getInstance().setEvent(null);
        BDLocation fix = new BDLocation();
        fix.setProvince("上海市");
        fix.setCity("上海市");
        fix.setAddrStr("中国上海市黄浦区南京东路1号");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // This fix is what LocationClient reports; the finally block resets it so later tests do
        // not get it.
        LocationClient.setLocation(fix);
        // The location permissions are granted before the home tab starts, so it can ask for the
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        MainAct main;
        try {
            main = home();
            waitFor("the location fix", () -> "上海市".equals(LocationManager.getInstance().getCityEvent().city));
        } finally {
            LocationClient.setLocation(null);
        }
        assertEquals("上海市", text(main.findViewById(R.id.home_city)));
        SwitchCityEvent event = LocationManager.getInstance().getCityEvent();
        // The province is stored as 上海 without the 市 suffix, the city keeps 上海市, and the address
        // drops the leading 中国.
        assertEquals("上海", event.province);
        assertEquals("上海市黄浦区南京东路1号", event.address);
        assertEquals(31.23, event.lat, 1e-9);
    }
}
