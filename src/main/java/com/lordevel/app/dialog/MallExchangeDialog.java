/*
 * Asks for a mobile number and passes the trimmed text to an OnExchangeListener. Tapping outside
 * the dialog cancels it.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.widget.MobileEditView;

public class MallExchangeDialog extends Dialog {

    private MobileEditView mobileView;

    private OnExchangeListener listener;

    public MallExchangeDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.mall_exchange);
        mobileView = (MobileEditView) window.findViewById(R.id.exchange_mobile);

        TextView btnView = (TextView) window.findViewById(R.id.exchange_btn);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an entry made only of spaces counts as empty.
                String mobile = mobileView.getText().toString().trim();
                // An empty entry is ignored with no message, and the dialog stays open.
                if (TextUtils.isEmpty(mobile)) {
                    return;
                }
                // The dialog closes only after a listener has received the number; without a
                // listener the button does nothing.
                if (listener != null) {
                    listener.onExchange(mobile);
                    dismiss();
                }
            }
        });

        setCanceledOnTouchOutside(true);
    }

    public void setListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    public interface OnExchangeListener {
        void onExchange(String mobile);
    }

}
