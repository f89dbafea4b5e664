/*
 * Static helpers that keep no state of their own: adding session and channel parameters to web
 * URLs, formatting numbers and text, dialing, encoding bitmaps and clearing the new-user flag.
 * Several read the signed-in user from UserManager or the context from CustomApplication, so both
 * must be set up before these helpers are called.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 通用工具
 */
public class AppUtils {

    /**
     * 给网页链接加上会话和渠道参数，与 ApiServiceFactory 给每个请求加的参数相同。
     * The parameters are joined with "?" or "&" depending on whether the URL already has a query.
     */
    public static String appendSessionParams(String url) {
        String sessionId = UserManager.getInstance().getUser().sessionId;
        // A missing session id becomes empty, so Uri.encode gets a string and the URL carries an
        // empty sessionId value.
        if (sessionId == null) sessionId = "";

        Context context = CustomApplication.getInstance().getApplicationContext();
        String appChannel = ChannelUtil.getChannel(context);
        String appVersion = VersionUtil.getVersionName();

        // For example, "page" becomes "page?platform=android&sessionId=…&client=1", while
        // "page?a=1" gets "&platform=android…" appended. The channel fills both appMarket and
        // channel, and every value except platform and client is Uri-encoded.
        return ConcatUtils.concat(url, url.contains("?") ? "&" : "?",
                "platform=android",
                "&sessionId=", Uri.encode(sessionId),
                "&appMarket=", Uri.encode(appChannel),
                "&channel=", Uri.encode(appChannel),
                "&appVersion=", Uri.encode(appVersion),
                "&client=", 1);
    }

    /**
     * 加上当前毫秒时间，如微信分享的 transaction
     */
    public static String appendTimestamp(String str) {
        return ConcatUtils.concat(str, System.currentTimeMillis());
    }

    /**
     * 拨打电话。Uses ACTION_CALL, so the caller must hold CALL_PHONE.
     */
    public static void callPhone(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(ConcatUtils.concat("tel:", phone)));
        context.startActivity(intent);
    }

    /**
     * 以万为单位，保留两位小数，如 12345 为 "1.23"
     */
    public static String formatCount(int count) {
        // Dividing by 10000.0 keeps the fraction: 15000 gives "1.50", where integer division would
        // give "1.00".
        return formatDecimal(count / 10000.0);
    }

    /**
     * 保留两位小数，如 123.4 为 "123.40"
     */
    public static String formatDecimal(double value) {
        // DecimalFormat rounds half-even and uses the default locale's separator, so 0.125 gives
        // "0.12" and some locales print a comma.
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 回复中的用户名，作为 HTML 以主题色显示，后跟冒号
     */
    public static String formatTitle(String title) {
        return ConcatUtils.concat("<font color=\"#3F7FE8\">", NullSafeUtils.nullToEmpty(title), "：</font>");
    }

    /**
     * Bitmap转PNG字节，needRecycle 为 true 时随后回收该 Bitmap
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect. The bytes are already in the stream
        // before recycling, so recycling loses nothing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 新用户激活后清掉新用户标记并保存，之后不再按新用户处理
     */
    public static void reportNewUser() {
        User user = UserManager.getInstance().getUser();
        // persist runs only when the flag actually changes, so repeated calls write nothing.
        if (user.isNewUser) {
            user.isNewUser = false;
            UserManager.getInstance().persist();
        }
    }

}
