/*
 * Fetches two pieces of data for a classify-picking screen and hands each to the ClassifyPickView:
 * a string shown as a tip, and a Classify object. Each method builds its service through
 * ApiServiceFactory, binds the request to the activity so RxLifecycle unsubscribes it once the
 * activity emits DESTROY, applies the shared scheduler transformer, and passes only successes to
 * the view. Neither setLoading callback does anything.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ClassifyPickView;

public class ClassifyPresenter2 extends BasePresenter<ClassifyPickView, RxAppCompatActivity> {

    public ClassifyPresenter2(ClassifyPickView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Calls getZhimaUrl with -1 and sends the returned string to showTip, not to a classify
     * method.
     */
    public void loadTopClassify() {
        ApiServiceFactory.create(CertificationService.class)
                .getZhimaUrl(-1)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        view.showTip(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }

    /**
     * Calls getLoanRecommendation with 0 and passes result.data unchanged to showClassify. The two
     * load methods share no state, so they can be called in any order.
     */
    public void loadClassify() {
        CertificationService certificationService = ApiServiceFactory.create(CertificationService.class);
        certificationService.getLoanRecommendation(0)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Classify>>() {
                    @Override
                    public void onSuccess(HttpResult<Classify> result) {
                        view.showClassify(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }
}
