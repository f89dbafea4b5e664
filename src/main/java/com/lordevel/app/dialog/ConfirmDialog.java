/*
 * Asks a yes-or-no question. The content and button texts can be set from a string or a resource.
 * Each button dismisses first and then calls onNo or onYes on the listener, if one is set. The
 * back key is swallowed, so it never closes this dialog.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;

/**
 * ConfirmDialog 确定对话框
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView noView;
    private TextView yesView;
    private TextView contentView;
    private LinearLayout btnLayout;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_confirm);
        window.setBackgroundDrawableResource(R.drawable.shape_white_ellipse_bg_5);

        noView = (TextView) window.findViewById(R.id.confirm_no);
        yesView = (TextView) window.findViewById(R.id.confirm_yes);
        contentView = (TextView) window.findViewById(R.id.confirm_content);
        btnLayout = (LinearLayout) window.findViewById(R.id.confirm_btn_layout);

        noView.setOnClickListener(this);
        yesView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The dialog registers itself only on the two buttons, so the
        // default branch is not reached from this class.
        switch (v.getId()) {
            case R.id.confirm_no:
                dismiss();
                if (listener != null) {
                    listener.onNo();
                }
                break;
            case R.id.confirm_yes:
                dismiss();
                if (listener != null) {
                    listener.onYes();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returning true for back on key-up skips Dialog's default handling, which would cancel the
     * dialog. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Takes a string resource id; setContent takes a plain string instead.
     */
    public void setContentRes(int resRes) {
        contentView.setText(resRes);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setNoRes(int noRes) {
        noView.setText(noRes);
    }

    public void setYesRes(int yesRes) {
        yesView.setText(yesRes);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onYes();

        void onNo();
    }

}
