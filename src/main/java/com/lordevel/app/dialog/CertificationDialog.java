/*
 * Shows a confirmation layout on a white_circle window background with one button. Tapping it
 * first calls the optional OnCertificationListener and only then dismisses, so the listener runs
 * while the dialog is still showing.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.lordevel.app.R;

public class CertificationDialog extends Dialog {

    private OnCertificationListener listener;

    public CertificationDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.certification_dialog);
        window.setBackgroundDrawableResource(R.drawable.white_circle);

        // The button is not kept in a field; this click handler is its only use.
        window.findViewById(R.id.cer_dialog_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        dismiss();
                    }
                });

    }

    public void setListener(OnCertificationListener listener) {
        this.listener = listener;
    }

    public interface OnCertificationListener {
        void onConfirm();
    }

}
