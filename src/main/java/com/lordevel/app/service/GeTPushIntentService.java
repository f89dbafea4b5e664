/*
 * Receives callbacks from the Getui push SDK through GTIntentService. Most callbacks only log;
 * onReceiveClientId also stores the client id, and transparent message payloads become system
 * notifications. onReceiveMessageData decodes the payload to a string and hands it to
 * showNotification. showNotification parses that string as JSON into PushInfo for the title and
 * text, and puts the raw string in the tap intent for MainAct. A static counter gives each
 * notification its own id and PendingIntent request code, so new pushes stack instead of replacing
 * earlier ones.
 */
package com.lordevel.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.PushInfo;
import com.lordevel.app.util.GsonUtil;
import com.lordevel.app.util.Logger;

/**
 * 个推信息接收
 */
public class GeTPushIntentService extends GTIntentService {

    /**
     * Starts at 10000 and is shared by all instances in the process; it starts again at 10000 when
     * the process restarts.
     */
    private static int notificationId = 10000;
    private NotificationManager notificationManager;

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Logger.log("pId --> " + i);
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        // Kept in a static field for other code to read; each callback overwrites the previous
        // value.
        Constants.getuiClientId = s;
        Logger.log("clientId --> " + s);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // new String(byte[]) decodes with the platform default charset; the same string is both
        // parsed and forwarded unchanged as an extra.
        String data = new String(gtTransmitMessage.getPayload());
        Logger.log("data --> " + data);
        showNotification(context, data);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Logger.log("state --> " + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.log("result --> " + gtCmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Logger.log("arrived --> " + gtNotificationMessage.getContent() + "; " + gtNotificationMessage.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Logger.log("clicked --> " + gtNotificationMessage.toString());
    }

    /**
     * 显示通知
     */
    private void showNotification(Context context, String data) {

        // Fetched on the first notification and reused for later ones from this service instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        PushInfo pushInfo = GsonUtil.fromJson(data, PushInfo.class);

        Intent intent = new Intent(context, MainAct.class);
        // CLEAR_TOP finishes any activities above an existing MainAct so that instance comes to
        // the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pushInfo", data);
        // PendingIntents are matched by request code and intent, not by extras. The
        // per-notification request code therefore keeps FLAG_UPDATE_CURRENT from rewriting the
        // pushInfo extra of notifications still on screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "1";
            String channelName = "sampleapp";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(true);
            // Runs on every push; re-creating a channel that already exists leaves its importance
            // and any user changes in place.
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, channelId);
            // This branch sets no content intent; the pending intent is attached only as the
            // full-screen intent.
            builder.setContentTitle(pushInfo.title)
                    .setContentText(pushInfo.content)
                    .setSmallIcon(R.mipmap.icon_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo))
                    .setFullScreenIntent(pendingIntent, true)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            Notification build = builder.build();
            // Post-increment: the first push is shown as id 10000 and the next as 10001, so a new
            // push never replaces an earlier one.
            notificationManager.notify(notificationId++, build);
        } else {
            // Below Android O, NotificationCompat does not use the channel id; sound, lights and
            // vibration come from setDefaults instead of a channel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sampleapp");
            builder.setContentTitle(pushInfo.title)
                    .setContentText(pushInfo.content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon_logo)
                    .setDefaults(Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果
                    .setContentIntent(pendingIntent)//点击后跳转
                    .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                    .setAutoCancel(true);
            Notification build = builder.build();
            notificationManager.notify(notificationId++, build);
        }

    }

}
