package com.igexin.sdk;

import android.app.Activity;

/**
 * Stand-in for GeTui push's service manager (com.igexin.sdk), which no registry here serves.
 * Plain stand-in: registering does nothing and nothing connects to a push server.
 */
public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }
}
