package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Stats (com.baidu.mobstat.StatService), which no registry here serves.
 * Plain stand-in: the app's calls are accepted and nothing is recorded or sent.
 */
public class StatService {

    public static void start(Context context) {
    }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTrack) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
