/*
 * Offers four share targets: WeChat session, WeChat timeline, QQ and Qzone. Each passes the stored
 * ShareInfo to the matching ShareUtils method and then closes. A tap on the surrounding container
 * closes the dialog without sharing. Call setShareInfo before show, because the clicks read the
 * field at tap time and pass null if it was never set.
 */
package com.lordevel.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.lordevel.app.R;
import com.lordevel.app.model.ShareInfo;
import com.lordevel.app.util.ShareUtils;

/**
 * 分享对话框
 */

public class ShareDialog extends LayoutDialog implements View.OnClickListener {

    private ShareInfo shareInfo;

    public ShareDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        View container = window.findViewById(R.id.share_container);
        View wxFriend = window.findViewById(R.id.share_wx_friend);
        View wxCircle = window.findViewById(R.id.share_wx_circle);
        View qq = window.findViewById(R.id.share_qq);
        View qzone = window.findViewById(R.id.share_qqzone);

        // The container acts as a clickable backdrop; its case in onClick only dismisses.
        container.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.share_container:
                dismiss();
                break;

            case R.id.share_wx_friend:
                ShareUtils.shareToWeChatSession(shareInfo);
                dismiss();
                break;

            case R.id.share_wx_circle:
                ShareUtils.shareToWeChatTimeline(shareInfo);
                dismiss();
                break;

            case R.id.share_qq:
                ShareUtils.shareToQq(shareInfo);
                dismiss();
                break;

            case R.id.share_qqzone:
                ShareUtils.shareToQzone(shareInfo);
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_dialog;
    }
}
