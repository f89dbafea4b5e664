/*
 * Reads screen width and height in pixels from the context's DisplayMetrics, and the status bar
 * height from the framework's dimension resource.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 状态栏高度，取系统的 status_bar_height；没有该资源时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier looks the dimen up by name in the android package and returns 0 when it
        // does not exist, hence the > 0 test.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
