/*
 * Loads hot search keywords and searches products by keyword through ProductApi, handing results
 * to a HotView. Both methods start from a ParamsObservable parameter map and switch to the API
 * call in flatMap. They then bind to the activity's DESTROY event and the shared scheduler
 * transformer. loadHotProducts does not pass the map on, while searchProducts adds the keyword to
 * it before sending.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.HotView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 热门标签
 */
public class HotProductPresenter extends BasePresenter<HotView, RxAppCompatActivity> {

    public HotProductPresenter(HotView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 加载热门产品关键字
     */

    public void loadHotProducts() {
        Observable<HttpResult<List<HotBean>>> api= ParamsObservable.createEmptyParams()
                .map(new Func1<Map<String,Object>,Map<String,Object>>() {
                    @Override
                    public Map<String,Object> call(Map<String,Object> map) {
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String,Object>,Observable<HttpResult<List<HotBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<HotBean>>> call(
                            Map<String,Object> map) {
                        // getHotKeys takes no arguments, so the emitted map plays no part in this
                        // request.
                        return ApiServiceFactory.create(ProductApi.class)
                                .getHotKeys();
                    }
                });

        api.compose(activity.<HttpResult<List<HotBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<HotBean>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<HotBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<HotBean>> response) {
                        // The list goes to showHotList without a ret check.
                        view.showHotList(response.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 根据产品关键字获取对应的产品列表
     * @param key 关键字
     */
    public void searchProducts(final String key) {
        Observable<HttpResult<List<ProductBean>>> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(
                            Map<String, Object> searchMap) {
                        // The key is put in the same flatMap step that sends the map, so
                        // searchProducts always receives it under "key".
                        searchMap.put("key",key);
                        return ApiServiceFactory.create(ProductApi.class)
                                .searchProducts(searchMap);
                    }
                });
        // Binding until DESTROY drops a response that arrives after the activity is destroyed, so
        // showProductList is not called on a destroyed activity.
        api.compose( ((RxAppCompatActivity)activity). <HttpResult<List<ProductBean>>>
                    bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <HttpResult<List<ProductBean>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> response) {
                        // response.data goes to the view without a ret check.
                        view.showProductList(response.data);
                    }

                    @Override
                    public void setLoading(boolean isLoading) {
                        // showLoading is called whether the flag is true or false.
                        view.showLoading();
                    }
                });
    }
}
