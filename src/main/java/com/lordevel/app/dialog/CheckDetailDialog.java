/*
 * Collects a name and an ID card number and hands them to a listener. If the current user is
 * already verified, both fields are filled from the stored user and locked. The save button
 * validates locally, shows the loading view and calls the listener. The loading view stays up
 * until hideLoading is called. Pressing back also finishes the host activity.
 */
package com.lordevel.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

public class CheckDetailDialog extends Dialog {

    private EditText nameInput;
    private EditText idCardInput;
    private TextView saveView;
    private LoadingView loadingView;
    private OnCheckSubmitListener listener;

    private Activity activity;

    public CheckDetailDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        // The back key finishes this activity, so the cast throws ClassCastException for any
        // context that is not an Activity.
        activity = (Activity) context;
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.check_detail_dialog);

        nameInput = (EditText) window.findViewById(R.id.check_username);
        idCardInput = (EditText) window.findViewById(R.id.check_idcard);
        loadingView = (LoadingView) window.findViewById(R.id.check_loading);
        saveView = (TextView) window.findViewById(R.id.check_save);

        User user = UserManager.getInstance().getUser();
        // Only a verified value of 1 fills and disables the inputs; any other value leaves them
        // empty and editable.
        if (user.verified == 1) {
            nameInput.setText(user.name);
            idCardInput.setText(user.idCard);
            nameInput.setEnabled(false);
            idCardInput.setEnabled(false);
        }

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        //监听返回键，销毁Activity
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The repeat check skips auto-repeat events from a held key. Returning false
                // leaves the dialog's own back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    activity.finish();
                }
                return false;
            }
        });

    }

    private void submit() {

        String username = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getContext(), R.string.pd_username_hint);
            return;
        }

        String idCard = idCardInput.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(getContext(), R.string.pd_card_hint);
            return;
        }

        int len = idCard.length();
        // Only lengths 15 and 18 pass; a 16-character entry, for example, shows the length toast.
        // The characters themselves are not checked.
        if (len != 15 && len != 18) {
            ToastUtil.show(getContext(), R.string.pd_card_15_18);
            return;
        }

        // Without a listener, a save tap validates and then does nothing, not even show the
        // loading view.
        if (listener != null) {
            loadingView.setVisibility(View.VISIBLE);
            listener.onSubmit(username, idCard);
        }

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnCheckSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnCheckSubmitListener {
        void onSubmit(String un, String id);
    }


}
