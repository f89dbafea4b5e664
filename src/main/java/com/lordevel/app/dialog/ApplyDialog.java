/*
 * Shows a description text, a loan button whose label can be set from resources, and a close icon.
 * Either button dismisses the dialog. Only the loan button then reports to the listener set with
 * setListener, and it does so after dismissing. With no listener set, the loan button just closes
 * the dialog.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.R;

public class ApplyDialog extends Dialog {

    private TextView descView;
    private TextView loanView;
    private OnLoanClickListener listener;

    public ApplyDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    /**
     * Views are looked up on the window right after setContentView, so setDesc, setDescRes and
     * setLoanRes work at any time after construction.
     */
    private void init() {

        Window window = getWindow();
        window.setContentView(R.layout.apply_dialog);
        descView = (TextView) window.findViewById(R.id.apply_dialog_desc);
        loanView = (TextView) window.findViewById(R.id.apply_dialog_loan);

        loanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLoanClick();
                }
            }
        });

        ImageView delView = (ImageView) window.findViewById(R.id.apply_dialog_del);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDescRes(int res) {
        descView.setText(res);
    }

    public void setLoanRes(int res){
        loanView.setText(res);
    }

    public void setListener(OnLoanClickListener listener) {
        this.listener = listener;
    }

    public interface OnLoanClickListener {
        void onLoanClick();
    }

}
