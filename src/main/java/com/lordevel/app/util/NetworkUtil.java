/*
 * Reports whether the default network is connected, using the application context so callers need
 * no Context of their own.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordevel.app.act.CustomApplication;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static boolean isConnected() {
        Context context = CustomApplication.getInstance().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the check below treats that as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
