package com.lordevel.app.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.Launcher;
import com.lordevel.app.R;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.model.User;

import org.junit.After;
import org.junit.Before;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Set-ups and readings shared by the tests of the credit checks and the reviews. */
abstract class CheckTest extends AppTest {
    /** The clock of timers, debounces and tap throttles: it moves only when a test moves it. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void useRealClock() {
        RxJavaHooks.setOnComputationScheduler(null);
    }

    /** Lets the given time pass for the app's timers, then lets the app react. */
    void later(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Taps a view the user tapped a moment ago (taps within a second are dropped). */
    void tapAgain(Activity activity, int id) {
        later(1000);
        tap(activity, id);
    }

    /** An ID number with its check digit, from the first 17 digits. */
    static String idCard(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /** Real-name certification of the signed-in user through the app's API. */
    static User realName(String name, String idCard) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", name);
        params.put("userCard", idCard);
        api(CertificationService.class).submitRealName(params).toBlocking().first();
        return reloadUser();
    }

    /** Buys the one-month VIP plan (3 checks of each kind), paid by the test. */
    User vip() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("isRenew", 0);
        params.put("orderMoney", "29.00");
        params.put("vipMonth", "1");
        server.markPaid(api(PayApi.class).wxPayUnifiedOrder(params).toBlocking().first().data.orderNo);
        return reloadUser();
    }

    /**
     * Pays on the open pay centre by WeChat as a user does; the test marks the order paid and
     * WeChat answers success (0). Returns the order number.
     */
    String payByWx(Activity payCenter) throws Exception {
        final int before = server.payments().size();
        tap(payCenter, R.id.pay_center_submit);
        waitFor("the WeChat order", () -> server.payments().size() > before);
        List<Map<String, Object>> payments = server.payments();
        String orderNo = (String) payments.get(payments.size() - 1).get("orderNo");
        server.markPaid(orderNo);
        weChatAnswers(0);
        waitFor("the pay centre to close", payCenter::isFinishing);
        return orderNo;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that show on the screen. */
    static String shown(Activity activity) {
        return Launcher.describe(activity);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The page shown in the web screen leads to the app's own address, as the lender's page ends. */
    static void pageGoesTo(Activity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        settle();
    }

    /** Taps what holds the text (a row, a chip) as a user does. */
    static void tapText(Activity activity, String text) {
        View view = findContaining(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View findContaining(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findContaining(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
