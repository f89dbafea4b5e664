/*
 * Shows a fixed layout in the app's alert dialog style, with one button that closes it. No text is
 * set from code and no callback is offered, so a caller learns of the close only through the
 * standard Dialog listeners.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;

public class BusinessDialog extends Dialog {

    public BusinessDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.business_dialog);

        TextView knowView = (TextView) window.findViewById(R.id.business_know);
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
