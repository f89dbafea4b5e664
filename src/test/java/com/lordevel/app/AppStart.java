package com.lordevel.app;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend replacement (stubs/server) and points the app at it, then starts the app from
 * its launcher entry under Robolectric, as a new user: the guide asks for the phone-state
 * permission (the user allows it), the user pages through the guide and taps its last page. Prints
 * each screen that shows, with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("backend replacement: " + Launcher.backend().baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity guide = Launcher.launch();
        Launcher.nextStarted(500);
        System.out.println(Launcher.describe(guide));
        System.out.println(Launcher.describe(Launcher.enterFromGuide(guide)));
    }
}
