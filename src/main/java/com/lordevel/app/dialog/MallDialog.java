/*
 * A two-button confirm dialog with a caller-set title. Confirm notifies the ConfirmListener and
 * then closes; cancel closes without notifying.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;

/**
 * 赚取积分的对话框
 */

public class MallDialog extends Dialog {

    private TextView titleText;
    private TextView cancelText;
    private TextView sureText;
    private ConfirmListener listener;

    public MallDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.mall_dialog);

        titleText = (TextView) window.findViewById(R.id.mall_dialog_title);
        cancelText = (TextView) window.findViewById(R.id.mall_dialog_cancel);
        sureText = (TextView) window.findViewById(R.id.mall_dialog_sure);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike PromptDialog and JoinRegisterDialog, the listener runs before dismiss, so
                // it sees this dialog still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Overrides Dialog's window title setter to write the string resource into the layout's own
     * title view instead.
     */
    @Override
    public void setTitle(int stringId) {
        titleText.setText(stringId);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to act on the confirm button; it is not called when the dialog
     * closes any other way.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
