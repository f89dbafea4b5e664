/*
 * Serves the product detail screen: product detail, recommended list, comments, applying,
 * page-view reports and a service URL, each reported to a ProductView. Most methods wrap one API
 * call in a chain bound to the activity's DESTROY event and passed through SchedulersUtils'
 * transformer; submitApply and the two report methods start from ApplyRequest and PageViewApi
 * observables instead. loadProductDetail and applyProduct use plain Subscribers that branch on
 * result.ret, while the rest use HttpSubscriber and mostly forward result.data. No fields are
 * kept, so calls do not depend on each other.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.api.ProductCommentApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.Apply;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.ApplyState;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ApplyRequest;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.ProductView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * 产品详情页面管理类
 */
public class ProductPresenter extends BasePresenter<ProductView, RxAppCompatActivity> {

    /**
     * The view receives every result and the activity's lifecycle ends each request.
     */
    public ProductPresenter(ProductView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    //商品详情页面加载

    /**
     * 根据productId获取商品详情
     *
     * @param productId
     */
    public void loadProductDetail(final String productId, final int recommend) {

        // The doOnNext step is empty; both keys are put inside flatMap just before
        // getProductDetail is built, so every request carries productId and recommend.
        ParamsObservable
                .createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Product>>>() {
                    public Observable<HttpResult<Product>> call(Map<String, Object> map) {
                        map.put("productId", productId);
                        map.put("recommend", recommend);
                        return ApiServiceFactory.create(ProductApi.class).getProductDetail(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((HttpResult<Product>) result);
                    }

                    // Completion makes no view call.
                    @Override
                    public void onCompleted() {

                    }

                    // The message is logged with a "--> " prefix and showLoading clears the
                    // loading view.
                    @Override
                    public void onError(Throwable e) {
                        Logger.log("--> " + e.getMessage());
                        view.showLoading();
                    }

                    // ret 0 shows the product and returns; ret -11 shows the server's message as a
                    // tip; any other code, for example -1, is dropped with no view call.
                    public void handleResult(HttpResult<Product> result) {
                        if (result.ret == 0) {
                            view.showProduct(result.data);
                            return;
                        }
                        if (result.ret == -11) {
                            // result.msg is passed to showTip as given.
                            view.showTip(result.msg);
                        }
                    }
                });
    }

    /**
     * 提交产品申请
     */
    public void submitApply(Apply apply) {

        // ApplyRequest builds the request from the Apply object; the ApplyInfo payload goes to
        // showApplyInfo without a ret check.
        ApplyRequest
                .submitApply(apply)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<ApplyInfo>) result);
                    }

                    public void handleResult(HttpResult<ApplyInfo> result) {
                        view.showApplyInfo(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // showLoading runs for either flag value.
                        view.showLoading();
                    }
                });
    }

    /**
     * 加载产品列表
     */
    public void loadProductList() {

        // getRecommendList takes no parameters; the list is shown as returned, even when empty.
        ApiServiceFactory
                .create(ProductApi.class)
                .getRecommendList()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<List<ProductBean>>) result);
                    }

                    public void handleResult(HttpResult<List<ProductBean>> result) {
                        view.showProductList(result.data);
                    }

                    // Empty, so the list request makes no loading call.
                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 获取产品评论
     *
     * @param productId 产品ID
     */
    public void loadProRemark(String productId) {

        // The productId string is passed to getProductComment unchanged.
        ApiServiceFactory
                .create(ProductCommentApi.class)
                .getProductComment(productId)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<ProRemark>) result);
                    }

                    public void handleResult(HttpResult<ProRemark> result) {
                        // Only ret 0 shows the comments; any other code leaves the view unchanged
                        // and its message is not shown.
                        if (result.ret == 0) {
                            view.showProRemark(result.data);
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 上报页面访问，状态为 statusNew
     */
    public void uploadFile(String page) {

        // Reports the page with statusNew; nothing reads the reply, since handleResult and
        // setLoading are both empty.
        PageViewApi
                .reportPageView(page, Constants.StatusCodes.statusNew)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {

                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 上报页面访问，状态为 statusPaid
     */
    public void uploadImage(String page, String mobileId) {
        // The same report as uploadFile but with statusPaid; its reply is likewise ignored.
        PageViewApi
                .reportPageView(page, Constants.StatusCodes.statusPaid)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {

                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * Calls getZhimaUrl with -1 and passes the returned string to showUrl as given.
     */
    public void loadServiceText() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getZhimaUrl(-1)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<String>) result);
                    }

                    public void handleResult(HttpResult<String> result) {
                        view.showUrl(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 产品申请
     */
    public void applyProduct(Map<String, Object> params) {

        // Sends the caller's params to OrderApi.checkUser; the map is neither read nor checked
        // here.
        ApiServiceFactory
                .create(OrderApi.class)
                .checkUser(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((HttpResult<ApplyState>) result);
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both hide loading; onNext does not. handleResult is
                        // left to decide what else the view shows.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    // ret 0 shows the ApplyState, ret -194 shows the empty state, and any other
                    // code, for example 1, shows result.msg in a toast built on the application
                    // context.
                    public void handleResult(HttpResult<ApplyState> result) {
                        if (result.ret == 0) {
                            view.showApplyState(result.data);
                            return;
                        }
                        if (result.ret == -194) {
                            view.showEmpty();
                            return;
                        }
                        ToastUtil.show(CustomApplication.getInstance().getApplicationContext(), result.msg);
                    }
                });
    }
}
