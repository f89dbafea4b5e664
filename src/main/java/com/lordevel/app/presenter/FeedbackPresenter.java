/*
 * Submits a free-text feedback message for a ProgressView. The text is put under the key feedback
 * in the parameter map from ParamsObservable and sent through submitFeedback. The chain is bound
 * until the activity emits DESTROY and passes through the shared scheduler transformer.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ProgressView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedbackPresenter extends BasePresenter<ProgressView, RxAppCompatActivity> {


    public FeedbackPresenter(ProgressView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void submitFeedback(String feedback) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> stringObjectMap) {

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> params) {
                        // The feedback entry is added inside flatMap, just before the request is
                        // built. The map therefore holds it only once the chain is subscribed.
                        params.put("feedback", feedback);
                        return ApiServiceFactory.create(ProductApi.class).submitFeedback(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        view.showLoading();
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.hideLoading();
                    }
                });
    }
}
