package com.lordevel.app.me;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertNotNull;

/** What the tests of the "me" screens share: the latest toast and dialog, taps on a text, points. */
final class Ui {
    static final long DAY = 24L * 3600 * 1000;

    private Ui() {
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(root(activity), text) != null;
    }

    /** Taps the text, or the list row that holds it, as a user does. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no text " + text, view);
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Picks an entry of the dialog on top (a bottom sheet, the region picker's 确定, a dialog button). */
    static void pick(String text) {
        tapText(dialog().getWindow().getDecorView(), text);
    }

    static <T> T api(Class<T> cls) {
        return ApiServiceFactory.create(cls);
    }

    /** Signs the saved user in on as many days in a row up to today, through the app's API (5+5+10+... points). */
    static void signDays(BackendServer server, int days) {
        for (int i = 0; i < days; i++) {
            if (i > 0) {
                server.advanceClock(DAY);
            }
            api(CertificationService.class).getSignInContinuous().toBlocking().first();
        }
    }

    /** 330 points for a new user: seven days' sign-in (80), the 7-day gift (100) and the WeChat task (50). */
    static void earn330(BackendServer server) {
        signDays(server, 7);
        api(CertificationService.class).getScoreBySignIn().toBlocking().first();
        api(MiscApi.class).getWechatTask().toBlocking().first();
    }

    /** The user as the server has it now, saved as the app saves a reloaded user. */
    static User reloadUser() {
        User user = api(CertificationService.class).getUserInfo().toBlocking().first().data;
        UserManager.getInstance().saveUser(user);
        return user;
    }
}
