/*
 * Provides one shared event bus. post pushes any object into a serialized publish subject, and
 * toObservable exposes that stream filtered to one class. A subscriber receives only events posted
 * after it subscribes.
 */
package com.lordevel.app.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    /**
     * Serializing lets post be called from several threads while subscribers still receive events
     * one at a time.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private static volatile RxBus instance = null;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送消息
     *
     * @param event event 参数
     */
    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * 接收消息
     *
     * @param type Class
     * @return Observable<T>
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes only instances of type, so a toObservable(NameHolder.class) subscriber
        // ignores an AmountHolder post.
        return subject.ofType(type);
    }

}
