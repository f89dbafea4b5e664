/*
 * Turns clicks on a view into an Observable that passes the first click and drops the rest for one
 * second. bindToLifecycle unsubscribes it at the activity or fragment lifecycle event matching the
 * one it was subscribed in.
 */
package com.lordevel.app.util;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 防抖动
 */
public class ViewClickUtils {

    public static Observable<Void> throttleClicks(View view, RxAppCompatActivity activity) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).compose(activity.bindToLifecycle());
    }

    public static Observable<Void> throttleClicks(View view, RxFragment fragment) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).compose(fragment.bindToLifecycle());
    }

}
