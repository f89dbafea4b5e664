/*
 * Lets the user withdraw part of their wallet balance to a bank card. Wallet data comes from the
 * cached User or, when it is missing, from a WalletHolder event that follows a Chit posted on
 * RxBus, and showWalletInfo then fills the bank and amount views. The amount is checked on every
 * text change and again when the user confirms. Confirming opens either a card re-binding dialog
 * or a password dialog, and finishing the password input sends the applyWithdraw request. Success
 * opens WithdrawSuccessAct with the amount, posts another Chit and finishes this screen.
 */
package com.lordevel.app.act.me.bank;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.WalletHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.BankPwdDialog;
import com.lordevel.app.dialog.BindCardDialog;
import com.lordevel.app.dialog.PromptDialog;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.widget.BankPwdEditView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class WithdrawAct extends BaseAct {
    @Bind(R.id.withdraw_amount)
    EditText mAmount;
    @Bind(R.id.withdraw_amount_useful)
    TextView mUsefulAmount;
    @Bind(R.id.withdraw_amount_del)
    ImageView mDelete;
    @Bind(R.id.withdraw_error)
    TextView mError;
    @Bind(R.id.withdraw_notice)
    TextView mNotice;
    @Bind(R.id.withdraw_submit)
    TextView mSubmit;
    @Bind(R.id.withdraw_bank_logo)
    ImageView mBankLogo;
    @Bind(R.id.withdraw_bank_desc)
    TextView mBankDesc;
    @Bind(R.id.withdraw_bank_name)
    TextView mBankName;

    /**
     * Created in initData and dereferenced in bindListeners, so initData has to run first or the
     * listener setup fails.
     */
    private BankPwdDialog passwordDialog;
    private PromptDialog confirmDialog;
    /**
     * Used only to delay the keyboard toggle after the password dialog opens.
     */
    private Handler handler = new Handler();
    /**
     * Set only in showWalletInfo. checkAmount returns before using it while wallet is null, and
     * requestPassword uses it only after checkAmount passes.
     */
    private Resources resources;
    private User user;
    /**
     * Local copy of user.wallet. While it is null, checkAmount rejects every amount.
     */
    private WalletInfo wallet;
    private BindCardDialog bindCardDialog;
    /**
     * Set only after a successful withdrawal, and finish uses it to pick the exit animation.
     */
    private boolean withdrawSucceeded;

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.withdraw_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.withdraw_record_menu) {
            openActivity(WithdrawRecordAct.class);
            playStartSlideAnim();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.withdraw_title);
        passwordDialog = new BankPwdDialog(this);

        user = UserManager.getInstance().getUser();
        wallet = user.wallet;
        if (wallet == null) {
            RxBus.getInstance().post(new Chit());
        } else {
            showWalletInfo();
        }
    }

    private void showWalletInfo() {
        // Re-read from user on each call, so a WalletHolder refresh picks up the wallet now stored
        // on the User instead of an earlier copy.
        wallet = user.wallet;
        mBankName.setText(wallet.bankName);
        mBankDesc.setText(wallet.bankDesc);

        ImageInfo image = new ImageInfo();
        image.imageView = mBankLogo;
        image.url = wallet.bankLogo;
        image.context = this;
        ImageLoaderFactory.createLoader().loadUrl(image);

        resources = getResources();
        // Builds the prefix, then balanceAmount, then the rbm suffix. For example, a balance of
        // "100.00" appears between those two strings.
        String usefulAmount = ConcatUtils.concat(resources.getString(R.string.withdraw_amount_useful), wallet.balanceAmount, resources.getString(R.string.rbm));
        mUsefulAmount.setText(usefulAmount);
        String notice = ConcatUtils.concat(resources.getString(R.string.withdraw_notice), wallet.withdrawLimit, resources.getString(R.string.withdraw_notice_1));
        mNotice.setText(notice);
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mDelete).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                mAmount.setText("");
            }
        });
        // throttleFirst passes the first tap and drops others for one second, so a quick double
        // tap opens the confirm dialog only once.
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showConfirmDialog();
            }
        });
        passwordDialog.setInputCompleteListener(new BankPwdEditView.InputCompleteListener() {
            @Override
            public void onInputComplete(String password) {
                submitWithdraw(password);
            }
        });
        // RxTextView.textChanges also emits the current text on subscription, and an empty field
        // makes checkAmount return false without touching the error view.
        RxTextView.textChanges(mAmount).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<CharSequence>() {
            @Override
            public void handle(CharSequence charSequence) {
                checkAmount(charSequence.toString());
            }
        });
        // Bound until DESTROY, so wallet updates keep redrawing the screen in every state up to
        // onDestroy.
        RxBus.getInstance().toObservable(WalletHolder.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new CatchingSubscriber<WalletHolder>() {
            @Override
            protected void handle(WalletHolder walletHolder) {
                showWalletInfo();
            }
        });
    }

    private void showConfirmDialog() {
        // The dialog and its listener are built on the first tap and reused on later taps.
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(this);
            confirmDialog.setContent(R.string.withdraw_dialog_content);
            confirmDialog.setSubmitText(R.string.sure);
            confirmDialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    requestPassword();
                }
            });
        }
        confirmDialog.show();
    }

    private void requestPassword() {
        String amount = mAmount.getText().toString();
        // The amount is checked again here because the confirm dialog can be accepted whatever
        // error text was shown while typing.
        if (!checkAmount(amount)) {
            return;
        }
        // A flag of 1 sends the user through card re-binding first. Its success sets the flag to
        // 0, so the next confirm reaches the password dialog.
        if (user.wallet.needOnceAgainBindCard == 1) {
            if (bindCardDialog == null) {
                bindCardDialog = new BindCardDialog(this);
            }
            bindCardDialog.setOrderId(user.wallet.walletCardId);
            bindCardDialog.setListener(new BindCardDialog.OnBindSuccessListener() {
                @Override
                public void onSuccess() {
                    user.wallet.needOnceAgainBindCard = 0;
                }
            });
            bindCardDialog.show();
        } else {
            // Title example: amount "50" gives the bank_pwd_amount text, then "50", then the rbm
            // suffix. It uses the field text as typed, without trimming.
            String title = ConcatUtils.concat(resources.getString(R.string.bank_pwd_amount), amount, resources.getString(R.string.rbm));
            passwordDialog.setAmount(title);
            passwordDialog.show();
            // The keyboard is toggled 200 ms after show(), so it opens once the dialog is on
            // screen and not before.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.toggleKeyboard(WithdrawAct.this);
                }
            }, 200);
        }
    }

    private boolean checkAmount(String amount) {
        Logger.log(amount);
        // Returns false on empty input or an unloaded wallet, and below it also returns false if
        // any of the three strings is not a number. In these cases mError is left as it was.
        if (TextUtils.isEmpty(amount) || wallet == null) {
            return false;
        }
        double good, have, cover;
        try {
            good = Double.parseDouble(amount);
            have = Double.parseDouble(wallet.balanceAmount);
            cover = Double.parseDouble(wallet.withdrawLimit);
        } catch (NumberFormatException e) {
            return false;
        }
        // Worked example with balance "100" and limit "50": amount "150" exceeds the balance. For
        // a VIP, "30" passes because only the floor of 20 applies. For any other user, "30" is
        // below the limit and shows withdraw_notice_2 with "50".
        if (good > have) {
            mError.setVisibility(View.VISIBLE);
            mError.setText(R.string.withdraw_error_1);
            return false;
        } else if (UserManager.getInstance().getUser().isVip) {
            if (good < 20) {
                mError.setVisibility(View.VISIBLE);
                mError.setText(R.string.withdraw_notice_3);
                return false;
            }
        } else if (good < cover) {
            mError.setVisibility(View.VISIBLE);
            String notice = ConcatUtils.concat(resources.getString(R.string.withdraw_notice_2), wallet.withdrawLimit, resources.getString(R.string.rbm));
            mError.setText(notice);
            return false;
        }
        // INVISIBLE, unlike GONE, keeps the error line's space, so the layout does not shift as
        // the message comes and goes.
        mError.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * 提交提现信息
     */
    private void submitWithdraw(final String tradePwd) {
        passwordDialog.showLoading();
        // Trimmed here, so "50 " is sent as "50".
        final String amount = mAmount.getText().toString().trim();
        // Fills an empty params map with the password, the amount and walletCardId, then flatMaps
        // it into the applyWithdraw call. The bindUntilEvent(DESTROY) stage ends the subscription
        // when the activity is destroyed.
        ParamsObservable.createEmptyParams().doOnNext(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> params) {
                params.put("tradePwd", tradePwd);
                params.put("amount", amount);
                params.put("walletCardId", wallet.walletCardId);
            }
        }).flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
            @Override
            public Observable<HttpResult> call(Map<String, Object> params) {
                return ApiServiceFactory.create(BankPayApi.class).applyWithdraw(params);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulersUtils.<HttpResult>schedulersTransformer()).subscribe(new HttpSubscriber<HttpResult>() {
            @Override
            public void setLoading(boolean isLoading) {
                if (isLoading) {
                    passwordDialog.hideLoading();
                }
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Set before finish() is called, so the overridden finish picks the start slide
                // animation for this exit.
                withdrawSucceeded = true;
                Bundle data = new Bundle();
                data.putString("amount", amount);
                openActivity(WithdrawSuccessAct.class, data);
                // Posts a Chit, the same event initData posts when the wallet is missing.
                RxBus.getInstance().post(new Chit());
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // After a successful withdrawal the exit uses the start slide, matching the opening of
        // WithdrawSuccessAct. Every other exit uses the finish slide.
        if (withdrawSucceeded) {
            playStartSlideAnim();
        } else {
            playFinishSlideAnim();
        }
    }
}
