/*
 * Feedback screen where the user types a message, sees its character count update live, and
 * submits it through FeedbackPresenter. bindListeners wires text changes and throttled submit
 * clicks as Rx streams. submitFeedback refuses blank input, shows the loading overlay and hands
 * the trimmed text to the presenter. Results come back through the ProgressView methods:
 * showLoading hides the overlay, toasts success and closes the page, while hideLoading only hides
 * the overlay.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.app.R;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.presenter.FeedbackPresenter;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.ProgressView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

/**
 * 意见反馈页面
 */
public class FeedbackAct extends BaseAct<FeedbackPresenter> implements ProgressView {

	@Bind(R.id.feedback_hint)
	TextView mFeedbackHint;

	@Bind(R.id.feedback_content_ed)
	EditText mEditText;

	@Bind(R.id.feedback_content_number)
	TextView mEdNumber;

	@Bind(R.id.feedback_submit)
	Button mSubmit;
	
	@Bind(R.id.feedback_loading)
	LoadingView mLoadingView;

	@Override
	protected void initData() {
		setToolbarTitle(R.string.feedback_title);
		// The hint embeds whatever R.string.app_name resolves to, so it follows the app name
		// resource.
		mFeedbackHint.setText("非常感谢您对我们的"+  getResources().getString(R.string.app_name)  +"APP提出您的宝贵意见，您的满意是我最大的心愿！");
	}

	@Override
	protected void initPresenter() {
		presenter = new FeedbackPresenter(this, this);
	}

	@Override
	protected void bindListeners() {
		RxTextView.textChanges(mEditText).subscribe(new HttpSubscriber<CharSequence>() {
			@Override
			public void setLoading(boolean isLoading) {}

			@Override
			public void onSuccess(CharSequence text) {
				// Counts the raw text, surrounding spaces included, so "  ab " shows 5, even
				// though submission trims.
				mEdNumber.setText(String.valueOf(text.toString().length()));
			}
		});

		// throttleFirst passes the first click and drops further clicks for one second, so a
		// double tap sends one request.
		RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(
				new HttpSubscriber<Void>() {
					@Override
					public void setLoading(boolean isLoading) {
					}

					@Override
					public void onSuccess(Void aVoid) {
						submitFeedback();
					}
				});

	}

	private void submitFeedback() {
		String content = mEditText.getText().toString().trim();
		// The check runs on trimmed text, so input made only of spaces is refused with a toast and
		// nothing is sent.
		if (content.isEmpty()) {
			ToastUtil.show(this, "请输入您的宝贵意见", true);
			return;
		}
		mLoadingView.setVisibility(View.VISIBLE);
		presenter.submitFeedback(mEditText.getText().toString().trim());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_layout;
	}

	@Override
	public void finish() {
		super.finish();
		// The slide animation is played after super.finish so it applies to the closing
		// transition.
		playFinishSlideAnim();
	}

	@Override
	public void showLoading() {
		mLoadingView.setVisibility(View.GONE);
		ToastUtil.show(this, "反馈成功", true);
		finish();
	}

	@Override
	public void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}
}
