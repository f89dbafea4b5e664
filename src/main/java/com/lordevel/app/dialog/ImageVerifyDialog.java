/*
 * Shows an image captcha and reports the typed answer. updateImage stores the given
 * ImageVerifyCode, clears the input and decodes its base64 image. Once the input reaches four
 * characters, the text is written into that same object's verify field and passed to onVerify.
 * Tapping the image shows the loading view and calls onRefresh. The loading view stays up until
 * hideLoading or dismiss.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.util.BitmapUtils;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

public class ImageVerifyDialog extends Dialog {

    /**
     * Replaced on each updateImage call; the watcher fills its verify field and hands this same
     * object back to the listener.
     */
    private ImageVerifyCode verifyCode;
    private EditText codeInput;
    private ImageView imageView;
    private LoadingView loadingView;
    private ImageView delView;
    private OnImageVerifyListener listener;

    /**
     * Bound to the looper of the thread that builds the dialog; focusInput posts to it.
     */
    private Handler handler = new Handler();
    private Context context;

    public ImageVerifyDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        this.context = context;
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setContentView(R.layout.image_verify_dialog);

        codeInput = (EditText) window.findViewById(R.id.image_verify_code);
        imageView = (ImageView) window.findViewById(R.id.image_verify_image);
        loadingView = (LoadingView) window.findViewById(R.id.image_verify_loading);
        delView = (ImageView) window.findViewById(R.id.image_verify_del);

        //刷新验证码
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                listener.onRefresh();
            }
        });

        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageVerifyDialog.this.dismiss();
            }
        });

        //EditText监听 输入满4位后通知外部校验
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit while the text is at least four characters long, so
                // typing a fifth character calls onVerify again.
                if (s.length() < 4) {
                    return;
                }
                if (listener != null) {
                    // The keyboard is hidden and loading shown only when a listener will receive
                    // the code.
                    KeyboardUtil.hideKeyboard(context);
                    loadingView.setVisibility(View.VISIBLE);
                    verifyCode.verify = s.toString();
                    listener.onVerify(verifyCode);
                }
            }
        });
    }

    public void setListener(OnImageVerifyListener listener) {
        this.listener = listener;
    }

    public void updateImage(ImageVerifyCode verifyCode) {
        this.verifyCode = verifyCode;
        if (verifyCode.id != -69) {
            ToastUtil.show(context, verifyCode.desc);
        }


        // Clearing the input triggers the watcher, which returns at once because the length is 0.
        if (codeInput != null) {
            codeInput.setText("");
        }

        if (imageView != null) {
            //① base64转码
            imageView.setImageBitmap(BitmapUtils.decodeBase64(verifyCode.base64));
        }

    }

    /**
     * Does nothing unless the loading view is currently visible.
     */
    public void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void focusInput() {
        // Requests the keyboard for the input 200 ms later on the handler's thread, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getContext(), codeInput);
            }
        }, 200);
    }

    /**
     * The loading view is also hidden when the dialog closes, so it is not showing the next time
     * the dialog opens.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        hideLoading();
    }

    public interface OnImageVerifyListener {
        void onRefresh();

        void onVerify(ImageVerifyCode imageVerifyCode);
    }

}
