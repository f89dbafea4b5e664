/*
 * Runs the login screen. A user signs in with phone plus SMS code (the starting mode) or phone
 * plus password, through PasswordLoginPresenter and its VerifyCodeView2 callbacks. initData
 * prefills the phone number. bindListeners wires click and text-change streams that switch modes
 * and keep the login button's colours in step with the inputs. The send button asks the presenter
 * for a code, and the reply may call for an image check in ImageVerifyDialog. On success,
 * hideLoading broadcasts four bus events, and finishWithResult either returns a result to the
 * caller or opens the main screen.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.app.R;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Cargo;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.Packet;
import com.lordevel.app.bus.holder.Vessel;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.presenter.PasswordLoginPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.GdtUtil;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.PhoneValidator;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.VerifyCodeView2;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.MobileEditView;
import com.lordevel.app.widget.VerifyCodeView;

import java.util.concurrent.TimeUnit;

public class LoginAct extends BaseAct<PasswordLoginPresenter> implements VerifyCodeView2 {

    @Bind(R.id.login_pwd_btn)
    TextView mLoginPswBtn; // 点击显示密码登录
    @Bind(R.id.login_sms_login_btn)
    TextView mLoginSmsBtn; // 点击显示短信登录
    @Bind(R.id.login_forget_pwd_btn)
    TextView mForgetPsdBnt; // 点击跳转忘记密码
    @Bind(R.id.login_phone_ed)
    MobileEditView mPhoneEd; // 手机号录入框
    @Bind(R.id.login_phone_close)
    ImageView mPhoneClose; // 点击手机号录入框的IV，手机号录入框消除
    @Bind(R.id.login_psw_ed)
    EditText mPswEd; // 密码录入框
    @Bind(R.id.login_psw_close)
    ImageView mPswClose; // 点击密码录入框的IV，密码录入框消除
    @Bind(R.id.login_psw_cb)
    CheckBox mPswCb; // 密码可见性选择器
    @Bind(R.id.login_psw_btn_layout)
    RelativeLayout mPswBtnLayout; // 密码登录按钮的区域
    @Bind(R.id.login_psw_ed_layout)
    LinearLayout mPswEdLayout; // 密码登录输入区域
    @Bind(R.id.login_btn)
    Button mLoginBnt;// 登录按钮
    @Bind(R.id.login_lv)
    LoadingView mLoadingView;//等待动画
    @Bind(R.id.login_agreement)
    TextView mAgreement;//点击跳转协议
    @Bind(R.id.login_back)
    ImageView mBack;//返回按钮
    @Bind(R.id.login_verify_con)
    LinearLayout mVerifyCon;//验证码区域
    @Bind(R.id.login_verify_send)
    VerifyCodeView mVerifySend;//验证码发送按钮
    @Bind(R.id.login_verify)
    EditText mVerify;//验证码输入框
    @Bind(R.id.login_container)
    LinearLayout mContainer;//页面容器视图，点击收起键盘

    /**
     * Stored so finishWithResult can check isApply later; it is null when the launching intent
     * carried no extras.
     */
    private Bundle extras;//启动参数

    /**
     * Decides which input rules the button colours follow and which presenter call a login press
     * makes.
     */
    private boolean passwordMode = false; // 初始设置为验证码模式
    /**
     * Starts as true, so only a showVerifyCode reply can make hideLoading log a registration. A
     * password login never changes this value.
     */
    private boolean oldUser = true;//该用户是否已经注册过
    /**
     * Set only by finishWithResult, just before it calls finish(), so finish() knows which
     * animation to play.
     */
    private boolean finishedByResult;//是否因登录完成而关闭
    /**
     * Created on the first reply that needs an image check, then reused for every later one.
     */
    private ImageVerifyDialog imageVerifyDialog;//图片验证码对话框

    @Override
    protected void initData() {
        String phone = NullSafeUtils.nullToEmpty(UserManager.getInstance().getUser().mobile);
        mPhoneEd.setText(phone);
        // An 11-digit stored number puts the cursor at index 13. This depends on the field's
        // displayed text being 13 characters long, for example with two separators that getPhone
        // later removes.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            mPhoneEd.setSelection(13);
        }

        extras = getIntent().getExtras();
        // An isRegister extra set to true hides the switch to password mode, leaving only SMS
        // login.
        if (extras != null && extras.containsKey("isRegister") && extras.getBoolean("isRegister")) {
            mLoginPswBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        // Each click stream ignores repeat taps within one second. HttpSubscriber serves here only
        // as an observer: onSuccess casts the event, and setLoading is left empty.
        RxView.clicks(mLoginPswBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPasswordModeClick((Void) o);
            }

            public void onPasswordModeClick(Void aVoid) {
                // Shows the password rows and hides the code row. The button state is then
                // recomputed under password rules, because one button serves both modes.
                passwordMode = true;
                mPswBtnLayout.setVisibility(View.VISIBLE);
                mPswEdLayout.setVisibility(View.VISIBLE);
                mLoginPswBtn.setVisibility(View.GONE);
                mVerifyCon.setVisibility(View.GONE);
                updatePasswordLoginButton();
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxView.clicks(mLoginSmsBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onSmsModeClick((Void) o);
            }

            public void onSmsModeClick(Void aVoid) {
                // Reverses the password-mode switch and recomputes the button state under SMS
                // rules.
                passwordMode = false;
                mPswBtnLayout.setVisibility(View.GONE);
                mPswEdLayout.setVisibility(View.GONE);
                mLoginPswBtn.setVisibility(View.VISIBLE);
                mVerifyCon.setVisibility(View.VISIBLE);
                updateSmsLoginButton();
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxView.clicks(mForgetPsdBnt).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onForgetClick((Void) o);
            }

            public void onForgetClick(Void aVoid) {
                Bundle bundle = new Bundle();
                // Passes the phone number, with spaces removed, to the forgot-password screen, and
                // this screen closes.
                bundle.putString("phone", getPhone());
                openActivity(ForgetPswAct.class, bundle);
                finish();
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxView.clicks(mPhoneClose).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPhoneCloseClick((Void) o);
            }

            public void onPhoneCloseClick(Void aVoid) {
                mPhoneEd.setText("");
                setLoginButtonEnabled(false);
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxView.clicks(mPswClose).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPswCloseClick((Void) o);
            }

            public void onPswCloseClick(Void aVoid) {
                mPswEd.setText("");
                setLoginButtonEnabled(false);
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxCompoundButton.checkedChanges(mPswCb).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPswCheckChanged((Boolean) o);
            }

            public void onPswCheckChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // When checked, the password is shown in plain text. Either way, the cursor is
                    // then moved back to the end of the text.
                    mPswEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPswEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPswEd.setSelection(mPswEd.length());
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxTextView.textChanges(mPhoneEd).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPhoneChanged((CharSequence) o);
            }

            public void onPhoneChanged(CharSequence charSequence) {
                // Input made only of whitespace counts as empty. Any other input hides nothing and
                // re-checks the button under the current mode's rules.
                if (!charSequence.toString().trim().isEmpty()) {
                    mPhoneClose.setVisibility(View.VISIBLE);
                    if (!passwordMode) {
                        updateSmsLoginButton();
                    } else {
                        updatePasswordLoginButton();
                    }
                } else {
                    mPhoneClose.setVisibility(View.GONE);
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxTextView.textChanges(mPswEd).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onPswChanged((CharSequence) o);
            }

            public void onPswChanged(CharSequence charSequence) {
                // Any non-blank password re-checks the button under password rules. A blank one
                // greys the button whatever the mode.
                if (!charSequence.toString().trim().isEmpty()) {
                    mPswClose.setVisibility(View.VISIBLE);
                    updatePasswordLoginButton();
                } else {
                    mPswClose.setVisibility(View.GONE);
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        // Unlike the click handlers above, this stream is bound to the activity lifecycle. It
        // applies SMS rules in either mode.
        RxTextView.textChanges(mVerify)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<CharSequence>() {
                    @Override
                    public void handle(CharSequence charSequence) {
                        updateSmsLoginButton();
                    }
                });
        RxView.clicks(mLoginBnt).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onLoginClick((Void) o);
            }

            public void onLoginClick(Void aVoid) {
                // Everything is checked again here, because setLoginButtonEnabled only changes
                // colours and never blocks a tap.
                if (!PhoneValidator.isValid(getPhone())) {
                    ToastUtil.show(LoginAct.this, "手机号码格式不对哦");
                    return;
                }

                if (!passwordMode) {
                    if (TextUtils.isEmpty(getVerifyCode())) {
                        ToastUtil.show(LoginAct.this, R.string.operator_verify_hint);
                        return;
                    }

                    // The spinner is shown before the request, and the presenter's showLoading
                    // callback hides it again.
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.registerWithVerifyCode(getPhone(), getVerifyCode());
                } else {
                    // Only a length of at least six is required, so a five-character password such
                    // as "abcde" is rejected before any request is made.
                    if (getPassword().length() < 6) {
                        ToastUtil.show(LoginAct.this, "密码长度不正确");
                        return;
                    }
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.loginWithPassword(getPhone(), getPassword());
                }
            }

            @Override
            public void setLoading(boolean success) {
            }
        });
        RxView.clicks(mAgreement).throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // Appends the current time in milliseconds as a timestamp parameter, so
                        // each open requests a different URL.
                        String url = ConcatUtils.concat("http://static.example/www/register.html", "?timestamp=", System.currentTimeMillis());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("name", "");
                        openActivity(WebViewAct.class, bundle);
                        playStartSlideAnim();
                    }
                });
        RxView.clicks(mBack).throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        finish();
                    }
                });
        RxView.clicks(mVerifySend).throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (!PhoneValidator.isValid(getPhone())) {
                            ToastUtil.show(LoginAct.this, "手机号码格式不对哦");
                            return;
                        }

                        mLoadingView.setVisibility(View.VISIBLE);
                        // A null image answer makes this a plain code request. The reply arrives
                        // in showVerifyCode.
                        presenter.verifyImageCode(getPhone(), null);
                    }
                });
        // A tap on the page background only hides the soft keyboard.
        ViewClickUtils.throttleClicks(mContainer, this)
                .subscribe(new CatchingSubscriber<Void>() {
                    @Override
                    protected void handle(Void v) {
                        KeyboardUtil.hideKeyboard(LoginAct.this);
                    }
                });
        // Sets the first button colours for SMS mode, counting any phone number that initData
        // prefilled.
        updateSmsLoginButton();
    }

    /** 更新密码登录的登录按钮 */
    private void updatePasswordLoginButton() {
        // Checks only that both fields are non-empty; format and length are checked on press. For
        // example, phone "1" with password "a" already shows the enabled colours.
        if (!getPhone().isEmpty() && !getPassword().isEmpty()) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
    }

    /** 更新验证码登录的登录按钮 */
    private void updateSmsLoginButton() {
        if (!getPhone().isEmpty() && !TextUtils.isEmpty(getVerifyCode())) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
    }

    /** 更新登录按钮状态 */
    private void setLoginButtonEnabled(boolean enabled) {
        if (mLoginBnt == null) {
            return;
        }
        // The button is always clickable; the enabled argument only chooses its text colour and
        // background.
        mLoginBnt.setClickable(true);
        if (enabled) {
            mLoginBnt.setTextColor(getResources().getColor(R.color.white));
            mLoginBnt.setBackgroundResource(R.drawable.shape_ff8f00_5);
        } else {
            mLoginBnt.setTextColor(getResources().getColor(R.color.text_gray));
            mLoginBnt.setBackgroundResource(R.drawable.shape_f2f2f2_5);
        }
    }

    /** 获取手机号 */
    private String getPhone() {
        // Trims, then removes every space, so " 12 34 " becomes "1234". Checks and requests
        // therefore use the digits only.
        return mPhoneEd.getText().toString().trim().replace(" ", "");
    }

    /** 获取密码 */
    private String getPassword() {
        return mPswEd.getText().toString().trim();
    }

    /** 获取短信验证码 */
    private String getVerifyCode() {
        return mVerify.getText().toString().trim();
    }

    @Override
    protected void initPresenter() {
        presenter = new PasswordLoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    /**
     * 验证码请求返回：需要图片验证码时弹出图片验证码，否则聚焦短信验证码输入框
     *
     * @param imageVerifyCode id 不为0时需要图片验证码
     */
    @Override
    public void showVerifyCode(ImageVerifyCode imageVerifyCode) {
        // Records whether the reply marks this number as an existing user; hideLoading reads this.
        oldUser = imageVerifyCode.oldUserFlag;
        // A non-zero id means an image check is needed. The SMS countdown starts only after a
        // later reply with id 0.
        if (imageVerifyCode.id != 0) {
            showImageVerifyDialog(imageVerifyCode);
            return;
        }

        // A reply that passes closes any open image dialog before the code field takes focus.
        if (imageVerifyDialog != null) {
            imageVerifyDialog.dismiss();
        }
        mVerify.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mVerify, 0);
        mVerifySend.startCountDown();
    }

    /** 显示图片验证码 */
    private void showImageVerifyDialog(ImageVerifyCode imageVerifyCode) {
        // On reuse, the dialog gets the new image and its loading state is cleared. It is shown
        // and focused only if it is currently hidden.
        if (imageVerifyDialog != null) {
            imageVerifyDialog.hideLoading();
            imageVerifyDialog.updateImage(imageVerifyCode);
            if (imageVerifyDialog.isShowing()) {
                return;
            }
            imageVerifyDialog.show();
            imageVerifyDialog.focusInput();
        } else {
            imageVerifyDialog = new ImageVerifyDialog(this);
            imageVerifyDialog.updateImage(imageVerifyCode);
            imageVerifyDialog.setListener(new ImageVerifyDialog.OnImageVerifyListener() {
                @Override
                public void onVerify(ImageVerifyCode imageVerifyCode) {
                    // The typed answer goes back through verifyImageCode with the current phone
                    // number. Refresh sends null to get a new image, the same as the send button,
                    // and both replies return to showVerifyCode.
                    presenter.verifyImageCode(getPhone(), imageVerifyCode);
                }

                @Override
                public void onRefresh() {
                    presenter.verifyImageCode(getPhone(), null);
                }
            });
            imageVerifyDialog.show();
            imageVerifyDialog.focusInput();
        }
    }

    @Override
    public void showLoading() {
        // Hides both the page spinner and the dialog's loading state. The null check covers calls
        // that arrive after unbind.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (imageVerifyDialog != null) {
            imageVerifyDialog.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Logs a registration action only when the last code reply marked the number as new.
        if (!oldUser) {
            GdtUtil.logGdtAction("REGISTER");
        }
        // Posts four bus events, one of each holder type, before the screen closes.
        RxBus.getInstance().post(new Vessel());
        RxBus.getInstance().post(new Cargo());
        RxBus.getInstance().post(new Packet());
        RxBus.getInstance().post(new Chit());

        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 11 from an activity started here also ends login as completed.
        if (resultCode == 11) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        finishedByResult = true;
        // If the intent had an isApply extra, the caller receives result 10; otherwise the main
        // screen is opened.
        if (extras != null && extras.containsKey("isApply")) {
            setResult(10);
        } else {
            openMainActivity();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // A normal close plays the exit slide. A close from finishWithResult plays the start slide
        // instead, which is why finishedByResult must be set before finish() is called.
        if (!finishedByResult) {
            playFinishSlideAnim();
        } else {
            playStartSlideAnim();
        }
    }
}
