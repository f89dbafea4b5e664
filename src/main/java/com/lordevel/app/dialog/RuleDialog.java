/*
 * Shows rule text supplied by the caller through setContent, with a close icon that dismisses the
 * dialog.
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
 * 规则弹框
 */

public class RuleDialog extends Dialog {

    private TextView contentText;

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        Window window = getWindow();
        window.setContentView(R.layout.rule_dialog);
        ImageView delImage = (ImageView) window.findViewById(R.id.rule_dialog_del);
        contentText = (TextView) window.findViewById(R.id.rule_dialog_content);

        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Takes plain text, unlike PromptDialog's string resource id. It can be called before or after
     * show, since it writes straight into the text view.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }
}
