/*
 * Tests the in-app web screen. It is opened with url, name and payData extras, loads the url,
 * titles its toolbar with the name and exposes payData to the page through a named JavaScript
 * interface. Link taps are simulated by calling the web client's shouldOverrideUrlLoading. That
 * client routes the app's own scheme to other screens, a phone link to a view intent and a plain
 * web link to the same view. Further tests cover a missing url, the geolocation prompt and back.
 */
package com.lordevel.app.product;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.dialog.ShareDialog;
import com.lordevel.app.util.AliDataBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: the page and title it is given, its JS bridge, its app links and back. */
public class WebViewActTest extends ProductTestBase {

    private WebViewAct page(String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("name", "活动");
        extras.putString("payData", "pay=1");
        WebViewAct act = open(WebViewAct.class, extras);
        // Clears the screens started while opening, so each check sees only the screen its own
        // link starts.
        forgetStarted();
        return act;
    }

    private static ShadowWebView web(WebViewAct act) {
        return shadowOf((WebView) act.findViewById(R.id.webView));
    }

    /** The page follows a link, as a tap on it in the page does. */
    private static void follow(WebViewAct act, String url) {
        WebView view = (WebView) act.findViewById(R.id.webView);
        // Calls the client directly, as a tapped link would reach it, then lets queued work run
        // before the test reads results.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        settle();
    }

    @Test
    public void loadsTheGivenPageUnderItsNameAndHandsThePageItsPayData() throws Exception {
        WebViewAct act = page("https://m.app.example/act.html");
        assertEquals("https://m.app.example/act.html", web(act).getLastLoadedUrl());
        assertEquals("活动", text(act.findViewById(R.id.toolbar_title)));
        assertEquals("pay=1", ((AliDataBridge) web(act).getJavascriptInterface("zlqbJs")).getAliData());
        follow(act, "https://m.app.example/next.html");
        // An ordinary web link loads in the same web view.
        assertEquals("https://m.app.example/next.html", web(act).getLastLoadedUrl());
    }

    @Test
    public void withoutAUrlTheScreenCloses() throws Exception {
        assertTrue(open(WebViewAct.class).isFinishing());
    }

    @Test
    public void appLinksOpenTheirScreens() throws Exception {
        login();
        WebViewAct act = page("https://m.app.example/act.html");
        follow(act, "zlqb://productDetail?id=105");
        assertEquals("105", started(ProductDetailAct.class).getStringExtra("pid"));
        follow(act, "zlqb://toOpenVip");
        started(VipCenterAct.class);
        follow(act, "zlqb://mainLoan");
        // The main-loan link opens the main screen at position 1.
        assertEquals(1, started(MainAct.class).getIntExtra("position", 0));
        follow(act, "tel:4000000000");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // The phone link hands off to a view intent and leaves the web screen open.
        assertFalse(act.isFinishing());
        // A share link may leave out any of its parameters.
        follow(act, "zlqb://wxShare?title=T&content=C");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        follow(act, "zlqb://closeWebView");
        assertTrue(act.isFinishing());
    }

    @Test
    public void aPageHasTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        WebViewAct act = page("https://m.app.example/act.html");
        final List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        web(act).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.app.example/", callback);
        // The page gets no answer until the user chooses in the dialog. A refusal answers false
        // and an approval answers true, in that order.
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        web(act).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.app.example/", callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void backLeavesWhenThePageHasNoHistory() throws Exception {
        WebViewAct act = page("https://m.app.example/act.html");
        tap(act, R.id.toolbar_back);
        // With no page history, back closes the screen instead of going back in the page.
        assertTrue(act.isFinishing());
    }
}
