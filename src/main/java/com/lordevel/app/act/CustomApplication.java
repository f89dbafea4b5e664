/*
 * Installs MultiDex, initializes GdtUtil, stores itself for getInstance, and starts StatService
 * with automatic tracing; getInstance returns null until onCreate has run.
 */
package com.lordevel.app.act;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.lordevel.app.util.GdtUtil;

/**
 * 继承Application类，初始化操作
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        GdtUtil.initGdt(this);
        instance = this;
        /**
         * 百度统计
         */
        StatService.start(getApplicationContext());
        StatService.autoTrace(this, true, false);
    }
}
