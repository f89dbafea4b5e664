/*
 * Shows a message with one confirm button. The caller sets the message and the button label from
 * string resources. Clicking the button closes the dialog and then calls PromptListener.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;

/*
*  提示 对话框
*
* */


public class PromptDialog extends Dialog {

    private TextView contentText;
    private TextView submitText;

    private PromptListener listener;


    public PromptDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.prompt_dialog);
        contentText = (TextView) window.findViewById(R.id.pd_content);
        submitText = (TextView) window.findViewById(R.id.pd_submit);

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Takes a string resource id, not text. An int that is not a valid string id makes setText
     * throw Resources.NotFoundException.
     */
    public void setContent(int stringId) {
        contentText.setText(stringId);
    }

    public void setSubmitText(int stringId) {
        submitText.setText(stringId);
    }

    public void setListener(PromptListener listener){
        this.listener = listener;
    }

    /**
     * Optional; with no listener set, the button just closes the dialog.
     */
    public interface PromptListener{
        void onConfirm();
    }
}
