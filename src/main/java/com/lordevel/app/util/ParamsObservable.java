package com.lordevel.app.util;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * 请求参数
 */
public class ParamsObservable {

    /**
     * Emits a new, empty and mutable map to every subscriber, so callers fill it in doOnNext or
     * flatMap and a resubscription (retry) starts from an empty map again.
     */
    public static Observable<Map<String, Object>> createEmptyParams() {
        return Observable.defer(new Func0<Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call() {
                Map<String, Object> params = new HashMap<>();
                return Observable.just(params);
            }
        });
    }

}
