/*
 * Serves the add-review screen: loadRemarks fetches the tag choices shown on it, and saveRemark
 * submits the finished review. The two calls are independent, each bound to the activity's
 * onDestroy and scheduled through SchedulersUtils. saveRemark also reaches outside the screen: it
 * posts a Crate on RxBus when the server accepts the review.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductCommentApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Crate;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.RemarkTag;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.RemarkTagView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加产品评论页面管理类
 */
public class RemarkPresenter extends BasePresenter<RemarkTagView, RxAppCompatActivity> {

    public RemarkPresenter(RemarkTagView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 获取评论标签列表
     */
    public void loadRemarks() {
        // This call takes no parameters, so unlike saveRemark it does not start from
        // createEmptyParams.
        ApiServiceFactory.create(ProductCommentApi.class)
                .getCommentTagList()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<RemarkTag>>() {
                    @Override
                    public void onSuccess(HttpResult<RemarkTag> result) {
                        // A single RemarkTag object arrives in result.data, not a list, and is
                        // handed over as is.
                        view.showRemarkTag(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }

    /**
     * 提交产品评论
     *
     * @param params comment, score, productId, status, checkTime
     */
    public void saveRemark(final Map<String, Object> params) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // putAll copies the caller's entries into the created map, and where a key
                        // is in both, the caller's value wins. The caller's own map is not
                        // changed.
                        map.putAll(params);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        // The filled map is the whole request, with nothing added between the copy
                        // and the call.
                        return ApiServiceFactory.create(ProductCommentApi.class).addProductComment(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    // showLoading is the screen's "saved" callback: it closes the screen. The
                    // review lists reload on Crate.
                    @Override
                    public void onSuccess(HttpResult result) {
                        // The event is posted before the view is told, so listeners hear of the
                        // new review even though the screen closes straight after.
                        RxBus.getInstance().post(new Crate());
                        view.showLoading();
                    }

                    // Neither request on this screen shows a loading indicator.
                    @Override
                    public void setLoading(boolean show) {

                    }
                });
    }
}
