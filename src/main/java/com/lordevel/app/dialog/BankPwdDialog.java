/*
 * Shows a payment password prompt with an amount line, a password entry widget, a close icon, a
 * link to the trade password screen and a loading overlay. The caller sets the amount and an
 * input-complete listener. showLoading and hideLoading toggle the overlay, and hideLoading also
 * empties the entry. The overridden dismiss runs hideLoading after closing, so a reopened dialog
 * starts with no overlay and an empty field.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.me.bank.TradePwdAct;
import com.lordevel.app.widget.BankPwdEditView;
import com.lordevel.app.widget.LoadingView;

/*
* 支付银行卡密码
* */
public class BankPwdDialog extends Dialog {

    /**
     * Kept to launch the trade password activity. openTradePwdPage casts it to BaseAct, so the
     * dialog must be built with a BaseAct or that click throws ClassCastException.
     */
    private Context context;
    private ImageView delButton;
    private BankPwdEditView pwdEditView;
    private TextView forgetText;
    private LoadingView loadingView;
    private TextView amountText;

    public BankPwdDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        this.context = context;
        initView();
    }

    private void initView() {
        // An outside tap cancels the dialog, and cancelling also runs the overridden dismiss, so
        // it resets the overlay and input too.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setContentView(R.layout.bank_pwd);

        delButton = (ImageView) window.findViewById(R.id.bank_pwd_del);
        pwdEditView = (BankPwdEditView) window.findViewById(R.id.bank_pwd);
        amountText = (TextView) window.findViewById(R.id.bank_pwd_amount);
        forgetText = (TextView) window.findViewById(R.id.bank_pwd_forget);
        loadingView = (LoadingView) window.findViewById(R.id.bank_loading);

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTradePwdPage();
            }
        });
    }

    /**
     * Opens the trade password screen without closing this dialog, so the dialog is still showing
     * underneath the new activity.
     */
    private void openTradePwdPage() {
        BaseAct act = (BaseAct) context;
        Intent intent = new Intent(act, TradePwdAct.class);
        act.startActivity(intent);
        // playStartSlideAnim is invoked after every launch from this dialog; keep the two calls
        // together.
        act.playStartSlideAnim();
    }

    public void setAmount(String text) {
        amountText.setText(text);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the typed digits as well as hiding the overlay, so each time loading ends the field
     * is emptied for a new attempt.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (pwdEditView != null) {
            pwdEditView.clearInput();
        }
    }

    public void setInputCompleteListener(BankPwdEditView.InputCompleteListener listener) {
        pwdEditView.setOnInputCompleteListener(listener);
    }

    /**
     * Resets overlay and input after closing, whether the close icon, an outside tap or the caller
     * triggered it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        hideLoading();
    }
}
