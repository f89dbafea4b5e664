/*
 * Shows a team certification prompt with a close icon and an apply button. Apply closes the dialog
 * and then notifies the registered ApplyListener, while the close icon only dismisses.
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

/*
* 参加团队认证的对话框提示
* */

public class JoinRegisterDialog extends Dialog {

    /**
     * Optional; when null, the apply button simply closes the dialog. It is public, so it can also
     * be assigned directly instead of through setListener.
     */
    public ApplyListener listener;
    public ImageView delButton;
    public TextView applyText;

    public JoinRegisterDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.join_register);

        delButton = (ImageView) window.findViewById(R.id.join_register_del);
        applyText = (TextView) window.findViewById(R.id.join_register_apply);

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so onApply runs after the dialog is closed and can open another
                // screen without this one on top.
                dismiss();
                if (listener != null) {
                    listener.onApply();
                }
            }
        });
    }

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public interface ApplyListener {
        void onApply();
    }
}
