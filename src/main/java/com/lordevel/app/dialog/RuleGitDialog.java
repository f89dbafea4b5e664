/*
 * Shows a fixed layout with no view lookups, listeners or setters, so its content comes entirely
 * from that layout. Closing is left to standard Dialog behaviour such as the back key.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.lordevel.app.R;

/**
 * 规则礼包弹框
 */

public class RuleGitDialog extends Dialog {

    public RuleGitDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        Window window = getWindow();
        window.setContentView(R.layout.rule_git_dialog);
    }
}
