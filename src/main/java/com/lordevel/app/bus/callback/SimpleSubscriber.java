package com.lordevel.app.bus.callback;

import com.lordevel.app.util.Logger;

import rx.Subscriber;

/**
 * onNext does nothing unless overridden; onFinish(true) follows completion and onFinish(false) an
 * error.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    public abstract void onFinish(boolean success);

    @Override
    public void onCompleted() {
        onFinish(true);
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("onError ---> " + e.toString());
        onFinish(false);
    }

    @Override
    public void onNext(T t) {

    }
}
