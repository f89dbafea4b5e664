/*
 * Subscriber base that passes each item to handle and only prints any Exception it throws, so one
 * failed item does not end the subscription.
 */
package com.lordevel.app.bus.callback;

import rx.Subscriber;

public abstract class CatchingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        try {
            handle(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void handle(T t);
}
