/*
 * Binds a bank card in two taps: one sends the card details and requests a verification code, and
 * the other confirms with that code. initData prefills the known user data, builds the bank picker
 * and asks BankPresenter for the bank list, which arrives in showBankList. The bindSelfCard flag
 * from the intent chooses the path. With it set, the details go to addBank and the code to
 * updateBank, and without it they go to applyOrder and cancelOrder. The flag also decides whether
 * the trade password is shown and sent. The order delivered to showBankOrder is shared state that
 * the own-card confirm step checks. showEmpty ends the flow with result code 3.
 */
package com.lordevel.app.act.me.bank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Bank;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.BankPresenter;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.BankView;
import com.lordevel.app.widget.BankEditView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.MobileEditView;
import com.lordevel.app.widget.TextEditImageView;
import com.lordevel.app.widget.VerifyCodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AddBankAct extends BaseAct<BankPresenter> implements BankView {

    @Bind(R.id.add_bank_real_name)
    TextEditImageView mRealName;
    @Bind(R.id.add_bank_card)
    TextEditImageView mCardNum;
    @Bind(R.id.add_bank_num)
    BankEditView mBankNum;
    @Bind(R.id.add_bank_del)
    ImageView mBankDel;
    @Bind(R.id.add_bank_select)
    TextView mSelect;
    @Bind(R.id.add_bank_pwd_con)
    LinearLayout mPwdCon;
    @Bind(R.id.add_bank_pwd)
    EditText mTradePwd;
    @Bind(R.id.add_bank_mobile)
    MobileEditView mMobile;
    @Bind(R.id.add_bank_mobile_del)
    ImageView mMobileDel;
    @Bind(R.id.add_bank_verify)
    EditText mVerifyCode;
    @Bind(R.id.add_bank_get_verify)
    VerifyCodeView mGetVerify;
    @Bind(R.id.add_bank_submit)
    TextView mSubmit;
    @Bind(R.id.add_bank_loading)
    LoadingView mLoading;
    /**
     * Single-column bank chooser, filled with bankNames by showBankList and opened from mSelect.
     */
    private OptionsPickerView pickerView;
    /**
     * banks and bankNames are parallel lists: index i of one names the same bank as index i of the
     * other.
     */
    private List<Bank> banks;
    private List<String> bankNames;
    private User user;
    /**
     * Index of the last picker choice. It stays 0 until the picker reports a selection.
     */
    private int selectedBankIndex;
    /**
     * Set by showBankOrder, even when the order failed. It stays null until the first code request
     * returns.
     */
    private BankOrder bankOrder;
    // 是否绑定自己的银行卡
    private boolean bindSelfCard;
    /**
     * Read from the "proId" extra, defaulting to 0, and sent as loanId with all four requests.
     */
    private int loanId;

    /**
     * Returning true consumes the event before any child view receives it. mLoading is
     * null-checked because unbind clears it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 加载中时屏蔽所有触摸事件
        if (null != mLoading && mLoading.getVisibility() == View.VISIBLE)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.add_bank_title);
        Intent intent = getIntent();
        // Defaults to true when the extra is absent, so callers that pass nothing get the own-card
        // path.
        bindSelfCard = intent.getBooleanExtra("isBindSelfCard", true);
        loanId = intent.getIntExtra("proId", 0);

        mCardNum.setMaxLength(18);

        user = UserManager.getInstance().getUser();
        // Only a verified user (verified == 1) gets name and ID number prefilled. Otherwise both
        // fields start empty.
        if (user.verified == 1) {
            mRealName.setInputText(user.name);
            mCardNum.setInputText(user.idCard);
        }

        // Hides the trade password row under exactly the conditions in which submitBankInfo
        // neither requires nor sends a password: isBank == 1, or bindSelfCard false.
        if (user.isBank == 1 || !bindSelfCard) {
            mPwdCon.setVisibility(View.GONE);
        }
        mMobile.setText(user.mobile);

        pickerView =
                new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int
                            option3, View v) {
                        // 返回的分别是三个级别的选中位置
                        AddBankAct.this.mSelect
                                .setText(bankNames.get(option1));
                        // Kept in step with mSelect's text. submitBankInfo uses this index to look
                        // up the bank code and sends the displayed name as bankName.
                        selectedBankIndex = option1;
                    }
                })
                        .build();

        // The overlay stays up, blocking touches, until hideLoading runs; showBankList calls
        // hideLoading first.
        mLoading.setVisibility(View.VISIBLE);
        presenter.loadBankList();
    }

    @Override
    protected void bindListeners() {
        // throttleFirst lets the first click through and drops further clicks for one second.
        // bindToLifecycle ends the subscription with the activity. The keyboard is hidden so it
        // does not cover the picker.
        com.jakewharton.rxbinding.view.RxView.clicks(mSelect).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void o) {
                KeyboardUtil.hideKeyboard(AddBankAct.this);
                pickerView.show();
            }
        });
        // The get-code button submits the card details. The countdown starts only later, in
        // showLoading, once a successful order comes back.
        com.jakewharton.rxbinding.view.RxView.clicks(mGetVerify).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void o) {
                submitBankInfo();
            }
        });
        // The submit button performs the second step, sending the verification code.
        com.jakewharton.rxbinding.view.RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void o) {
                submitVerifyCode();
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(mMobileDel).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void o) {
                mMobile.setText("");
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(mBankDel).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void o) {
                mBankNum.setText("");
            }
        });
    }

    /**
     * Checks fields in on-screen order and stops at the first failure with a single toast. The
     * overlay is shown and the request sent only after every check passes.
     */
    private void submitBankInfo() {
        // 姓名
        String realName = mRealName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(this, R.string.certification_name_hint);
            return;
        }
        // 身份证
        String cardNum = mCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.show(this, R.string.certification_card_hint);
            return;
        }
        // All spaces are removed, so a number typed in groups is sent as one run of digits, and a
        // field holding only spaces counts as empty.
        String bankNum = mBankNum.getText().toString().trim()
                .replace(" ", "");
        if (TextUtils.isEmpty(bankNum)) {
            ToastUtil.show(this, R.string.add_bank_num_hint);
            return;
        }
        String bankName = mSelect.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.show(this, R.string.add_bank_select_hint);
            return;
        }

        String tradePwd = mTradePwd.getText().toString().trim();
        // A blank password is accepted exactly when initData hid the row.
        if (TextUtils.isEmpty(tradePwd) && user.isBank != 1
                && bindSelfCard) {
            ToastUtil.show(this, R.string.trade_pwd_hint);
            return;
        }

        String mobile = mMobile.getText().toString().trim()
                .replace(" ", "");
        // Length is checked after spaces are removed. For example, 13 characters with two spaces
        // become 11 and pass, while 10 or 12 digits fail.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil.show(this, R.string.add_bank_mobile_toast);
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("name", realName);
        params.put("idCard", cardNum);
        params.put("cardNo", bankNum);
        params.put("bankName", bankName);
        // The picker callback sets selectedBankIndex together with mSelect's text. banks is filled
        // only by showBankList.
        params.put("bankCode", banks.get(selectedBankIndex).code);
        // Same condition as the password check, so tradePwd is sent only when it was required.
        if (user.isBank != 1 && bindSelfCard) {
            params.put("tradePwd", tradePwd);
        }
        params.put("mobilephone", mobile);

        params.put("loanId", loanId);
        if (bindSelfCard) {
            presenter.addBank(params);
        } else {
            presenter.applyOrder(params);
        }
    }

    /**
     * On the own-card path this step needs a bankOrder with code "00" from showBankOrder; a null
     * order means no code was requested yet. The other path checks no order and sends the mobile
     * number instead of an order number.
     */
    private void submitVerifyCode() {

        if (bindSelfCard) {
            if (bankOrder == null) {
                ToastUtil.show(this, R.string.add_bank_verify_toast);
                return;
            }
            if (!TextUtils.equals(bankOrder.code, "00")) {
                ToastUtil.show(this, bankOrder.message);
                return;
            }
        }

        String verifyCode = mVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, R.string.trade_verify_hint);
            return;
        }

        mLoading.setVisibility(View.VISIBLE);

        Map<String, Object> params = new HashMap<>();
        if (bindSelfCard) {
            // orderNo is the id of the order returned by the first step.
            params.put("orderNo", bankOrder.id);
        } else {
            String mobile = mMobile.getText().toString().trim()
                    .replace(" ", "");
            // The mobile number is checked again because the field may have changed since the code
            // was requested. The overlay is already showing at this point, so it has to be hidden
            // before returning, unlike the checks above.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                hideLoading();
                ToastUtil.show(this, R.string.add_bank_mobile_toast);
                return;
            }
            params.put("mobilephone", mobile);
        }
        params.put("verifyCode", verifyCode);
        params.put("loanId", loanId);

        if (bindSelfCard) {
            presenter.updateBank(params);
        } else {
            presenter.cancelOrder(params);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new BankPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the one from showEmpty, plays the slide animation after
        // super.finish.
        playFinishSlideAnim();
    }

    /**
     * The order is stored even when its code is not "00", so a later submitVerifyCode shows the
     * same message instead of going on. Only a successful order leads to showLoading.
     */
    @Override
    public void showBankOrder(BankOrder bankOrder) {
        this.bankOrder = bankOrder;
        if (!TextUtils.equals(bankOrder.code, "00")) {
            ToastUtil.show(this, bankOrder.message);
            return;
        }
        showLoading();
    }

    /**
     * Readies code entry rather than showing the overlay: it focuses the code field, toggles the
     * soft keyboard and starts mGetVerify's countdown.
     */
    @Override
    public void showLoading() {
        mVerifyCode.requestFocus();
        KeyboardUtil.toggleKeyboard(this);
        mGetVerify.startCountDown();
    }

    /**
     * The null check makes a call that arrives after unbind do nothing.
     */
    @Override
    public void hideLoading() {
        if (null == mLoading) return;
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Marks the card as bound by setting isBank = 1 on the shared user and persisting it, so this
     * screen hides the password row next time. Result code 3 informs the caller, and a Chit is
     * posted on RxBus.
     */
    @Override
    public void showEmpty() {
        user.isBank = 1;
        UserManager.getInstance().persist();
        setResult(3);
        RxBus.getInstance().post(new Chit());
        finish();
    }

    /**
     * bankNames is built in the same order as banks, so any picker position is also a valid index
     * into banks.
     */
    @Override
    public void showBankList(List<Bank> banks) {
        hideLoading();
        this.banks = banks;
        bankNames = new ArrayList<>();
        for (Bank bank : banks) {
            bankNames.add(bank.name);
        }
        pickerView.setPicker(bankNames);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_bank;
    }
}
