/*
 * Handles the bank-card screen: binding a card, listing cards and two order steps, each reported
 * to a BankView. Every method wraps one API call in the same chain, bound to the activity's
 * DESTROY event, passed through SchedulersUtils' transformer and ended in an anonymous
 * HttpSubscriber whose handleResult picks the view method. Parameter maps come from the caller and
 * are handed on unchanged. The presenter keeps no state, so call order is left to the screen.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.Bank;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.BankView;

import java.util.List;
import java.util.Map;

/**
 * 用户银行卡管理页面
 */
public class BankPresenter extends BasePresenter<BankView, RxAppCompatActivity> {

    /**
     * The view receives each result and the activity's lifecycle ends each request; both go to
     * BasePresenter.
     */
    public BankPresenter(BankView view, RxAppCompatActivity activity) {
        super(view, activity);
    }


    /**
     * Sends the caller's params to BankPayApi.sendBindCardVerifyCode and shows the returned
     * BankOrder. The map is neither read nor checked here.
     */
    public void addBank(Map<String, Object> params) {

        ApiServiceFactory
                .create(BankPayApi.class)
                .sendBindCardVerifyCode(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<BankOrder>) result);
                    }

                    public void handleResult(HttpResult<BankOrder> result) {
                        view.showBankOrder(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // hideLoading runs for either value of the flag.
                        view.hideLoading();
                    }
                });
    }


    /**
     * 更新银行卡信息
     */
    public void updateBank(Map<String, Object> params) {

        // bindBank's reply data is ignored; success only switches the view to its empty state.
        ApiServiceFactory
                .create(BankPayApi.class)
                .bindBank(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {
                        view.showEmpty();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 返回用户完成认证后的银行卡列表
     */
    public void loadBankList() {
        // Takes no parameters; result.data is passed to showBankList as returned, whether the list
        // is empty or not.
        ApiServiceFactory
                .create(BankPayApi.class)
                .getBankList()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        // onSuccess casts to the raw HttpResult, and handleResult's parameter
                        // narrows it to HttpResult<List<Bank>> without any check.
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult<List<Bank>> result) {
                        view.showBankList(result.data);
                    }

                    // Empty, so this request makes no loading call on the view.
                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }


    /**
     * Sends params to OrderApi.bindCardReady; success calls view.showLoading without reading the
     * reply.
     */
    public void applyOrder(Map<String, Object> params) {

        ApiServiceFactory
                .create(OrderApi.class)
                .bindCardReady(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {
                        view.showLoading();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends params to OrderApi.bindCardSure; success shows the empty state, the same view call
     * updateBank makes.
     */
    public void cancelOrder(Map<String, Object> params) {

        ApiServiceFactory
                .create(OrderApi.class)
                .bindCardSure(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {
                        view.showEmpty();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // hideLoading runs for either flag value, as in the other bind-card
                        // methods.
                        view.hideLoading();
                    }
                });
    }
}
