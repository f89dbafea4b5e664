/*
 * Shares a link with title, summary and image to QQ, Qzone, and WeChat chat or timeline, each
 * built from a ShareInfo. A nonzero drawable resource id selects a bundled image; otherwise the
 * shareIcon URL is used. Where the image must be loaded through ImageLoader2, the request is sent
 * from its callback, so the public method can return before sharing happens. Both WeChat entry
 * points pass through shareToWeChat and then sendWeChatMessage, which builds the thumbnail.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lordevel.app.R;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.ShareInfo;

import java.util.ArrayList;

/**
 * 分享
 */
public class ShareUtils {

    /**
     * Thumbnail edge in pixels. Images are scaled to a 120 by 120 square, so non-square ones are
     * stretched.
     */
    private static int thumbSize = 120;

    /**
     * 分享到QQ
     */
    public static void shareToQq(ShareInfo shareInfo) {
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", shareInfo.activity);

        final Bundle bundle = new Bundle();
        bundle.putString("title", shareInfo.title);
        bundle.putString("summary", shareInfo.content);
        bundle.putString("targetUrl", shareInfo.url);

        if (shareInfo.drawable != 0) {
            // ImageLoader2 turns the resource into a string, and the share is sent only in the
            // callback, after the bundle gets imageUrl.
            ImageLoader2.loadResourceImage(shareInfo.drawable, new ImageLoader2.Callback<String>() {
                @Override
                public void onResult(String result) {
                    bundle.putString("imageUrl", result);
                    tencent.shareToQQ(shareInfo.activity, bundle, shareInfo.listener);
                }

            });
        } else {
            bundle.putString("imageUrl", shareInfo.shareIcon);
            tencent.shareToQQ(shareInfo.activity, bundle, shareInfo.listener);
        }

    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQzone(ShareInfo shareInfo) {
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", shareInfo.activity);

        final Bundle bundle = new Bundle();
        // Qzone takes its images as a list under imageUrl, here always holding one entry.
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.title);
        bundle.putString("summary", shareInfo.content);
        bundle.putString("targetUrl", shareInfo.url);

        final ArrayList<String> imageUrls = new ArrayList<>();
        if (shareInfo.drawable != 0) {
            ImageLoader2.loadResourceImage(shareInfo.drawable, new ImageLoader2.Callback<String>() {
                @Override
                public void onResult(String result) {
                    imageUrls.add(result);
                    bundle.putStringArrayList("imageUrl", imageUrls);
                    tencent.shareToQzone(shareInfo.activity, bundle, shareInfo.listener);
                }

            });
        } else {
            imageUrls.add(shareInfo.shareIcon);
            bundle.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(shareInfo.activity, bundle, shareInfo.listener);
        }

    }

    /**
     * 微信分享
     */
    private static void shareToWeChat(ShareInfo shareInfo, int scene) {
        final Context context = CustomApplication.getInstance().getApplicationContext();
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // A new IWXAPI is created and registered on every share.
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareInfo.url;

        final WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = shareInfo.title;
        message.description = shareInfo.content;

        if (shareInfo.drawable != 0) {
            // Bundled images decode synchronously, so this path sends at once.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareInfo.drawable);
            sendWeChatMessage(bitmap, message, api, scene);
        } else {
            ImageLoader2.loadUrlImage(shareInfo.shareIcon, new ImageLoader2.Callback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    // On a null bitmap the no_internet toast is shown and nothing is shared.
                    if (result == null) {
                        ToastUtil.show(context, R.string.no_internet, true);
                        return;
                    }
                    sendWeChatMessage(result, message, api, scene);
                }

            });
        }

    }

    /**
     * 分享消息
     */
    private static void sendWeChatMessage(Bitmap result, WXMediaMessage message, IWXAPI api, int scene) {
        Bitmap bitmap = Bitmap.createScaledBitmap(result, thumbSize, thumbSize, true);
        message.thumbData = AppUtils.compressBitmap(bitmap, true);
        // The full-size source is recycled once the thumbnail bytes exist, so it must not be used
        // afterwards.
        if (result != null) result.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppUtils.appendTimestamp("webpage");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // Scene 1 sends to a chat session; any other value, including the 2 from
        // shareToWeChatTimeline, goes to the timeline.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    public static void shareToWeChatSession(ShareInfo shareInfo) {
        shareToWeChat(shareInfo, 1);
    }

    public static void shareToWeChatTimeline(ShareInfo shareInfo) {
        shareToWeChat(shareInfo, 2);
    }

}
