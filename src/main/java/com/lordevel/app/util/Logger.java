package com.lordevel.app.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "SampleApp";

    /**
     * A null message is logged as "null".
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

}
