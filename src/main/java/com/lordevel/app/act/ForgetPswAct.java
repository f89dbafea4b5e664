/*
 * First step of a password reset: the user enters or confirms a phone number, which is then passed
 * to InputCodeAct for SMS verification. initData prefills the number from the "phone" extra and
 * focuses the field. bindListeners keeps the clear icon and the next button in step with whether
 * the field holds text. A click on next validates the number, then opens the next screen with
 * isSetPsw set. EmptyPresenter is attached, but this screen makes no requests of its own.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.app.R;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.presenter.EmptyPresenter;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.PhoneValidator;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewUtils;
import com.lordevel.app.view.MarkerView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class ForgetPswAct extends BaseAct<EmptyPresenter> implements MarkerView {

	/**
	 * Launch extras; null when the activity was started without a bundle.
	 */
	private Bundle args;

	@Bind(R.id.forget_psw_phone_ed)
	EditText mPhoneEd;

	@Bind(R.id.forget_psw_phone_close)
	ImageView mClose;

	@Bind(R.id.forget_psw_btn)
	Button mNext;

	@Bind(R.id.forget_psw_lv)
	LoadingView mLoadingView;

	@Override
	protected int getLayoutId() {
		return R.layout.forget_psw_layout;
	}

	@Override
	protected void initData() {
		setToolbarTitle(R.string.forget_psw_title);
		args = getIntent().getExtras();
		if (args != null) {
			String phone = args.getString("phone");
			// nullToEmpty guards both the text and the cursor position, so a missing "phone" extra
			// leaves an empty field with the cursor at 0.
			mPhoneEd.setText(NullSafeUtils.nullToEmpty(phone));
			mPhoneEd.setSelection(NullSafeUtils.nullToEmpty(phone).length());
		}
		ViewUtils.setEditTextFocus(this, mPhoneEd, true);
	}

	@Override
	protected void bindListeners() {
		RxTextView.textChanges(mPhoneEd).subscribe(new HttpSubscriber<CharSequence>() {

			@Override
			public void setLoading(boolean isLoading) {
			}

			@Override
			public void onSuccess(CharSequence charSequence) {
				// Trimmed, so a field holding only spaces counts as empty: the clear icon hides
				// and next is disabled.
				if (!charSequence.toString().trim().isEmpty()) {
					mClose.setVisibility(View.VISIBLE);
					ViewUtils.setButtonEnabled(mNext, true);
				} else {
					mClose.setVisibility(View.GONE);
					ViewUtils.setButtonEnabled(mNext, false);
				}
			}
		});

		RxView.clicks(mClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(
				new HttpSubscriber<Void>() {
					@Override
					public void setLoading(boolean isLoading) {
					}

					@Override
					public void onSuccess(Void aVoid) {
						// Clearing the text also reaches the textChanges listener above, which
						// disables next as well.
						mPhoneEd.setText("");
						ViewUtils.setButtonEnabled(mNext, false);
					}
				});

		RxView.clicks(mNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(
				new HttpSubscriber<Void>() {
					@Override
					public void setLoading(boolean isLoading) {
					}

					@Override
					public void onSuccess(Void aVoid) {
						// The format check happens only on click, so an enabled button can still
						// be refused with a toast.
						if (!PhoneValidator.isValid(getPhone())) {
							ToastUtil.show(ForgetPswAct.this, "啊哦~手机号码格式不对哦");
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("phone", getPhone());
						// isSetPsw makes InputCodeAct open SetLoginPswAct after a successful code
						// login, instead of only setting a result.
						bundle.putBoolean("isSetPsw", true);
						openActivity(InputCodeAct.class, bundle);
						finish();
					}
				});
		// Sets the button state from whatever text the field holds at bind time, e.g. a prefilled
		// number enables it.
		if (!getPhone().isEmpty()) {
			ViewUtils.setButtonEnabled(mNext, true);
		} else {
			ViewUtils.setButtonEnabled(mNext, false);
		}
	}

	@Override
	protected void initPresenter() {
		presenter = new EmptyPresenter(this, this);
	}

	private String getPhone() {
		return mPhoneEd.getText().toString().trim();
	}
}
