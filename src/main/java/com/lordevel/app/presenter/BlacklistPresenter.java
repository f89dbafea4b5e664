package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.BlacklistApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.BlackListResult;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.BlacklistView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加黑名单页面管理类
 */
public class BlacklistPresenter extends BasePresenter<BlacklistView, RxAppCompatActivity> {

    public BlacklistPresenter(BlacklistView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 检测是否有已支付未填写的黑名单订单
     */
    public void loadBlacklist() {
        ApiServiceFactory.create(BlacklistApi.class)
                .checkBlackPayInfo()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<BlackListResult>>() {
                    @Override
                    public void onSuccess(HttpResult<BlackListResult> result) {
                        view.showBlackList(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }

    /**
     * 验证身份证和手机号，返回已有报告记录的id
     *
     * @param params phone, idcard, name
     */
    public void submitReport(final Map<String, Object> params) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        map.putAll(params);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(Map<String, Object> map) {
                        return ApiServiceFactory.create(BlacklistApi.class).checkIdCardAndPhone(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        view.showTip(result.data);
                    }

                    // showLoading hides the loading view on the screen, after success and failure alike.
                    @Override
                    public void setLoading(boolean show) {
                        view.showLoading();
                    }
                });
    }
}
