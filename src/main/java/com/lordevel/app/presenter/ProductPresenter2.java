/*
 * Fetches the user's favourites list for an activity screen and hands it to the view. The request
 * starts from an empty parameter map and is bound to the activity's onDestroy. It is then
 * scheduled through SchedulersUtils, and the list in result.data goes to showRecommendList.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.RecommendListView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 收藏列表页面管理类
 */
public class ProductPresenter2 extends BasePresenter<RecommendListView, RxAppCompatActivity> {

    public ProductPresenter2(RecommendListView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 加载收藏列表
     */
    public void loadProducts() {
        // The map from createEmptyParams goes unchanged to getCollectList, so the request carries
        // only what that helper adds.
        ParamsObservable.createEmptyParams()
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).getCollectList(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        // The list is passed on as it arrives, with no null or empty check here.
                        view.showRecommendList(result.data);
                    }

                    // Left empty, so no loading indicator is shown for this request.
                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }
}
