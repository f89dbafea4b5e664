package com.lordevel.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.app.api.CertificationService;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens under Robolectric against the backend replacement:
 * each test starts with no saved user, and the screens it opens are closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger MOBILES = new AtomicInteger();

    protected BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = Launcher.backend();
        // UserManager keeps its user in a static field, which outlives each test's Application.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself may refuse a second close
            }
        }
    }

    /** A mobile number no other test has used on the shared server. */
    protected static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
    }

    /** Signs a new user up through the app's API and saves the session, as the login screens do. */
    protected User login() {
        return Launcher.login(newMobile());
    }

    /** Opens the screen with the extras its callers give, through its whole start-up. */
    protected <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** The next screen the app started, or null after the wait. */
    protected Intent nextStarted() throws InterruptedException {
        return Launcher.nextStarted(3000);
    }

    /** Opens the screen the app started last (as Android would); fails if it started none. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent next = nextStarted();
        assertNotNull("no screen was started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper and gives background requests time to answer. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(15);
        }
    }

    /** Runs the main looper until the condition holds (fails after 5 s). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Taps the view as a user does, then lets the app react (taps are throttled per second). */
    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /** The app's API, as its screens call it. */
    public static <T> T api(Class<T> service) {
        return ApiServiceFactory.create(service);
    }

    /** Reloads the user from the server, as the main screen does after a change. */
    public static User reloadUser() {
        UserManager.getInstance().saveUser(api(CertificationService.class).getUserInfo().toBlocking().first().data);
        return UserManager.getInstance().getUser();
    }

    /**
     * WeChat's answer to a payment (-2 cancelled, 0 paid, else failed), sent as WeChat sends it:
     * through the SDK's message channel, to the app's pay-result screen, which is then opened.
     */
    protected void weChatAnswers(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        follow(WXPayEntryActivity.class);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first visible TextView under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
