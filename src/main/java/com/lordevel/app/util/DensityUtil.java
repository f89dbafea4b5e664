package com.lordevel.app.util;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel; e.g. 7 dp at density 3.0 gives 21 px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
