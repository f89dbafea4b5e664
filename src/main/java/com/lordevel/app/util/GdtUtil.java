package com.lordevel.app.util;

import android.content.Context;

/**
 * 广告行为上报。This is a stand-in: it only logs and sends nothing.
 */
public class GdtUtil {

    public static void initGdt(Context context) {
        Logger.log("gdt init");
    }

    /**
     * actionType such as "START_APP" or "REGISTER"
     */
    public static void logGdtAction(String actionType) {
        Logger.log("gdt action --> " + actionType);
    }

}
