/*
 * Loads the banner header and the first product page of the home screen for a HomeView hosted in a
 * fragment, and reports a page view for an update download. The fragment goes to the base class
 * and is reached through the activity field, so each chain binds until FragmentEvent.DESTROY
 * instead of an activity event. Both load methods pass their setLoading flag straight to
 * view.setLoading. The report call ignores its result.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.HomeView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The presenter is typed on RxFragment, so the lifecycle events passed to bindUntilEvent must be
 * FragmentEvent values.
 */
public class HomePresenter extends BasePresenter<HomeView, RxFragment> {

    public HomePresenter(HomeView view, RxFragment fragment) {
        super(view, fragment);
    }

    /**
     * getBanner takes no arguments. Its HomeHeadBean is shown through showHomeHead.
     */
    public void loadHomeHead() {
        ApiServiceFactory.create(ProductApi.class).getBanner()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<HomeHeadBean>>() {
                    @Override
                    public void onSuccess(HttpResult<HomeHeadBean> result) {
                        view.showHomeHead(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.setLoading(show);
                    }
                });

    }

    public void loadHomeProducts() {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        // The page is always the string 1, so this method only ever fetches the
                        // first page. The presenter keeps no paging state.
                        params.put("page", "1");
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).getHomeProducts(params);
                    }
                })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        view.showProductList(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.setLoading(show);
                    }
                });
    }

    /**
     * The URL is not downloaded here. It is reported through PageViewApi with statusDone, and both
     * callbacks are empty, so nothing reaches the view.
     */
    public void downloadAppUpdate(String downloadUrl) {
        PageViewApi.reportPageView(downloadUrl, Constants.StatusCodes.statusDone)
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                    }

                    @Override
                    public void setLoading(boolean show) {
                    }
                });
    }
}
