/*
 * Shows update text set through setContent, a close icon that dismisses, and a confirm button that
 * calls UpdateListener.onUpdate.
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

/**
 * 软件更新提示
 */

public class UpdateDialog extends Dialog {


    private ImageView closeButton;
    private TextView contentText;
    private TextView confirmText;

    private UpdateListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.update_dialog);

        contentText = (TextView) window.findViewById(R.id.update_dialog_content);
        confirmText = (TextView) window.findViewById(R.id.update_dialog_btn);
        closeButton = (ImageView) window.findViewById(R.id.update_dialog_del);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Confirm does not dismiss, so the dialog stays open after onUpdate. The listener must
        // close it if that is wanted.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    /**
     * Takes plain text, not a resource id, and can be called after show.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener, the confirm button does nothing at all.
     */
    public interface UpdateListener {

        void onUpdate();
    }
}
