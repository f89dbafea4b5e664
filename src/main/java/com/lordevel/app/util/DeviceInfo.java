package com.lordevel.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lordevel.app.act.CustomApplication;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * The IMEI as TelephonyManager gives it, or "" when it gives none or refuses (no
     * READ_PHONE_STATE, or a system that keeps it from apps).
     */
    public static String getDeviceImei() {
        Context context = CustomApplication.getInstance().getApplicationContext();
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            return NullSafeUtils.nullToEmpty(manager.getDeviceId());
        } catch (SecurityException e) {
            Logger.log("imei --> " + e.getMessage());
            return "";
        }
    }

}
