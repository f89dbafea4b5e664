/*
 * Fetches the applied-product list for a screen hosted in a fragment and hands it to the view. The
 * request starts from an empty parameter map and is bound to the fragment's onDestroy, so nothing
 * reaches the view after that. It is then scheduled through SchedulersUtils, and the list in
 * result.data goes to showProductList.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ProductListView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 申请列表页面管理类
 */
public class FragmentProductPresenter extends BasePresenter<ProductListView, RxFragment> {

    public FragmentProductPresenter(ProductListView view, RxFragment fragment) {
        super(view, fragment);
    }

    /**
     * 加载申请完成列表
     */
    public void loadProducts() {
        // The map from createEmptyParams goes straight to getApplyList with nothing added, so the
        // request carries only what that helper puts in.
        ParamsObservable.createEmptyParams()
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).getApplyList(params);
                    }
                })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        // result.data is passed on as it arrives, with no null or empty check
                        // here.
                        view.showProductList(result.data);
                    }

                    // Left empty, so this screen shows no loading indicator for this request.
                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }
}
