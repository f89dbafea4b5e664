/*
 * Fetches classification entries for the home screen and reports a page view; each request is
 * bound to the activity lifecycle and goes through the shared scheduler transformer.
 * loadClassifies requests MiscApi.getOpenPage and passes only the first entry of the returned list
 * to the view. loadBanners sends a page-view report built by PageViewApi with
 * Constants.StatusCodes.statusFailed and ignores the response.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ClassifyView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 首页分类功能
 */
public class ClassifyPresenter extends BasePresenter<ClassifyView,RxAppCompatActivity> {

    public ClassifyPresenter(ClassifyView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 加载首页分类信息
     */
    public void loadClassifies() {
        ApiServiceFactory.create(MiscApi.class)
                .getOpenPage()
                .doOnNext(new Action1<HttpResult<List<Classify>>>() {
                    @Override
                    public void call(HttpResult<List<Classify>> result) {
                        if(result.ret == 0) {
                            result.data.size();
                        }
                    }
                })
                .compose((activity). <HttpResult<List<Classify>>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <HttpResult<List<Classify>>> schedulersTransformer())
                .subscribe(new HttpSubscriber< HttpResult<List<Classify>>>() {

                    // ret is not checked here; data is used whatever code the result carries.
                    @Override
                    public void onSuccess(HttpResult<List<Classify>> response) {
                        List<Classify> data = response.data;
                        // Only index 0 is shown. An empty list skips the view call, so get(0) is
                        // never reached on an empty list. Example: [a, b, c] shows a.
                        if(data.size() > 0) {
                            view.showClassify(data.get(0));
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 上报页面信息
     */
    public void loadBanners() {
        // The report observable comes ready-made from PageViewApi. This method only binds it to
        // DESTROY, applies the scheduler transformer and subscribes, and onSuccess leaves the
        // result unused.
        Observable<HttpResult> api =
        PageViewApi.reportPageView(Constants.StatusCodes.statusFailed);
                api.compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                        .subscribe(new HttpSubscriber<HttpResult>() {

                            @Override
                            public void onSuccess(HttpResult response) {
                            }

                            @Override
                            public void setLoading(boolean loading) {

                            }
                        });
    }
}
