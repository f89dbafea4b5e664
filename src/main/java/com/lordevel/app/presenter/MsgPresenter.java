/*
 * Presenter that marks one message as read on the server. The message id and type are put into a
 * parameter map, flatMap turns that map into a readMessage request, and the call is bound to the
 * activity until DESTROY. The response is received and discarded, and loading changes are ignored.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.OptionalView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MsgPresenter
        extends BasePresenter<OptionalView, RxAppCompatActivity> {

    public MsgPresenter(OptionalView inView, RxAppCompatActivity inActivity) {
        super(inView, inActivity);
    }

    /**
     * msgId and msgType are final so the anonymous Action1 below can capture them. They are sent
     * under the keys "id" and "typeMsg".
     */
    public void markMsgRead(final int msgId, final int msgType) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> objectMap) {
                        objectMap.put("id", msgId);
                        objectMap.put("typeMsg", msgType);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> param) {
                        // Each map emitted upstream produces a new CertificationService request,
                        // so the request is only made once the map has been filled.
                        return ApiServiceFactory.create(CertificationService.class).readMessage(param);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    // Success needs no further work here, so the result is accepted and left
                    // unused.
                    public void handleResult(HttpResult result) {
                    }
                });
    }

}
