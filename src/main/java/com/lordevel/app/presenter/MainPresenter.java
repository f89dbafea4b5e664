/*
 * Presenter behind an activity's MessageCenterView that runs independent permission and network
 * requests: permission prompts, an app-version check, user info merged with unread counts, wallet
 * info, a message list, and report calls whose responses are dropped. Every chain is bound to the
 * activity with bindUntilEvent(DESTROY), so pending work stops delivering once the activity is
 * destroyed. The network chains also pass through the shared scheduler transformer before an
 * HttpSubscriber casts the untyped result. Results that are used go to the view, to the user
 * stored in UserManager, or onto RxBus. MainPresenter adds no fields of its own, so its methods
 * can be called in any order.
 */
package com.lordevel.app.presenter;

import android.Manifest;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.WalletHolder;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.UnReadMsg;
import com.lordevel.app.model.User;
import com.lordevel.app.model.Version;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.VersionUtil;
import com.lordevel.app.view.MessageCenterView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class MainPresenter
        extends BasePresenter<MessageCenterView, RxAppCompatActivity> {

    public MainPresenter(MessageCenterView inView, RxAppCompatActivity inActivity) {
        super(inView, inActivity);
    }

    /**
     * Asks for coarse location, fine location and Wi-Fi state in one request. RxPermissions emits
     * a single Boolean that is true only when all three are granted, and that value goes to the
     * view.
     */
    public void requestLocationPermission() {
        RxPermissions.getInstance(CustomApplication.getInstance().getApplicationContext())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        view.setLoading(aBoolean);
                    }
                });
    }

    /**
     * Same pattern for external storage write access, with the grant result going to
     * view.setRefreshing.
     */
    public void requestStoragePermission(){
        RxPermissions.getInstance(CustomApplication.getInstance().getApplicationContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        view.setRefreshing(aBoolean);
                    }
                });
    }

    public void checkAppVersion() {
        ParamsObservable
                .createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> objectMap) {
                        objectMap.put("appVersion", VersionUtil.getVersionName());
                        objectMap.put("platform", "android");
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Version>>>() {
                    @Override
                    public Observable<HttpResult<Version>> call(Map<String, Object> param) {
                        return ApiServiceFactory.create(ProductApi.class).checkAppUpdate(param);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast relies on the flatMap above producing HttpResult<Version>.
                        handleVersion((HttpResult<Version>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleVersion(HttpResult<Version> httpVersion) {
                        view.showVersion(httpVersion.data);
                    }
                });
    }

    public void loadUserInfo() {
        // Without a logged-in user neither request is sent, and the stored user is left unchanged.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        // Combine the user info with the unread message counts
        Observable.zip(
                ApiServiceFactory.create(CertificationService.class).getUserInfo(),
                ApiServiceFactory.create(CertificationService.class).getUnReadMsg(),
                new Func2<HttpResult<User>, HttpResult<UnReadMsg>, HttpResult<User>>() {

                    // zip waits until both requests have emitted and pairs their first results. If
                    // either request fails, the combined stream fails as well, so nothing is
                    // saved.
                    @Override
                    public HttpResult<User> call(HttpResult<User> userInfo,
                                                 HttpResult<UnReadMsg> unreadMsgs) {
                        return mergeUserInfo(userInfo, unreadMsgs);
                    }

                    // Copies the welfare and system counts onto the User inside userInfo and
                    // returns that same HttpResult, so the subscriber gets one object holding both
                    // responses. Both data fields must be non-null. An exception thrown here is
                    // delivered downstream as an error, like any failure inside zip.
                    public HttpResult<User> mergeUserInfo(HttpResult<User> userInfo, HttpResult<UnReadMsg> unreadMsgs) {
                        User user = userInfo.data;
                        user.welfareNum = unreadMsgs.data.welfareNum;
                        user.systemNum = unreadMsgs.data.systemNum;
                        return userInfo;
                    }

                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUser((HttpResult<User>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    // Saving the merged user lets later UserManager reads see the unread counts
                    // together with the profile fields.
                    public void handleUser(HttpResult<User> user) {
                        UserManager.getInstance().saveUser(user.data);
                        view.hideLoading();
                    }
                });
    }

    public void reportLaunch() {
        // Sends a page-view report with the statusRefunded code. The response is received but
        // nothing is done with it.
        PageViewApi.reportPageView(Constants.StatusCodes.statusRefunded)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleResult(HttpResult result) {
                    }
                });
    }

    public void loadWallet() {
        ApiServiceFactory.create(BankPayApi.class).getWalletInfo()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleWallet((HttpResult<WalletInfo>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    // The wallet is set on the stored user and persisted first, and only then is a
                    // WalletHolder posted on RxBus. Because of this order, a bus subscriber that
                    // reads UserManager already finds the new wallet. getUser() must return a user
                    // at this point.
                    public void handleWallet(HttpResult<WalletInfo> result) {
                        UserManager.getInstance().getUser().wallet = result.data;
                        UserManager.getInstance().persist();

                        WalletHolder holder = new WalletHolder();
                        holder.wallet = result.data;
                        RxBus.getInstance().post(holder);
                    }
                });
    }

    public void clearCache() {
        // Calls activeLogin, and for each response runs AppUtils.reportNewUser in doOnNext before
        // the subscriber receives it. The response itself is then discarded.
        ApiServiceFactory.create(MiscApi.class).activeLogin()
                .doOnNext(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult result) {
                        AppUtils.reportNewUser();
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleResult(HttpResult result) {
                    }
                });
    }

    public void loadMessages() {
        // Fetches the message list and hands the MsgCenter entries straight to the view,
        // unfiltered.
        ApiServiceFactory.create(MiscApi.class).getMessageList()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleMessages((HttpResult<List<MsgCenter>>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleMessages(HttpResult<List<MsgCenter>> result) {
                        view.showMessages(result.data);
                    }
                });
    }

    public void reportEvent(String type) {
        // Sends a page-view report with the statusCancelled code and drops the response, in the
        // same way as reportLaunch.
        PageViewApi.reportPageView(Constants.StatusCodes.statusCancelled)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleResult(HttpResult result) {
                    }
                });
    }
}
