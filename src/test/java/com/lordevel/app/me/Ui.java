package com.lordevel.app.me;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.MiscApi;

import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static com.lordevel.app.AppTest.api;
import static com.lordevel.app.AppTest.find;
import static org.junit.Assert.assertNotNull;

/** What the tests of the "me" screens share: the latest toast and dialog, taps on a text, points. */
final class Ui {
    static final long DAY = 24L * 3600 * 1000;

    private Ui() {
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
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
}
