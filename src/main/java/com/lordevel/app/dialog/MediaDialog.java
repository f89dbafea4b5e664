/*
 * Lets the user pick the camera or the photo album and reports the choice as an int code through
 * MediaSourceListener. The code is 0 for the camera view, 1 for the album view, and 2 when the
 * dialog closes without either. A flag records whether a source was picked. The dismiss listener
 * reads it, reports 2 if none was picked, then resets it so every later closing defaults to cancel
 * again.
 */
package com.lordevel.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;

/**
 * 选择拍照或相册
 */

public class MediaDialog extends LayoutDialog implements View.OnClickListener {

    private MediaSourceListener listener;
    /**
     * True unless a source button was just tapped. Any dismissal not caused by the camera or album
     * button leaves it true, so the back key also reports 2.
     */
    private boolean cancelled = true;

    public MediaDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // No content view is set here. The ids below must already be in the window once the
        // superclass constructor returns.
        Window window = getWindow();
        TextView cameraView = (TextView) window.findViewById(R.id.media_camera);
        TextView photoView = (TextView) window.findViewById(R.id.media_photo);
        TextView cancelView = (TextView) window.findViewById(R.id.media_cancel);

        cameraView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (cancelled && listener != null) {
                    listener.onSourceSelected(2);
                }
                cancelled = true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks on all three buttons, cancel included, are ignored and the
        // dialog stays open.
        if (listener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.media_camera:
                cancelled = false;
                listener.onSourceSelected(0);
                dismiss();
                break;

            case R.id.media_photo:
                cancelled = false;
                listener.onSourceSelected(1);
                dismiss();
                break;

            case R.id.media_cancel:
                cancelled = true;
                dismiss();
                break;
        }
    }

    public void setListener(MediaSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_dialog;
    }

    public interface MediaSourceListener {
        /*
         * 选择的类型
         * 0 代表的是 照片
         * 1 代表的是 相册
         * 2 代表的是 取消
         * */
        void onSourceSelected(int type);
    }
}
