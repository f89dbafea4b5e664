package com.lordevel.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.lordevel.app.api.ProductApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android does from the launcher icon: the manifest's
 * Application is created by Robolectric, the MAIN/LAUNCHER activity is resolved from the manifest
 * and started; activities it opens are started in turn.
 */
public final class Launcher {
    private static BackendServer backend;

    private Launcher() {
    }

    /**
     * Starts the backend replacement of stubs/server once on a free loopback port and points the
     * app at it through the setting lordevel.api.url.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("lordevel.api.url", backend.baseUrl());
        }
        return backend;
    }

    /** Resolves and starts the launcher activity of the manifest. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity");
        }
        main.setComponent(new ComponentName(app, info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return start(main);
    }

    /** Starts the activity that the intent names, through its whole start-up. */
    public static Activity start(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(name + " is not in the build yet (see the README: what is still out)");
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the main looper and background work run for up to the given time, and returns the
     * intent of the next activity the app starts, or null.
     */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Signs the mobile up or in on the backend replacement through the app's own API (SMS code,
     * then loginOrRegister) and saves the session as the login screens do.
     */
    public static User login(String mobile) {
        ProductApi api = ApiServiceFactory.create(ProductApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        api.sendVerifyCode(params).toBlocking().first();
        params.put("verifyCode", backend().smsCode(mobile));
        HttpResult<User> result = api.loginOrRegister(params).toBlocking().first();
        if (result.ret != 0) {
            throw new IllegalStateException("login refused: " + result.msg);
        }
        result.data.mobile = mobile;
        UserManager.getInstance().saveUser(result.data);
        return UserManager.getInstance().getUser();
    }

    /**
     * Does what a user does on the guide: pages to its last page and taps it. Returns the screen
     * the guide opens.
     */
    public static Activity enterFromGuide(Activity guide) throws InterruptedException {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last page takes a tap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent next = nextStarted(2000);
        if (next == null) {
            throw new IllegalStateException("the guide opened no screen");
        }
        return start(next);
    }

    /** The activity's class and the texts that show on it, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            } else if (hint != null && hint.length() > 0) {
                out.append("\n  [").append(hint).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
