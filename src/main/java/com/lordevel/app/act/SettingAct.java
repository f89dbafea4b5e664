/*
 * A settings screen. It shows the app version and shows the VIP row only to VIP users. Its rows
 * open the password code screen, the about page, the trade-password screen, the renewal settings
 * and a business dialog, and a long press on the version shows the channel. Logout is two steps: a
 * click asks the presenter to check the account. The presenter's hideLoading callback then logs
 * out, posts an empty Vessel on RxBus and closes the screen.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.me.ReNewSettings;
import com.lordevel.app.act.me.bank.TradePwdAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Vessel;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.BusinessDialog;
import com.lordevel.app.presenter.AccountPresenter;
import com.lordevel.app.util.ChannelUtil;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.VersionUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.LoadingView2;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class SettingAct extends BaseAct<AccountPresenter> implements LoadingView2 {

    @Bind(R.id.setting_logout) LinearLayout mLogout;
    @Bind(R.id.setting_version) TextView mVersion;
    @Bind(R.id.setting_vip) LinearLayout mVip;
    @Bind(R.id.setting_lv) LoadingView mLoadingView;
    @Bind(R.id.setting_psw) LinearLayout mSettingPsw;
    @Bind(R.id.setting_about) LinearLayout mAbout;
    @Bind(R.id.setting_version_con) LinearLayout mVersionCon;
    @Bind(R.id.setting_business) LinearLayout mBusiness;
    @Bind(R.id.setting_trade) LinearLayout mTrade;
    private BusinessDialog businessDialog;

    @Override protected void initData() {
        setToolbarTitle(R.string.setting_title);
        // Prefixes the version name with "v", for example "v" plus "2.1" gives "v2.1".
        mVersion.setText("v" + VersionUtil.getVersionName());
        if (UserManager.getInstance().getUser().isVip) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.GONE);
        }
    }

    @Override protected void bindListeners() {
        RxView.clicks(mLogout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onLogoutClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onLogoutClick(Void click) {
                // Only starts the account check. The actual logout happens later, in hideLoading.
                presenter.checkAccount();
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });

        RxView.clicks(mSettingPsw).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onPasswordClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onPasswordClick(Void click) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", UserManager.getInstance().getUser().mobile);
                // Passes the user's mobile number and an isSetPsw flag of true to InputCodeAct.
                bundle.putBoolean("isSetPsw", true);
                openActivity(InputCodeAct.class, bundle);
            }
        });

        RxView.clicks(mAbout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onAboutClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onAboutClick(Void click) {
                // Appends the current time in milliseconds as a timestamp parameter, so each open
                // builds a distinct URL.
                String url = ConcatUtils.concat("http://static.example/www/about.html", "?timestamp=",
                        System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("name", "关于我们");
                openActivity(WebViewAct.class, bundle);
                playStartSlideAnim();
            }
        });
        // 长按显示渠道信息
        RxView.longClicks(mVersionCon).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                ToastUtil.show(SettingAct.this, ChannelUtil.getChannel(SettingAct.this));
            }
        });

        RxView.clicks(mBusiness).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                // The dialog is created on the first click and reused on later ones.
                if (businessDialog==null){
                    businessDialog=new BusinessDialog(SettingAct.this);
                }
                businessDialog.show();
            }
        });
        //交易密码设置
        RxView.clicks(mTrade).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                openActivity(TradePwdAct.class);
                playStartSlideAnim();
            }
        });
       // vip
        ViewClickUtils.throttleClicks(mVip,this).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                openActivity(ReNewSettings.class);
                playStartSlideAnim();
            }
        });
    }

    @Override protected void initPresenter() {
        presenter = new AccountPresenter(this, this);
    }

    @Override protected int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    /**
     * Despite the name, this hides mLoadingView. The null check covers a call after the views are
     * cleared.
     */
    @Override public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Completes logout once the presenter reports back: clears the user, notifies listeners
     * through RxBus with a new Vessel, then finishes.
     */
    @Override public void hideLoading() {
        UserManager.getInstance().logout();
        RxBus.getInstance().post(new Vessel());
        finish();
    }
}
