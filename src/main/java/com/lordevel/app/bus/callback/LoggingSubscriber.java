/*
 * Subscriber base that forwards each item to handle without a try and logs only the message of a
 * stream error.
 */
package com.lordevel.app.bus.callback;

import com.lordevel.app.util.Logger;

import rx.Subscriber;

public abstract class LoggingSubscriber<T> extends Subscriber<T> {
    public abstract void handle(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        handle(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("RxEvent ---> " + e.getMessage());
    }
}
