/*
 * Lets the logged-in user set a login password. It shows the account's mobile number and enables
 * submit only while the trimmed input is non-empty. A checkbox switches between plain and masked
 * text. Submit sends the password to the presenter once it is at least 6 characters. The presenter
 * replies through RetryView: hideLoading hides the spinner, and showRetry is treated as success,
 * showing a toast and closing the screen.
 */
package com.lordevel.app.act;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.app.R;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.presenter.PasswordPresenter;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewUtils;
import com.lordevel.app.view.RetryView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class SetLoginPswAct extends BaseAct<PasswordPresenter> implements RetryView {
    @Bind(R.id.set_login_psw_hint) TextView mHint;
    @Bind(R.id.set_login_psw_ed) EditText mPswEd;
    @Bind(R.id.set_login_psw_close) ImageView mPswClose;
    @Bind(R.id.set_login_psw_cb) CheckBox mCheckBox;
    @Bind(R.id.set_login_psw_btn) Button mBtn;
    @Bind(R.id.set_login_psw_lv) LoadingView mLoadingView;

    @Override protected void initData() {
        setToolbarTitle(R.string.set_login_psw_title);
        // Reads the mobile number from UserManager's current user, so a logged-in user must exist
        // when this runs.
        mHint.setText(ViewUtils.buildSpannable(this, "当前登录账户",
                UserManager.getInstance().getUser().mobile, "", R.style.text_black_style));
    }

    @Override protected void bindListeners() {
        RxTextView.textChanges(mPswEd).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onPasswordChanged((CharSequence) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onPasswordChanged(CharSequence charSequence) {
                // Checks the trimmed text, so input made only of spaces hides the clear icon and
                // keeps submit disabled.
                if (!charSequence.toString().trim().isEmpty()) {
                    mPswClose.setVisibility(View.VISIBLE);
                    ViewUtils.setButtonEnabled(mBtn, true);
                } else {
                    mPswClose.setVisibility(View.GONE);
                    ViewUtils.setButtonEnabled(mBtn, false);
                }
            }
        });

        RxCompoundButton.checkedChanges(mCheckBox).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onToggleVisibility((Boolean) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onToggleVisibility(Boolean checked) {
                if (checked) {
                    // 明文
                    mPswEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 暗文
                    mPswEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after switching the display mode.
                mPswEd.setSelection(mPswEd.length());
            }
        });

        // 监听清除密码按钮
        RxView.clicks(mPswClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onClearClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onClearClick(Void click) {
                // Clearing the text also fires the text-change subscriber above, which hides the
                // clear icon.
                mPswEd.setText("");
                ViewUtils.setButtonEnabled(mBtn, false);
            }
        });

        RxView.clicks(mBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onSubmitClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onSubmitClick(Void click) {
                // Measures the trimmed text. For example, " 12345 " trims to 5 characters and is
                // rejected with a toast.
                if (getPassword().length() < 6) {
                    ToastUtil.show(SetLoginPswAct.this, "啊哦~密码格式不正确");
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.resetPassword(getPassword());
                }
            }
        });
        // Submit starts disabled until the text-change subscriber sees non-empty input.
        ViewUtils.setButtonEnabled(mBtn, false);
    }

    @Override protected void initPresenter() {
        presenter = new PasswordPresenter(this, this);
    }

    @Override protected int getLayoutId() {
        return R.layout.set_login_psw_layout;
    }

    public String getPassword() {
        return mPswEd.getText().toString().trim();
    }

    @Override public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Used as the success callback: shows the success toast, then closes the screen with its slide
     * animation.
     */
    @Override public void showRetry() {
        onActionSuccess();
        finish();
    }

    /**
     * 设置成功提示
     */
    private void onActionSuccess() {
        ToastUtil.show(this, "设置成功");
    }

    /**
     * Plays the exit slide animation after the activity finishes.
     */
    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
