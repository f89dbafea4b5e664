package com.lordevel.app.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding what a user sees on the product screens: a text, the list row that holds it, the dialog
 * and toast that showed last. The window is tall enough for a whole product list to be laid out.
 */
@Config(qualifiers = "w360dp-h2400dp")
abstract class ProductTestBase extends AppTest {
    static final String ID_CARD = "110105198506151236";

    /**
     * A new user who has passed the real-name check and the ID-card and face step (which needs the
     * SDK's licence, never had here: the test marks it passed), saved as the app saves a refreshed user.
     */
    User verifiedUser() {
        User user = login();
        Map<String, Object> person = new HashMap<>();
        person.put("userName", "张三");
        person.put("userCard", ID_CARD);
        assertEquals(0, ApiServiceFactory.create(CertificationService.class).submitRealName(person).toBlocking().first().ret);
        server.markVerified(user.mobile);
        User fresh = ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first().data;
        UserManager.getInstance().saveUser(fresh);
        return user;
    }

    /** Binds a debit card of the user's own on the server, as the add-card screen does. */
    void bindCard(User user) {
        BankPayApi bank = ApiServiceFactory.create(BankPayApi.class);
        Map<String, Object> card = new HashMap<>();
        card.put("bankCode", "ICBC");
        card.put("cardNo", "6222020200112233445");
        card.put("name", "张三");
        card.put("idCard", ID_CARD);
        card.put("mobilephone", user.mobile);
        card.put("tradePwd", "123456");
        Map<String, Object> code = new HashMap<>();
        code.put("orderNo", bank.sendBindCardVerifyCode(card).toBlocking().first().data.id);
        code.put("verifyCode", server.smsCode(user.mobile));
        assertEquals(0, bank.bindBank(code).toBlocking().first().ret);
    }

    /** The product as the server details it to the user (which records it as viewed). */
    static Product product(String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", pid);
        return ApiServiceFactory.create(ProductApi.class).getProductDetail(params).toBlocking().first().data;
    }

    /** Passes the applicant check of product 102 on the server, as its product page does. */
    static void passCheck(User user) {
        Map<String, Object> check = new HashMap<>();
        check.put("proId", "102");
        check.put("name", "张三");
        check.put("idcard", ID_CARD);
        check.put("mobile", user.mobile);
        assertEquals(0, ApiServiceFactory.create(OrderApi.class).checkUser(check).toBlocking().first().ret);
    }

    /** Applies on the server as the product page does, with the product's default amount and term. */
    static ApplyInfo applyFor(String pid) {
        Product product = product(pid);
        Map<String, Object> apply = new HashMap<>();
        apply.put("proId", pid);
        apply.put("loanAmount", product.defaultAmount);
        apply.put("loanTerms", product.defaultTerms);
        return ApiServiceFactory.create(ProductApi.class).applyProduct(apply).toBlocking().first().data;
    }

    /** The ids of the products the server lists for the user (applications or collections). */
    static List<String> ids(HttpResult<List<ProductBean>> result) {
        List<String> ids = new ArrayList<>();
        for (ProductBean bean : result.data) {
            ids.add(bean.id);
        }
        return ids;
    }

    /** Taps the text as a user does: the tap lands on the nearest view around it that takes taps. */
    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The first view under this one that takes taps (e.g. the page a banner shows). */
    static View firstTappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstTappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view with that id inside the row that shows the text. */
    static View inRow(Activity activity, String text, int id) {
        return row(activity, text).findViewById(id);
    }

    /** A finger put down on the middle of the view, moved by each dy in turn and lifted, through the activity. */
    static void gesture(Activity activity, View view, float... dys) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float dy : dys) {
            y += dy;
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The main screen on its home tab once the products are in. */
    MainAct home() throws Exception {
        final MainAct main = open(MainAct.class);
        waitFor("the home products", () -> shows(main, "闪电借"));
        forgetStarted();
        return main;
    }

    /** The last dialog of that class that was shown, or null. */
    static <D extends Dialog> D shown(Class<D> cls) {
        D found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog)) {
                found = cls.cast(dialog);
            }
        }
        return found;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The url extra of the screen started, asserted to begin so. */
    static String url(Intent started, String begin) {
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith(begin));
        return url;
    }

    /** Forgets the screens started so far, so the next one read is the next one started. */
    static void forgetStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen started, asserted to be of that class. */
    Intent started(Class<?> cls) throws InterruptedException {
        Intent next = nextStarted();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
