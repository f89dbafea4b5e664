/*
 * Lets the user set a new trade password, confirmed with a verification code. Tapping the get-code
 * view asks VerifyCodePresenter for a code for the user's mobile number. The presenter answers
 * through the CaptchaView callbacks, and showCaptcha either opens an image-captcha dialog or
 * starts the code countdown. The dialog sends the typed captcha, or a refresh, back through the
 * same presenter call, so the loop repeats until an answer with id 0 arrives. Submitting checks
 * the inputs locally before handing them to the presenter.
 */
package com.lordevel.app.act.me.bank;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.VerifyCodePresenter;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.CaptchaView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TradePwdAct extends BaseAct<VerifyCodePresenter> implements CaptchaView {
    @Bind(R.id.trade_pwd)
    EditText mPwd;
    @Bind(R.id.trade_sure_pwd)
    EditText mSurePwd;
    @Bind(R.id.trade_verify)
    EditText mVerify;
    @Bind(R.id.trade_get_verify)
    VerifyCodeView mGetVerify;
    @Bind(R.id.trade_update)
    TextView mUpdate;
    @Bind(R.id.trade_loading)
    LoadingView mLoading;

    /**
     * Both password entries must have exactly this many characters after trimming, and their
     * content is not otherwise checked.
     */
    private final int pwdLength = 6;
    /**
     * Created on the first captcha that needs an image and reused after that, so its listener is
     * set only once.
     */
    private ImageVerifyDialog imageVerifyDialog;
    /**
     * Assigned in sendVerifyCode, and the captcha dialog's listeners read user.mobile from it.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.trade_pwd;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.setting_trade);
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mGetVerify).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                sendVerifyCode();
            }
        });
        RxView.clicks(mUpdate).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submitTradePwd();
            }
        });
    }

    private void sendVerifyCode() {
        user = UserManager.getInstance().getUser();
        String phone = user.mobile;
        mLoading.setVisibility(View.VISIBLE);
        // Null is passed as the image here, the same as the dialog's refresh does, while onVerify
        // passes the captcha the user answered.
        presenter.loadVerifyImage(phone, null);
    }

    /**
     * 提交修改交易密码
     */
    private void submitTradePwd() {
        String pwd = mPwd.getText().toString().trim();
        // Example: " 12345 " trims to five characters and stops here with trade_pwd_hint.
        if (TextUtils.isEmpty(pwd) || pwd.length() != pwdLength) {
            ToastUtil.show(this, R.string.trade_pwd_hint);
            return;
        }
        String surePwd = mSurePwd.getText().toString().trim();
        if (TextUtils.isEmpty(surePwd) || surePwd.length() != pwdLength) {
            ToastUtil.show(this, R.string.trade_sure_pwd_hint);
            return;
        }
        // This runs only after both lengths pass, so "123456" against "123457" reaches here and
        // shows trade_sure_pwd_no.
        if (!TextUtils.equals(pwd, surePwd)) {
            ToastUtil.show(this, R.string.trade_sure_pwd_no);
            return;
        }
        String verifyCode = mVerify.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, R.string.trade_verify_hint);
            return;
        }
        // Only the first password and the code are sent, because the confirmation entry served
        // only for the equality check.
        Map<String, Object> params = new HashMap<>();
        params.put("tradePwd", pwd);
        params.put("verifyCode", verifyCode);
        mLoading.setVisibility(View.VISIBLE);
        presenter.sendVerifyCode(params);
    }

    @Override
    protected void initPresenter() {
        presenter = new VerifyCodePresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    public void showCaptcha(ImageVerifyCode captcha) {
        // A non-zero id means another image captcha must be answered. An id of 0 ends the captcha
        // step: the dialog is closed, focus moves to the code input and the countdown starts.
        if (captcha.id != 0) {
            showImageVerify(captcha);
        } else {
            if (imageVerifyDialog != null) {
                imageVerifyDialog.dismiss();
            }
            mVerify.requestFocus();
            mGetVerify.startCountDown();
        }
    }

    private void showImageVerify(ImageVerifyCode captcha) {
        if (imageVerifyDialog != null) {
            imageVerifyDialog.hideLoading();
            imageVerifyDialog.updateImage(captcha);
            // The image has already been swapped, so a dialog that is still open simply shows the
            // new captcha without a second show().
            if (imageVerifyDialog.isShowing()) {
                return;
            }
            imageVerifyDialog.show();
        } else {
            imageVerifyDialog = new ImageVerifyDialog(this);
            imageVerifyDialog.updateImage(captcha);
            imageVerifyDialog.setListener(new ImageVerifyDialog.OnImageVerifyListener() {
                @Override
                public void onVerify(ImageVerifyCode image) {
                    presenter.loadVerifyImage(user.mobile, image);
                }

                @Override
                public void onRefresh() {
                    presenter.loadVerifyImage(user.mobile, null);
                }
            });
            imageVerifyDialog.show();
        }
    }

    @Override
    public void showLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
        if (imageVerifyDialog != null) {
            imageVerifyDialog.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        finish();
    }
}
