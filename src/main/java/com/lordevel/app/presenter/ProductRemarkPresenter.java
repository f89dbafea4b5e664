/*
 * Loads one page of comments for a product through ProductCommentApi.getProductCommentDetail and
 * hands the ProRemark result to a RemarkView. The parameter map is filled in doOnNext before
 * flatMap sends it, and the chain is bound to the activity's DESTROY event. The view receives data
 * only when ret is 0, and the loading flag is forwarded to setSubmitEnabled.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductCommentApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.RemarkView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 产品评论信息处理
 */
public class ProductRemarkPresenter extends
        BasePresenter<RemarkView, RxAppCompatActivity> {

    public ProductRemarkPresenter(RemarkView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 获取产品评论列表
     */
    public void loadRemarks(final String productId, final int status,
                            final Pager pager) {
        Observable<HttpResult<ProRemark>> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String,Object>>() {
                    @Override
                    public void call(Map<String,Object> map) {
                        map.put("productId",productId);
                        // Only a positive status is sent; 0 or a negative value omits the key.
                        // Example: status 2 sends status=2, and status 0 sends no status key.
                        if(status > 0) {
                            map.put("status",status);
                        }
                        // Paging values come straight from the pager: startIndex 40 and pageSize
                        // 20 are sent unchanged.
                        map.put("startIndex",pager.startIndex);
                        map.put("pageSize",pager.pageSize);
                    }
                })
                .flatMap(new Func1<Map<String,Object>,Observable<HttpResult<ProRemark>>>() {
                    @Override
                    public Observable<HttpResult<ProRemark>> call(Map<String,Object> params) {
                        return ApiServiceFactory.create(ProductCommentApi.class)
                                .getProductCommentDetail(params);
                    }
                });
        api.compose(activity.<HttpResult<ProRemark>>bindUntilEvent(
                ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<ProRemark>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<ProRemark>>() {

                    @Override
                    public void onSuccess(HttpResult<ProRemark> response) {
                        if(response.ret == 0) {
                            view.showProRemark(response.data);
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // setSubmitEnabled receives the loading flag itself: it gets true while
                        // loading is true and false when loading is false.
                        view.setSubmitEnabled(loading);
                    }
                });
    }
}
