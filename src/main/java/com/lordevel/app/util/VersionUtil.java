/*
 * Reads the app's own versionName from the package manager through the application context.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lordevel.app.act.CustomApplication;

/**
 * 版本号
 */
public class VersionUtil {

    /**
     * The manifest's versionName, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = CustomApplication.getInstance().getApplicationContext();
        try {
            // Flags 0 fetch the basic PackageInfo, which already holds versionName; that field can
            // be null, so it is turned into an empty string.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return NullSafeUtils.nullToEmpty(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
