/*
 * Loads a filtered, paged product list and the available filter conditions for a ConditionView
 * hosted in a fragment. loadProducts copies only the filters that are set from LoadParams into the
 * request map, always adds the page number, and calls ProductApi.getLoanList; loadConditions calls
 * getConditionList. Both chains are bound to the fragment's DESTROY event rather than to an
 * activity event, because the presenter is built with an RxFragment. Results go to the view
 * without a ret check, and the loading callbacks drive first-page and next-page display.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.LoadParams;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ConditionView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 产品列表
 */
public class ProductListPresenter extends BasePresenter<ConditionView, RxFragment> {

    public ProductListPresenter(ConditionView view, RxFragment fragment) {
        super(view, fragment);
    }

    /**
     * 加载产品信息列表
     */

    public void loadProducts(final LoadParams params) {
        Observable<HttpResult<List<ProductBean>>> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> p) {

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> newParams) {
                        // Filters that are not set are left out of the map rather than sent empty.
                        // The amount and type fields count as unset when null, the term fields
                        // when 0. Example: minAmount set, maxAmount null, minTerm 0 and maxTerm 12
                        // give minAmount, maxTerms=12 and page, plus loanTag if type is non-null.
                        if(params.minAmount != null) {
                            newParams.put("minAmount",params.minAmount);
                        }

                        if(params.maxAmount != null) {
                            newParams.put("maxAmount",params.maxAmount);
                        }

                        // The map keys differ from the LoadParams field names: type is sent as
                        // "loanTag", and the term fields as "minTerms" and "maxTerms".
                        if(params.type != null) {
                            newParams.put("loanTag",params.type);
                        }

                        if(params.minTerm != 0) {
                            newParams.put("minTerms",params.minTerm);
                        }

                        if(params.maxTerm != 0) {
                            newParams.put("maxTerms",params.maxTerm);
                        }

                        // page is always sent, with no null or zero check.
                        newParams.put("page",params.page);
                        return ApiServiceFactory.create(ProductApi.class)
                                .getLoanList(newParams);

                    }
                });
        // The cast to RxFragment matches the fragment passed to the constructor, so the chain ends
        // at FragmentEvent.DESTROY.
        api.compose(((RxFragment)activity).<HttpResult<List<ProductBean>>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<ProductBean>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> response) {
                        view.showProductList(response.data);
                    }

                    @Override
                    public void setLoading(boolean flag) {
                        // Only a true flag leads to showNextPage; a false flag makes no view call.
                        if(flag) {
                            view.showNextPage();
                        }
                    }
                });
    }

    /**
     * 获取筛选条件信息
     */
    public void loadConditions() {
        Observable<HttpResult<Condition>> api = ParamsObservable.createEmptyParams()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> p) {
                        return p;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Condition>>>() {
                    @Override
                    public Observable<HttpResult<Condition>> call(Map<String, Object> p) {
                        return ApiServiceFactory.create(ProductApi.class)
                                .getConditionList();
                    }
                });
        api.compose( ((RxFragment)activity). <HttpResult<Condition>>
                bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils. <HttpResult<Condition>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Condition>>() {

                    @Override
                    public void onSuccess(HttpResult<Condition> response) {
                        view.showCondition(response.data);
                    }

                    @Override
                    public void setLoading(boolean flag) {
                        // showFirstPage is called whether the flag is true or false.
                        view.showFirstPage();
                    }
                });
    }
}
