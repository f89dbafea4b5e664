package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.b.a.b.a;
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

    @Override protected void initViews() {
        initTitle(R.string.setting_title);
        // Version name with a "v" prefix, so "1.2.0" shows as "v1.2.0".
        mVersion.setText("v" + VersionUtil.getVersionName());
        // Read only when the screen opens, so a VIP change made elsewhere is not shown until it is
        // reopened.
        if (UserManager.getInstance().getUser().isVip) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.GONE);
        }
    }

    @Override protected void bindEvents() {
        a.a(mLogout).d(1, TimeUnit.SECONDS).b(new HttpSubscriber() {
            @Override public void a_(Object o) {
                onLogoutClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            // The stored user is not cleared here. hideLoading below is where logout happens.
            public void onLogoutClick(Void click) {
                presenter.checkAccount();
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });

        a.a(mSettingPsw).d(1, TimeUnit.SECONDS).b(new HttpSubscriber() {
            @Override public void a_(Object o) {
                onPasswordClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onPasswordClick(Void click) {
                Bundle bundle = new Bundle();
                // Sends InputCodeAct to the current user's mobile with isSetPsw true, so that flow
                // sets a login password.
                bundle.putString("phone", UserManager.getInstance().getUser().mobile);
                bundle.putBoolean("isSetPsw", true);
                startAct(InputCodeAct.class, bundle);
            }
        });

        a.a(mAbout).d(1, TimeUnit.SECONDS).b(new HttpSubscriber() {
            @Override public void a_(Object o) {
                onAboutClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onAboutClick(Void click) {
                // The timestamp query value differs on every open, so the page URL is never the
                // same as a previously loaded one.
                String url = ConcatUtils.concat("http://static.example/www/about.html", "?timestamp=",
                        System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("name", "关于我们");
                startAct(WebViewAct.class, bundle);
                defaultTransition();
            }
        });
        // 长按显示渠道信息
        a.b(mVersionCon).a(bindToLifecycle()).b(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                ToastUtil.show(SettingAct.this, ChannelUtil.getChannel(SettingAct.this));
            }
        });

        a.a(mBusiness).d(1, TimeUnit.SECONDS).a(bindToLifecycle()).b(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                // Created on first use and reused after that, so repeated taps show the same
                // dialog.
                if (businessDialog==null){
                    businessDialog=new BusinessDialog(SettingAct.this);
                }
                businessDialog.show();
            }
        });
        //交易密码设置
        a.a(mTrade).d(1, TimeUnit.SECONDS).a(bindToLifecycle()).b(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                startAct(TradePwdAct.class);
                defaultTransition();
            }
        });
       // vip
        ViewClickUtils.throttleClicks(mVip,this).b(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                startAct(ReNewSettings.class);
                defaultTransition();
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
        backTransition();
    }

    @Override public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the logout. The user is cleared first, so anything reacting to the Vessel posted on
     * RxBus already sees the logged-out state. Then the screen closes.
     */
    @Override public void hideLoading() {
        UserManager.getInstance().logout();
        RxBus.getInstance().post(new Vessel());
        finish();
    }
}
