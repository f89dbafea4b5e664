/*
 * Loads a page of replies for one comment and submits new replies, both through ProductCommentApi.
 * loadReplies fills the emitted parameter map in doOnNext with the comment id and the pager's
 * start index and page size; flatMap then sends that same map to getReplyList. submitReply sends
 * the caller's map as given. Results reach the ReplyView only when ret is 0, and each chain is
 * bound to the activity's DESTROY event.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductCommentApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.Reply;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.ReplyView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 请求评论信息
 */
public class CommentPresenter extends
        BasePresenter<ReplyView,RxAppCompatActivity> {

    public CommentPresenter(ReplyView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 根据评论ID获取相关评论信息
     */
    public void loadReplies(final int commentId, final Pager pager) {
        // doOnNext runs before flatMap on the same emitted map, so all three keys are present when
        // getReplyList is called. Example: commentId 7 with a pager at startIndex 20 and pageSize
        // 10 sends commentId=7, startIndex=20 and pageSize=10.
        Observable<HttpResult<List<Reply>>> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("commentId", commentId);
                        params.put("startIndex", pager.startIndex);
                        params.put("pageSize",pager.pageSize);
                    }
                })
                .flatMap(
                        new Func1<Map<String,Object>,Observable<HttpResult<List<Reply>>>>() {
                            @Override
                            public Observable<HttpResult<List<Reply>>> call(
                                    Map<String, Object> replyMap) {
                                return ApiServiceFactory.create(ProductCommentApi.class)
                                        .getReplyList(replyMap);
                            }
                        }
                );
        api.compose(activity.<HttpResult<List<Reply>>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<Reply>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<Reply>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<Reply>> response) {
                        // A non-zero ret leaves the view unchanged.
                        if(response.ret == 0) {
                            view.showReplies(response.data);
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    /**
     * 提交评论信息
     */
    public void submitReply(Map<String, Object> map) {
        // Observable.just wraps the caller's map directly, so the map must already hold every
        // field submitReProductComment needs; this method adds none.
        Observable<HttpResult> api = Observable.just(map)
                .flatMap(new Func1<Map<String,Object>,Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> submitMap) {
                        return ApiServiceFactory.create(ProductCommentApi.class)
                                .submitReProductComment(submitMap);
                    }
                });
        api.compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response) {
                        // On ret 0 the view is told showLoading; any other ret makes no view call
                        // from here.
                        if(response.ret == 0) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Unlike loadReplies, the loading flag is forwarded to the view as it is.
                        view.setLoading(loading);
                    }
                });
    }
}
