/*
 * Loads two lists for a credit screen: CreditBasic entries for a given loan type, and home
 * products fetched with the parameter map that ParamsObservable emits. Both chains bind to the
 * activity until DESTROY, then apply the shared scheduler transformer, and pass result.data
 * unchanged to the CreditBasicView. The two loads share no state and run independently of each
 * other.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.CreditCardApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.CreditBasicView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CreditProductPresenter extends BasePresenter<CreditBasicView, RxAppCompatActivity> {

    public CreditProductPresenter(CreditBasicView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * loanType goes to getAllLoanList as given. Successes go to showCreditBasics, and changes in
     * the loading state are ignored.
     */
    public void loadCreditBasics(String loanType) {
        ApiServiceFactory.create(CreditCardApi.class)
                .getAllLoanList(loanType)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<CreditBasic>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<CreditBasic>> result) {
                        view.showCreditBasics(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                })
        ;
    }

    /**
     * The map from createEmptyParams is sent as emitted, because no step adds entries before
     * getHomeProducts is called.
     */
    public void loadProducts() {
        ParamsObservable.createEmptyParams()
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).getHomeProducts(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        view.showProductList(result.data);
                    }

                    // Only a true flag reaches the view. A false flag is dropped, so nothing in
                    // this method hides the loading state.
                    @Override
                    public void setLoading(boolean show) {
                        if (show)
                            view.showLoading();

                    }
                });
    }
}
