/*
 * Loads the user panel's data, namely profile, sign-in streak, sign-in history and share info, and
 * performs the daily sign-in, each reported to a UserInfoView. Unlike the activity presenters,
 * every chain here is bound to FragmentEvent.DESTROY of the RxFragment given to the constructor,
 * then passed through SchedulersUtils' transformer and handled by an HttpSubscriber. Each method
 * calls one parameterless CertificationService endpoint and forwards result.data, except signIn,
 * which only asks the view to refresh. None of the setLoading overrides makes a view call.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Share;
import com.lordevel.app.model.SignInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.UserInfoView;

/**
 * 用户信息页面管理类
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView, RxFragment> {

    /**
     * The fragment is handed to BasePresenter and used below through the inherited activity field,
     * which is why FragmentEvent rather than ActivityEvent ends each request.
     */
    public UserInfoPresenter(UserInfoView view, RxFragment fragment) {
        super(view, fragment);
    }


    /**
     * The User payload is shown as returned, with no check on ret or null.
     */
    public void loadUserInfo() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getUserInfo()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<User>) result);
                    }

                    public void handleResult(HttpResult<User> result) {
                        view.showUser(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }


    /**
     * getSignInContinuous feeds showSignInfo, while loadSignHistory sends the same SignInfo type
     * to showSignResult; the two differ only in endpoint and view method.
     */
    public void loadSignInfo() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getSignInContinuous()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<SignInfo>) result);
                    }

                    public void handleResult(HttpResult<SignInfo> result) {
                        view.showSignInfo(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * Fetches from getConseqSignInDay and passes the SignInfo payload to showSignResult unchanged.
     */
    public void loadSignHistory() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getConseqSignInDay()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<SignInfo>) result);
                    }

                    public void handleResult(HttpResult<SignInfo> result) {
                        view.showSignResult(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * getScoreBySignIn's reply is not read; success only calls view.refresh, passing nothing from
     * the result.
     */
    public void signIn() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getScoreBySignIn()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {
                        view.refresh();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }


    /**
     * Share data goes to showShare as returned, without a ret check.
     */
    public void loadShare() {

        ApiServiceFactory
                .create(CertificationService.class)
                .getShareInfo()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<Share>) result);
                    }

                    public void handleResult(HttpResult<Share> result) {
                        view.showShare(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }
}
