/*
 * Loads the prize list for a lucky wheel and fetches a draw result, passing each payload to a
 * LuckyWheelView. Both methods call MiscApi with no parameters through the same chain: bound to
 * the activity's DESTROY event, passed through SchedulersUtils' transformer, then handled by an
 * HttpSubscriber that forwards result.data. Nothing in the code links the two calls, so the view
 * decides their order.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.LuckyResult;
import com.lordevel.app.model.LuckyWheel;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.LuckyWheelView;

import java.util.List;

/**
 * 幸运大转盘管理类
 */
public class LuckyWheelPresenter extends BasePresenter<LuckyWheelView, RxAppCompatActivity> {

    public LuckyWheelPresenter(LuckyWheelView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Fetches one draw result and passes its LuckyResult payload straight to the view, without
     * checking ret or null.
     */
    public void drawLucky() {
        ApiServiceFactory
                .create(MiscApi.class)
                .getLuckyResult()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<LuckyResult>) result);
                    }

                    public void handleResult(HttpResult<LuckyResult> result) {
                        view.showLuckyResult(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // showLoading runs for either flag value.
                        view.showLoading();
                    }
                });
    }

    /**
     * The prize list goes to showLuckyWheels as returned; setLoading below is empty, so this
     * request makes no loading call.
     */
    public void loadWheelPrizes() {
        ApiServiceFactory
                .create(MiscApi.class)
                .getLuckyWheel()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<List<LuckyWheel>>) result);
                    }

                    public void handleResult(HttpResult<List<LuckyWheel>> result) {
                        view.showLuckyWheels(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }
}
