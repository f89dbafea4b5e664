/*
 * Loads a blacklist report for the report screen by one of two routes. loadReportByKey fetches an
 * existing record by ID card number and record id. loadReport submits identity details and gets
 * the report back from that check. Both routes end in the same showReport call, so the view cannot
 * tell which one produced the Report, and each request is bound to onDestroy and scheduled through
 * SchedulersUtils.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.BlacklistApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Report;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ReportView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 黑名单报告页面管理类
 */
public class ReportPresenter extends BasePresenter<ReportView, RxAppCompatActivity> {

    public ReportPresenter(ReportView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 查看报告记录
     *
     * @param idCard 身份证号码
     * @param id     报告记录id
     */
    public void loadReportByKey(String idCard, int id) {
        // The two values go as direct arguments, with no parameter map from createEmptyParams.
        ApiServiceFactory.create(BlacklistApi.class)
                .getBlacklistDetail(idCard, id)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Report>>() {
                    @Override
                    public void onSuccess(HttpResult<Report> result) {
                        view.showReport(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }

    /**
     * 验证身份，获取报告
     *
     * @param params name, idcard, mobile, noOrder
     */
    public void loadReport(final Map<String, Object> params) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // putAll copies the caller's name, idcard, mobile and noOrder entries into
                        // the created map, replacing any same-named key already there. The
                        // caller's map is left as it was.
                        map.putAll(params);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Report>>>() {
                    @Override
                    public Observable<HttpResult<Report>> call(Map<String, Object> map) {
                        // The filled map is the whole request.
                        return ApiServiceFactory.create(BlacklistApi.class).getBlacklistInfo(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Report>>() {
                    @Override
                    public void onSuccess(HttpResult<Report> result) {
                        view.showReport(result.data);
                    }

                    // Neither request shows a loading indicator.
                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }
}
