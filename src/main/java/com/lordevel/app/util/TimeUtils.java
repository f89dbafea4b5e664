/*
 * Returns the current Unix time in whole seconds, truncated, as text.
 */
package com.lordevel.app.util;

public class TimeUtils {

    public static String currentTimestamp() {
        long currentTime = System.currentTimeMillis();
        currentTime /= 1000;
        return String.valueOf(currentTime);
    }

}
