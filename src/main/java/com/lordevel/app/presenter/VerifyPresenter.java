/*
 * Backs the smart-match form. loadBaseInfo fetches the user's stored extra info for the form.
 * verifyIdentity runs three requests in a fixed order: the real-name check, saving the form
 * answers, then fetching the matched recommendations. Each later request starts only after the one
 * before it returned ret 0, and the last result's data reaches the view as a Classify. Both calls
 * stop delivering to the view once the activity is destroyed.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.BaseClassifyView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 智能匹配资料填写页面管理类
 */
public class VerifyPresenter extends BasePresenter<BaseClassifyView, RxAppCompatActivity> {

    public VerifyPresenter(BaseClassifyView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 请求用户基础信息
     */
    public void loadBaseInfo() {
        // Sends the map from createEmptyParams unchanged to getUserExtraInfo.
        ParamsObservable.createEmptyParams()
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<BaseInfo>>>() {
                    @Override
                    public Observable<HttpResult<BaseInfo>> call(Map<String, Object> map) {
                        return ApiServiceFactory.create(ProductApi.class).getUserExtraInfo(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<BaseInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<BaseInfo> result) {
                        view.showBaseInfo(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }

    /**
     * 实名认证，提交用户资料，再获取匹配结果页面
     *
     * @param userName 用户姓名
     * @param userCard 身份证号码
     * @param params   role, carProduction, particleLoan, isSb
     */
    public void verifyIdentity(final String userName, final String userCard,
                               final Map<String, Object> params) {
        // A step whose ret is not 0 is passed on unchanged instead of making the next request, so
        // HttpSubscriber shows its msg.
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // Only the name and ID card number go into this first request; the form
                        // answers in params travel separately to the second step.
                        map.put("userName", userName);
                        map.put("userCard", userCard);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        // The filled map is the whole real-name request.
                        return ApiServiceFactory.create(CertificationService.class).submitRealName(map);
                    }
                })
                .flatMap(new Func1<HttpResult, Observable<? extends HttpResult>>() {
                    @Override
                    public Observable<? extends HttpResult> call(HttpResult result) {
                        // Worked case: submitRealName returns ret 1, so this step re-emits it. The
                        // next step sees ret 1 again and re-emits it too, and the subscriber gets
                        // the real-name failure rather than a later one.
                        if (result.ret != 0) {
                            return Observable.just(result);
                        }
                        // The caller's params map goes to updateUserExtraInfo directly, not
                        // through createEmptyParams, and is neither copied nor changed here.
                        return ApiServiceFactory.create(ProductApi.class).updateUserExtraInfo(params);
                    }
                })
                .flatMap(new Func1<HttpResult, Observable<? extends HttpResult>>() {
                    @Override
                    public Observable<? extends HttpResult> call(HttpResult result) {
                        // The same check applies to the save step's result, so a failed save stops
                        // the chain before the recommendation request.
                        if (result.ret != 0) {
                            return Observable.just(result);
                        }
                        // 推荐类型 1：智能匹配（0 为认证页面，2 为会员页面）
                        return ApiServiceFactory.create(CertificationService.class).getLoanRecommendation(1);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // data is untyped on the raw HttpResult, so it is cast to Classify here,
                        // the type taken to come from getLoanRecommendation.
                        view.showClassify((Classify) result.data);
                    }

                    // showLoading hides the loading view on the screen; on success showClassify does.
                    @Override
                    public void setLoading(boolean show) {
                        if (show) view.showLoading();
                    }
                });
    }
}
