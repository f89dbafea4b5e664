package com.lordevel.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the app from its launcher entry under Robolectric and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = Launcher.launch();
        System.out.println(Launcher.describe(screen));
    }
}
