/*
 * Robolectric tests for MainAct beyond the home tab. openWithPush places a JSON payload in the
 * "pushInfo" extra, and the tests check which screen each push type opens. reported scans the
 * server's recorded user acts for a given type, which proves that a launch or a float tap was
 * reported. Further tests cover new intents choosing a tab, the update dialog's storage-permission
 * gate and the download service it starts, the popup message and the search tab's float image, and
 * the two-press back exit.
 */
package com.lordevel.app.product;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.MsgCenterDetailAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.dialog.MsgCenterDialog;
import com.lordevel.app.dialog.UpdateDialog;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.User;
import com.lordevel.app.util.AppDownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, a push opening its screen, the update check and the message popups. */
public class MainActTest extends ProductTestBase {

    private boolean reported(String type) {
        // Returns true on the first act with the given type; false if none match, including when
        // nothing was recorded.
        for (Map<String, String> act : server.userActs()) {
            if (type.equals(act.get("type"))) {
                return true;
            }
        }
        return false;
    }

    private MainAct openWithPush(String json) {
        Bundle extras = new Bundle();
        extras.putString("pushInfo", json);
        return open(MainAct.class, extras);
    }

    @Test
    public void pushOpensTheScreenOfItsTypeAndReportsTheLaunch() throws Exception {
        User user = login();
        openWithPush("{\"type\":1,\"typevalue\":\"101\"}");
        assertEquals("101", started(ProductDetailAct.class).getStringExtra("pid"));
        // A push launch is reported to the server as act type "7".
        waitFor("the launch report", () -> reported("7"));

        openWithPush("{\"type\":3,\"typevalue\":\"https://m.app.example/act.html\"}");
        Intent web = started(WebViewAct.class);
        // Type 3 opens its URL with a query string that carries the session id, and it asks the
        // page to refresh.
        assertTrue(url(web, "https://m.app.example/act.html?").contains(user.sessionId));
        assertTrue(web.getBooleanExtra("refresh", false));

        openWithPush("{\"type\":7,\"typevalue\":\"\"}");
        started(VipCenterAct.class);

        openWithPush("{\"type\":10,\"theme\":\"t\",\"content\":\"审核已通过\",\"createdate\":\"2024-01-01\"}");
        // Type 10 has no typevalue; the message is built from theme, content and createdate and
        // handed to the detail screen.
        MsgCenter msg = (MsgCenter) started(MsgCenterDetailAct.class).getSerializableExtra("msgCenter");
        assertEquals("审核已通过", msg.content);

        // Type 2 opens the search tab filtered by the tag at that index (0 新口子, 1 秒批, 2 大额).
        final MainAct main = openWithPush("{\"type\":2,\"typevalue\":\"2\"}");
        assertTrue(((RadioButton) main.findViewById(R.id.main_search)).isChecked());
        waitFor("the 大额 products", () -> shows(main, "公积金贷"));
        assertEquals("大额", text(main.findViewById(R.id.search_right)));
        // 闪电借 is not in the 大额 tag, so its absence shows the filter was applied.
        assertFalse(shows(main, "闪电借"));
    }

    @Test
    public void reopenedWithPositionOneShowsTheLoanTabOfItsTypeAndWithZeroTheHomeTab() throws Exception {
        login();
        // The controller is built here, not through open, so the test can send new intents to the
        // same running activity.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        try {
            final MainAct main = controller.get();
            settle();
            // 4 = the fifth tag, 信用卡
            controller.newIntent(new Intent().putExtra("position", 1).putExtra("type", 4));
            waitFor("the 信用卡 products", () -> shows(main, "卡卡贷") && !shows(main, "闪电借"));
            assertEquals("信用卡", text(main.findViewById(R.id.search_right)));
            // Position 0 switches back to the home tab.
            controller.newIntent(new Intent().putExtra("position", 0));
            assertTrue(((RadioButton) main.findViewById(R.id.main_home)).isChecked());
        } finally {
            // The activity is torn down in finally so it does not outlive a failing test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void searchTabOpenedByAPushTakesTouches() throws Exception {
        login();
        final MainAct main = openWithPush("{\"type\":2,\"typevalue\":\"0\"}");
        waitFor("the search tab", () -> shows(main, "闪电借"));
        gesture(main, main.findViewById(R.id.search_left));
        // The check is that the amount filter, opened through a push, reacts to a touch.
        assertTrue("the amount filter took no touch", ((RadioButton) main.findViewById(R.id.search_left)).isChecked());
    }

    @Test
    public void updateDialogOffersTheNewerVersionAndDownloadsOnlyWithStorage() throws Exception {
        MainAct main = open(MainAct.class);
        waitFor("the update dialog", () -> shown(UpdateDialog.class) != null);
        UpdateDialog update = shown(UpdateDialog.class);
        assertEquals("1. 优化申请流程\n2. 修复已知问题", text(update.findViewById(R.id.update_dialog_content)));

        tap(update.findViewById(R.id.update_dialog_btn));
        // Without storage permission the tap only asks for it, and the dialog stays open.
        assertEquals(main.getString(R.string.main_per_storage), toast());
        assertTrue(update.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(update.findViewById(R.id.update_dialog_btn));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no download started", download);
        // With permission, the download runs as the AppDownloadUtils service with the APK's url,
        // and the dialog closes.
        assertEquals(AppDownloadUtils.class.getName(), download.getComponent().getClassName());
        assertEquals("https://static.example/app/latest.apk", download.getStringExtra("url"));
        assertFalse(update.isShowing());
    }

    @Test
    public void popupMessageOfTheHomeTabOpensItsScreenAndTheSearchTabFloatsItsImage() throws Exception {
        login();
        final MainAct main = open(MainAct.class);
        waitFor("the popup message", () -> shown(MsgCenterDialog.class) != null);
        // Earlier starts are cleared, so started checks the screen opened by the popup's image.
        forgetStarted();
        tap(shown(MsgCenterDialog.class).findViewById(R.id.hp_dialog_img));
        started(VipCenterAct.class);

        tap(main, R.id.main_search);
        // The float image becomes tappable only once its message has loaded, so the test waits for
        // the listener.
        waitFor("the float image", () -> main.findViewById(R.id.search_float).hasOnClickListeners());
        tap(main, R.id.search_float);
        // Tapping the float is reported as act type "6".
        waitFor("the float message report", () -> reported("6"));
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinHalfASecond() throws Exception {
        MainAct main = open(MainAct.class);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit), toast());
        // The first press only shows the exit toast.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press comes with no time advanced, so it falls within the window and finishes
        // the activity.
        assertTrue(main.isFinishing());
    }
}
