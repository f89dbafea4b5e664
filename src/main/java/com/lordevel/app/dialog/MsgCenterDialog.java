/*
 * Pops up a message-center image with a close icon. showMsg stores the message and starts loading
 * its imageSrc into the image view. Tapping the image closes the dialog and hands that stored
 * message to MsgClickListener, while the close icon only dismisses.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lordevel.app.R;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.MsgCenter;

/*
* 消息中心弹框
* */
public class MsgCenterDialog extends Dialog {

    private MsgClickListener listener;

    private ImageView imageView;

    /**
     * Set only by showMsg. If the image is tapped before showMsg was called, the listener receives
     * null.
     */
    private MsgCenter msgCenter;

    public MsgCenterDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.msg_center_dialog);

        imageView = (ImageView) window.findViewById(R.id.hp_dialog_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss comes before the callback, so the listener can navigate away with the
                // popup already closed.
                dismiss();
                if(listener!=null){
                    listener.onMsgClick(msgCenter);
                }
            }
        });
        ImageView closeView = (ImageView) window.findViewById(R.id.hp_dialog_del);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setListener(MsgClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must be non-null, since its imageSrc is read directly. Call it before show so
     * the tap handler has a message to pass on.
     */
    public void showMsg(MsgCenter msgCenter) {
        this.msgCenter = msgCenter;
        //1.加载图片
        ImageInfo info = new ImageInfo();
        info.imageView = imageView;
        info.context = getContext();
        info.url = this.msgCenter.imageSrc;
        ImageLoaderFactory.createLoader().loadUrl(info);
    }

    public interface MsgClickListener {
        void onMsgClick(MsgCenter msgCenter);
    }
}
