/*
 * Collects a verification code to confirm an order payment. The get-code view and the submit
 * button each show the loading overlay with a matching message and call PayDialogListener. The
 * dialog never hides that overlay or starts the resend countdown itself. The caller must call
 * startCodeCountdown after requesting a code and hideLoading when each request finishes.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerifyCodeView;

/*
* 支付验证
* */
public class OrderPayDialog extends Dialog {


    private ImageView delButton;
    private EditText inputEdit;
    private VerifyCodeView codeView;
    private TextView submitText;
    private LoadingView loadingView;
    private PayDialogListener listener;


    public OrderPayDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.order_pay_dialog);

        delButton = (ImageView) window.findViewById(R.id.order_pay_dialog_del);
        inputEdit = (EditText) window.findViewById(R.id.order_pay_dialog_input);
        codeView = (VerifyCodeView) window.findViewById(R.id.order_pay_dialog_get);
        loadingView = (LoadingView) window.findViewById(R.id.order_pay_dialog_loading);
        submitText = (TextView) window.findViewById(R.id.order_pay_dialog_submit);


        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is shown before the listener runs and stays up until the caller
                // calls hideLoading.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setText(R.string.ing_get_code);
                if(listener!=null){
                    listener.onGetCode();
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so text of only spaces counts as empty. That shows a hint
                // toast, keeps the overlay hidden and does not call onSubmit.
                String str = inputEdit.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    ToastUtil.show(getContext(), R.string.trade_verify_hint);
                }else{
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setText(R.string.ing_submit);
                    if(listener!=null){
                        listener.onSubmit(str);
                    }
                }
            }
        });
        // Outside taps do not close this dialog; the close icon, the back key or a caller's
        // dismiss still do.
        setCanceledOnTouchOutside(false);
    }
    /**
     * Starts the code view's countdown. The get-code click does not start it, so the caller
     * decides when it begins.
     */
    public void startCodeCountdown() {
        codeView.startCountDown();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    public interface PayDialogListener {

        void onGetCode();

        void onSubmit(String code);
    }
}
