/*
 * Turns a Base64 string into a Bitmap.
 */
package com.lordevel.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片转换
 */
public class BitmapUtils {

    /**
     * base64转Bitmap（图形验证码）；无法解码时为 null
     */
    public static Bitmap decodeBase64(String base64) {
        // Malformed Base64 makes decode throw IllegalArgumentException rather than return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
