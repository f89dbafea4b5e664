package com.lordevel.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import static com.lordevel.app.AppTest.find;
import static org.junit.Assert.assertNotNull;

/** What the account tests look for on a screen, and the account calls they make through the app's API. */
final class Ui {
    private Ui() {
    }

    /**
     * The view a user's touch on the given word reaches: the shown text itself when it takes taps,
     * else the row around it that does.
     */
    static View word(Activity activity, String text) {
        return word(activity.getWindow().getDecorView(), text);
    }

    static View word(Dialog dialog, String text) {
        return word(dialog.getWindow().getDecorView(), text);
    }

    private static View word(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        View touched = found;
        while (!touched.isClickable() && touched.getParent() instanceof View) {
            touched = (View) touched.getParent();
        }
        return touched.isClickable() ? touched : found;
    }

    /** Waits out the app's one-second throttle on taps, before the same button is tapped again. */
    static void nextSecond() throws InterruptedException {
        Thread.sleep(1050);
    }

    /** Every RxBus event class posted from now on, in order. */
    static List<String> busEvents() {
        final List<String> seen = new ArrayList<>();
        RxBus.getInstance().toObservable(Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                seen.add(event.getClass().getSimpleName());
            }
        });
        return seen;
    }

    static ProductApi api() {
        return ApiServiceFactory.create(ProductApi.class);
    }

    /** The session's own password, set through the app's API. */
    static void setPassword(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", password);
        HttpResult result = api().setPassword(params).toBlocking().first();
        if (result.ret != 0) {
            throw new IllegalStateException(result.msg);
        }
    }

    /** The server's answer to a password login (a fresh session; nothing is saved). */
    static HttpResult<User> passwordLogin(String mobile, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        return api().login(params).toBlocking().first();
    }
}
