/*
 * Reads the install channel from manifest meta-data once and keeps it in a static field for later
 * calls.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：读取清单 application 下的 meta-data UMENG_CHANNEL
 */
public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "official";
    private static String channel;

    /**
     * Read once and kept; without the meta-data the channel is "official".
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Set before the lookup, so any failure below leaves "official" cached and the lookup is
        // not repeated.
        channel = DEFAULT_CHANNEL;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // toString covers values Android stores as numbers: a channel written as 123 comes
                // back as an Integer and yields "123".
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    channel = value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

}
