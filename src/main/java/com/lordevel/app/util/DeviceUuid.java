package com.lordevel.app.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordevel.app.act.CustomApplication;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceUuid {

    private static String uuid;

    /**
     * A name-based UUID of ANDROID_ID, so it stays the same across launches; a random one when the
     * system gives no ANDROID_ID.
     */
    public static synchronized String getUuid() {
        if (uuid == null) {
            Context context = CustomApplication.getInstance().getApplicationContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                uuid = UUID.randomUUID().toString();
            } else {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
        }
        return uuid;
    }

}
