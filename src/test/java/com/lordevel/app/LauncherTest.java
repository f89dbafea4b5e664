/*
 * Starts the app from its launcher entry and follows the guide. A new user who granted the
 * phone-state permission goes on to LoginRegisterAct. A user with a saved session goes to MainAct
 * instead, where each of the three tabs is tapped and its fragment checked.
 */
package com.lordevel.app;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lordevel.app.act.LoginRegisterAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.fragment.HomeFragment;
import com.lordevel.app.fragment.MyFragment;
import com.lordevel.app.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher entry, as Android does, through the guide. */
public class LauncherTest extends AppTest {

    private boolean guideReported() {
        // Scans the user actions the server has recorded for one of type "12", which the first
        // test waits on as the guide's page-view report.
        for (Map<String, String> act : server.userActs()) {
            if ("12".equals(act.get("type"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newUserGoesFromTheGuideToLoginOrRegister() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity guide = Launcher.launch();
        // With the phone-state permission granted, the guide reports its page view.
        waitFor("the guide's page-view report", this::guideReported);
        Activity next = Launcher.enterFromGuide(guide);
        assertEquals(LoginRegisterAct.class, next.getClass());
        // The guide finishes itself once it has opened the next screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedSessionGoesFromTheGuideToTheMainScreenWithThreeTabs() throws Exception {
        // login() signs up a fresh number and saves its session before the app is started.
        login();
        startApp(); // a new process: the saved session is all that is left
        Activity main = Launcher.enterFromGuide(Launcher.launch());
        assertEquals(MainAct.class, main.getClass());
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_rg);
        assertEquals(3, tabs.getChildCount());
        Class<?>[] shown = {HomeFragment.class, SearchFragment.class, MyFragment.class};
        int[] ids = {R.id.main_home, R.id.main_search, R.id.main_self};
        for (int i = 0; i < 3; i++) {
            tap(main, ids[i]);
            Fragment fragment = ((MainAct) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
            boolean visible = false;
            for (Fragment f : ((MainAct) main).getSupportFragmentManager().getFragments()) {
                if (shown[i].isInstance(f) && f.isVisible()) {
                    visible = true;
                }
            }
            // A tab passes if a fragment of its class is visible, or failing that if the fragment
            // in main_container is of its class.
            assertTrue(shown[i].getSimpleName() + " shows", visible || shown[i].isInstance(fragment));
        }
    }
}
