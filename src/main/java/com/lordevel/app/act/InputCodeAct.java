/*
 * SMS code screen for a given phone number: on open it asks VerifyLoginPresenter to send a code,
 * and once four characters are entered it logs in with them. The presenter answers through
 * LoginView. showCaptcha either confirms the send or opens an image-captcha dialog whose answer
 * repeats the send. showUser stores the user and posts events on RxBus, and setLoading and
 * showRetry hide the overlay. The "phone" and "isSetPsw" extras decide where the flow goes after
 * login.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Cargo;
import com.lordevel.app.bus.holder.Vessel;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.VerifyLoginPresenter;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewUtils;
import com.lordevel.app.view.LoginView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerificationCodeView;

import java.util.concurrent.TimeUnit;

public class InputCodeAct extends BaseAct<VerifyLoginPresenter>
		implements LoginView, VerificationCodeView.InputCompleteListener {

	private String phone;
	private ImageVerifyDialog verifyDialog;
	/**
	 * Launch extras. onCodeAdded and showUser read them without a null check, so they rely on the
	 * activity having been started with a bundle.
	 */
	Bundle args;

	@Bind(R.id.input_ver_code_ed)
	VerificationCodeView mVerificationCodeView;

	@Bind(R.id.input_code_hint)
	TextView mCodeHint;

	@Bind(R.id.input_code_phone_hint)
	TextView mPhoneHint;

	@Bind(R.id.input_ver_code_lv)
	LoadingView mLoadingView;

	@Bind(R.id.input_code_btn)
	TextView mCodeBtn;

	@Bind(R.id.input_code_back)
	ImageView mBack;

	@Override
	protected int getLayoutId() {
		return R.layout.input_code_layout;
	}

	@Override
	protected void initData() {
		ViewUtils.setEditTextFocus(this, mVerificationCodeView.getEt(), true);
		args = getIntent().getExtras();
		if (args != null) {
			this.phone = args.getString("phone");
			mPhoneHint.setText(ViewUtils.buildSpannable(this, "我们已向",
					phone, "发送验证码短信请查看短信并输入验证码", R.style.text_input_code_phone_style));
			// The first send carries no captcha; an image to solve can come back through
			// showCaptcha.
			presenter.sendVerifyCode(phone, (ImageVerifyCode) null);
		}
	}

	@Override
	protected void initPresenter() {
		presenter = new VerifyLoginPresenter(this, this);
	}

	@Override
	protected void bindListeners() {

		mVerificationCodeView.setInputCompleteListener(this);

		RxView.clicks(mCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(
				new HttpSubscriber<Void>() {
					@Override
					public void setLoading(boolean isLoading) {
					}

					@Override
					public void onSuccess(Void aVoid) {
						mLoadingView.setVisibility(View.VISIBLE);
						// A resend also starts without a captcha; the overlay stays until
						// setLoading or showRetry hides it.
						presenter.sendVerifyCode(phone, (ImageVerifyCode) null);
					}
				});

		// Only this stream is bound to the lifecycle, so it is unsubscribed when the activity is
		// torn down.
		RxView.clicks(mBack).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(
				new LoggingSubscriber<Void>() {
					@Override public void handle(Void aVoid) {
						finish();
					}
				});
	}

	@Override
	public void onCodeAdded() {
		// Login starts only at exactly four characters: "123" does nothing, while "1234" submits.
		if (!mVerificationCodeView.getInputContent().isEmpty()
				&& mVerificationCodeView.getInputContent().length() == 4) {
			mLoadingView.setVisibility(View.VISIBLE);
			presenter.loginWithVerifyCode(args.getString("phone"), mVerificationCodeView.getInputContent());
		}
	}

	@Override
	public void onCodeRemoved() {
	}

	@Override
	public void showUser(User user) {
		user.mobile = args.getString("phone");
		UserManager.getInstance().saveUser(user);
		RxBus.getInstance().post(new Vessel());
		RxBus.getInstance().post(new Cargo());

		// With isSetPsw the flow continues to SetLoginPswAct; otherwise result code 11 is set for
		// the caller. Both paths then finish.
		if (args.getBoolean("isSetPsw")) {
			openActivity(SetLoginPswAct.class);
			playStartSlideAnim();
		} else {
			setResult(11);
		}
		finish();
	}

	@Override
	public void setLoading(boolean isLoading) {
		// Guarded because the field is null once unbind has cleared it.
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		// The resend hint is shown only when isLoading is true; the overlay is hidden in both
		// cases.
		if (isLoading) {
			mCodeHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showRetry() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		if (verifyDialog != null) {
			verifyDialog.hideLoading();
		}
	}

	@Override public void showCaptcha(ImageVerifyCode image) {
		// An id of zero dismisses any open captcha dialog and toasts that the code was sent; any
		// other id shows the image in the captcha dialog.
		if (image.id == 0) {
			if (verifyDialog != null) verifyDialog.dismiss();
			ToastUtil.show(this,"发送成功");
		} else {
			showVerifyDialog(image);
		}
	}

	private void showVerifyDialog(ImageVerifyCode image) {
		// The dialog is created once and reused: a new image refreshes it in place, and show is
		// skipped if it is already visible.
		if (verifyDialog != null) {
			verifyDialog.hideLoading();
			verifyDialog.updateImage(image);
			if (verifyDialog.isShowing()) return;
			verifyDialog.show();
		} else {
			verifyDialog = new ImageVerifyDialog(this);
			verifyDialog.updateImage(image);
			verifyDialog.setListener(
					new ImageVerifyDialog.OnImageVerifyListener() {
						@Override public void onVerify(ImageVerifyCode image) {
							// onVerify repeats the send with the solved captcha, and onRefresh
							// repeats it with none to get a fresh image.
							presenter.sendVerifyCode(phone, image);
						}

						@Override public void onRefresh() {
							presenter.sendVerifyCode(phone, (ImageVerifyCode) null);
						}
					});
			verifyDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		playFinishSlideAnim();
	}
}
