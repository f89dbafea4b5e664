/*
 * Shows toasts: each overload that takes a resource id turns it into text through the context, and
 * every overload ends in the four-argument form, which picks the duration.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    public static void show(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown id, before any toast is
        // made.
        show(context, context.getResources().getString(resId), false);
    }

    public static void show(Context context, int resId, boolean isLong) {
        show(context, context.getResources().getString(resId), isLong);
    }

    /**
     * isLong selects Toast.LENGTH_LONG; the two-argument forms show a short toast.
     */
    public static void show(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

}
