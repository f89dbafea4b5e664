/*
 * Shows a notice layout with one acknowledge button. The tap dismisses the dialog and then calls
 * the optional OnKnowListener. With no listener, the button only closes the dialog.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;

public class FaceIdentifyDialog extends Dialog {

    private TextView knowView;
    private OnKnowListener listener;

    public FaceIdentifyDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.face_identify);

        knowView = (TextView) window.findViewById(R.id.face_identify_know);
        // The listener is read at click time, so setListener may be called after construction or
        // even after show.
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onKnow();
                }
            }
        });
    }

    public void setListener(OnKnowListener listener) {
        this.listener = listener;
    }

    public interface OnKnowListener {
        void onKnow();
    }


}
