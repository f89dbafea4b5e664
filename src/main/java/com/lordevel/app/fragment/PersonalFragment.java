/*
 * Shows a form of personal details as rows of pickers, pre-filled from a serialized BaseInfo and
 * filtered by a ConditionOther, and hands the chosen values to the hosting PersonalAct.
 * newInstance stores both objects as arguments. initView reads them back and fills the rows, and
 * initListener wires each row's clicks to a bottom dialog that writes the chosen text into that
 * row. submit then validates the rows and builds the request map. The rows' displayed text is the
 * form's state: a row still showing the choose hint counts as unanswered, and the credit card row
 * also keeps its chosen index in creditCardIndex.
 */
package com.lordevel.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.listener.OnItemClickListener;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.ConditionOther;
import com.lordevel.app.util.BottomDialogUtil;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.ImageTextLRView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PersonalFragment extends BaseFragment {

	/**
	 * Text of an unanswered row; submit compares each row's right text with it to detect a missing
	 * answer.
	 */
	private String chooseHint;
	
	/**
	 * Position of the chosen credit card option, 0 to 4 when set by the picker. submit sends this
	 * number rather than the row text.
	 */
	private int creditCardIndex;

	/**
	 * Receives the finished parameter map from submit.
	 */
	private PersonalAct activity;

	@Bind(R.id.recommend_education)
	ImageTextLRView mEducationEd;

	@Bind(R.id.recommend_role)
	ImageTextLRView mRoleView;

	@Bind(R.id.recommend_isCreditCard)
	ImageTextLRView mIsCreditCardView;

	@Bind(R.id.recommend_isGjj)
	ImageTextLRView mIsGjjView;

	@Bind(R.id.recommend_isSb)
	ImageTextLRView mIsSbView;

	@Bind(R.id.recommend_cardRecord)
	ImageTextLRView mCardRecord;

	@Bind(R.id.recommend_car)
	ImageTextLRView mCar;

	@Bind(R.id.recommend_loan)
	ImageTextLRView mLoan;

	@Bind(R.id.recommend_submit)
	TextView mSubmit;

	/**
	 * Created on the first submit and kept afterwards. Entries from an earlier attempt therefore
	 * stay in the map and are overwritten key by key.
	 */
	private Map<String, Object> params;

	/**
	 * Decides which rows apply: for each field, 1 makes the row required in submit and 0 hides it
	 * in showBaseInfo. A null condition means every row is shown and required.
	 */
	private ConditionOther condition;

	@Override
	protected void initView() {
		chooseHint = getResources().getString(R.string.choose);
		activity =  (PersonalAct) getActivity();

		Bundle args = getArguments();
		BaseInfo info = (BaseInfo) args.getSerializable("info");
		// condition must be assigned before showBaseInfo runs, because showBaseInfo reads it to
		// hide rows.
		condition = (ConditionOther) args.getSerializable("other");
		showBaseInfo(info);
	}

	@Override
	protected void initListener() {
		// Every row uses throttleFirst, so only the first click in each one-second window opens a
		// picker and a double tap cannot stack two dialogs. The HttpSubscriber wrapper forwards
		// each click through onSuccess to the picker method.
		RxView.clicks(mRoleView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new HttpSubscriber() {
					@Override
					public void onSuccess(Object o) {
						onClick((Void) o);
					}

					@Override
					public void setLoading(boolean isFinally) {

					}

					public void onClick(Void view) {
						showRolePicker();
					}
				});

		RxView.clicks(mEducationEd)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new HttpSubscriber() {
					@Override
					public void onSuccess(Object o) {
						onClick((Void) o);
					}

					@Override
					public void setLoading(boolean isFinally) {

					}

					public void onClick(Void view) {
						showEducationPicker();
					}
				});

		RxView.clicks(mIsCreditCardView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new HttpSubscriber() {
					@Override
					public void onSuccess(Object o) {
						onClick((Void) o);
					}

					@Override
					public void setLoading(boolean isFinally) {

					}

					public void onClick(Void view) {
						showCreditCardPicker();
					}
				});

		RxView.clicks(mIsGjjView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new HttpSubscriber() {
					@Override
					public void onSuccess(Object o) {
						onClick((Void) o);
					}

					@Override
					public void setLoading(boolean isFinally) {

					}

					public void onClick(Void view) {
						// Passing 1 makes showYesNoPicker write into mIsGjjView; the row for each
						// type value is set out in that method.
						showYesNoPicker(1);
					}
				});

		RxView.clicks(mIsSbView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new HttpSubscriber() {
					@Override
					public void onSuccess(Object o) {
						onClick((Void) o);
					}

					@Override
					public void setLoading(boolean isFinally) {

					}

					public void onClick(Void view) {
						showYesNoPicker(2);
					}
				});

		RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
			@Override
			public void onSuccess(Object o) {
				onClick((Void) o);
			}

			@Override
			public void setLoading(boolean isFinally) {

			}

			public void onClick(Void view) {
				submit();
			}
		});

		// These three rows also bind their click subscriptions to the fragment lifecycle, so the
		// subscriptions end with the fragment.
		RxView.clicks(mCardRecord).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Void>bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
			@Override
			public void handle(Void aVoid) {
				showCardRecordPicker();
			}
		});

		RxView.clicks(mCar).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Void>bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
			@Override
			public void handle(Void aVoid) {
				showCarPicker();
			}
		});

		RxView.clicks(mLoan).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Void>bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
			@Override
			public void handle(Void aVoid) {
				showYesNoPicker(3);
			}
		});
	}

	@Override
	protected void initPresenter() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.personal_fragment;
	}

	/**
	 * Arguments survive fragment recreation, which is why info and condition are read back from
	 * the bundle in initView.
	 */
	public static PersonalFragment newInstance(BaseInfo info, ConditionOther condition) {
		PersonalFragment fragment = new PersonalFragment();
		Bundle args = new Bundle();
		args.putSerializable("info", info);
		args.putSerializable("other", condition);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Checks rows in a fixed order: role, education, credit card, credit record, car, loan, then
	 * the two yes/no rows. A row is checked only when condition is null or that row's flag is 1.
	 * The first such row still showing chooseHint shows its toast and ends the call without
	 * submitting.
	 */
	private void submit() {
		if (params == null) {
			params = new HashMap<>();
		}
		Context context = getContext();
		if (condition == null || condition.role == 1) {
			if (TextUtils.equals(mRoleView.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_role_toast);
				return;
			} else {
				params.put("role", mRoleView.getRightText());
			}
		}

		if (condition == null || condition.education == 1) {
			if (TextUtils.equals(mEducationEd.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_education_toast);
				return;
			} else {
				params.put("education", mEducationEd.getRightText());
			}
		}

		if (condition == null || condition.isCreditCard == 1) {
			if (TextUtils.equals(mIsCreditCardView.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_amount_toast);
				return;
			} else {
				// Sends the picker index rather than the displayed text; for example, choosing the
				// third amount stores 2.
				params.put("isCreditCard", creditCardIndex);
			}
		}

		if (condition == null || condition.creditRecord == 1) {
			if (TextUtils.equals(mCardRecord.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_record_toast);
				return;
			} else {
				params.put("creditRecord", mCardRecord.getRightText());
			}
		}
		if (condition == null || condition.carProduction == 1) {
			if (TextUtils.equals(mCar.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_car_toast);
				return;
			} else {
				params.put("carProduction", mCar.getRightText());
			}
		}
		if (condition == null || condition.particleLoan == 1) {
			if (TextUtils.equals(mLoan.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_loan_toast);
				return;
			} else {
				// The literal "有" maps to "1" and any other chosen text maps to "0". The two rows
				// below use the same mapping after trimming the text.
				if (TextUtils.equals(mLoan.getRightText(), "有")) {
					params.put("particleLoan", "1");
				} else {
					params.put("particleLoan", "0");
				}
			}
		}

		if (condition == null || condition.isGjj == 1) {
			if (TextUtils.equals(mIsGjjView.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_gjj_toast);
				return;
			} else {
				if (TextUtils.equals(mIsGjjView.getRightText().toString().trim(), "有")) {
					params.put("isGjj", "1");
				} else {
					params.put("isGjj", "0");
				}
			}
		}

		if (condition == null || condition.isSb == 1) {
			if (TextUtils.equals(mIsSbView.getRightText(), chooseHint)) {
				ToastUtil.show(context, R.string.personal_sb_toast);
				return;
			} else {
				if (TextUtils.equals(mIsSbView.getRightText().toString().trim(), "有")) {
					params.put("isSb", "1");
				} else {
					params.put("isSb", "0");
				}
			}
		}

		// The map can only be empty here when no flag was 1 and no earlier submit added entries;
		// in that case nothing is sent.
		if (params.isEmpty()) {
			return;
		}

		activity.submitInfo(params);
	}

	/**
	 * Each picker shows its string resources in a bottom dialog. The listener treats position 2 as
	 * the first option, so position - 2 indexes the array; for example, position 3 selects the
	 * second role.
	 */
	private void showRolePicker() {
		final int[] options = {R.string.recommend_role_gxz, R.string.recommend_role_qyz, R.string.recommend_role_zyzyz};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						mRoleView.setRightText(options[position - 2]);
					}
				}, "请选择");
	}

	/**
	 * type 0 writes the credit card row, 1 the mIsGjjView row, 2 the mIsSbView row and 3 the loan
	 * row; any other value changes nothing. The options are the has string and the no string, in
	 * that order.
	 */
	private void showYesNoPicker(final int type) {
		final int[] options = {R.string.my_resume_has, R.string.my_resume_no};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						if (type == 0) {
							mIsCreditCardView.setRightText(options[position - 2]);
						} else if (type == 1) {
							mIsGjjView.setRightText(options[position - 2]);
						} else if (type == 2) {
							mIsSbView.setRightText(options[position - 2]);
						} else if (type == 3) {
							mLoan.setRightText(options[position - 2]);
						}
					}
				}, "请选择");
	}

	private void showEducationPicker() {
		final int[] options = {R.string.edu_master, R.string.edu_undergraduate,
				R.string.edu_junior, R.string.edu_high};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						mEducationEd.setRightText(options[position - 2]);
					}
				}, "请选择");
	}

	private void showCardRecordPicker() {
		final int[] options = {R.string.card_record_1, R.string.card_record_2,
				R.string.card_record_3, R.string.card_record_4};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						mCardRecord.setRightText(options[position - 2]);
					}
				}, "请选择");
	}

	private void showCarPicker() {
		final int[] options = {R.string.car_1, R.string.car_2, R.string.car_3};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						mCar.setRightText(options[position - 2]);
					}
				}, "请选择");
	}

	private void showCreditCardPicker() {
		final int[] options = {R.string.card_amount_1, R.string.card_amount_2,
				R.string.card_amount_3, R.string.card_amount_4, R.string.card_amount_5};
		BottomDialogUtil.showBottomBtnDialog(getActivity(), options,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Stores the index before setting the text, so submit sends the number
						// matching what the row shows.
						creditCardIndex = position - 2;
						mIsCreditCardView.setRightText(options[creditCardIndex]);
					}
				}, "请选择");
	}

	/**
	 * Fills each row whose value in info is non-empty and leaves the others showing their layout
	 * text, then hides every row whose condition flag is 0. info must not be null, because its
	 * fields are read without a check.
	 */
	public void showBaseInfo(BaseInfo info) {
		if (!TextUtils.isEmpty(info.role)) {
			mRoleView.setRightText(NullSafeUtils.nullToEmpty(info.role));
		}
		if (!TextUtils.isEmpty(info.education)) {
			mEducationEd.setRightText(NullSafeUtils.nullToEmpty(info.education));
		}
		if (!TextUtils.isEmpty(info.isGjj)) {
			// A stored "0" displays "无", and any other non-empty value, such as "1", displays "有".
			// submit turns "有" back into "1".
			if (TextUtils.equals(NullSafeUtils.nullToEmpty(info.isGjj),
					"0")) {
				mIsGjjView.setRightText("无");
			} else {
				mIsGjjView.setRightText("有");
			}
		}
		if (!TextUtils.isEmpty(info.isSb)) {
			if (TextUtils.equals(NullSafeUtils.nullToEmpty(info.isSb), "0")) {
				mIsSbView.setRightText("无");
			} else {
				mIsSbView.setRightText("有");
			}
		}
		if (!TextUtils.isEmpty(info.isCreditCard)) {
			// Parses the stored text as an int, so text that is not a number throws. Values 0 to 4
			// select card_amount_1 to card_amount_5; for example, "2" shows card_amount_3. Any
			// other number still sets creditCardIndex but leaves the row text unchanged.
			creditCardIndex = Integer.parseInt(info.isCreditCard);
			if (creditCardIndex == 0) {
				mIsCreditCardView.setRightText(R.string.card_amount_1);
			} else if (creditCardIndex == 1) {
				mIsCreditCardView.setRightText(R.string.card_amount_2);
			} else if (creditCardIndex == 2) {
				mIsCreditCardView.setRightText(R.string.card_amount_3);
			} else if (creditCardIndex == 3) {
				mIsCreditCardView.setRightText(R.string.card_amount_4);
			} else if (creditCardIndex == 4) {
				mIsCreditCardView.setRightText(R.string.card_amount_5);
			}
		}

		if (!TextUtils.isEmpty(info.cardRecord)) {
			mCardRecord.setRightText(info.cardRecord);
		}
		if (!TextUtils.isEmpty(info.car)) {
			mCar.setRightText(info.car);
		}
		if (!TextUtils.isEmpty(info.loan)) {
			// A stored 0 shows the no string and any other number shows the has string, which are
			// the same two options the loan picker offers.
			if (Integer.parseInt(info.loan) == 0) {
				mLoan.setRightText(R.string.my_resume_no);
			} else {
				mLoan.setRightText(R.string.my_resume_has);
			}
		}
		// Without a condition every row stays visible, which matches submit, where a null
		// condition makes every row required.
		if (condition == null) return;
		if (condition.role == 0) {
			mRoleView.setVisibility(View.GONE);
		}
		if (condition.education == 0) {
			mEducationEd.setVisibility(View.GONE);
		}
		if (condition.isCreditCard == 0) {
			mIsCreditCardView.setVisibility(View.GONE);
		}
		if (condition.creditRecord == 0) {
			mCardRecord.setVisibility(View.GONE);
		}
		if (condition.carProduction == 0) {
			mCar.setVisibility(View.GONE);
		}
		if (condition.particleLoan == 0) {
			mLoan.setVisibility(View.GONE);
		}
		if (condition.isGjj == 0) {
			mIsGjjView.setVisibility(View.GONE);
		}
		if (condition.isSb == 0) {
			mIsSbView.setVisibility(View.GONE);
		}
	}
}
