/*
 * Builds GeTPushIntentService directly and calls its push callbacks by hand, with no push
 * connection. onReceiveClientId hands it a client id that the next login sends along.
 * onReceiveMessageData hands it JSON payloads that it posts as notifications. Both tests read the
 * results through Robolectric shadows and the Recorder.
 */
package com.lordevel.app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.service.GeTPushIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service: the client id it is given and the messages it turns into notifications. */
public class PushTest extends AppTest {

    private Context app;
    private GeTPushIntentService service;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, so its callbacks are called on a started instance.
        service = Robolectric.buildService(GeTPushIntentService.class).create().get();
    }

    private void push(String json) throws Exception {
        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload(json.getBytes("UTF-8"));
        // Called on the test thread with the application Context, in place of a delivery from the
        // push SDK.
        service.onReceiveMessageData(app, message);
    }

    @Test
    public void clientIdIsSentAsGetuiCidWhenTheUserLogsIn() throws Exception {
        // nanoTime makes the id unique, so a cid left by an earlier test cannot make the check
        // pass.
        String cid = "cid-" + System.nanoTime();
        service.onReceiveClientId(app, cid);
        try (Recorder recorder = new Recorder(server.baseUrl())) {
            // The login runs through the screen inside the recorder, in the steps a user takes:
            // number, code request, code, login button.
            LoginAct login = open(LoginAct.class);
            String mobile = newMobile();
            ((EditText) login.findViewById(R.id.login_phone_ed)).setText(mobile);
            tap(login, R.id.login_verify_send);
            waitFor("the SMS code", () -> server.smsCode(mobile) != null);
            ((EditText) login.findViewById(R.id.login_verify)).setText(server.smsCode(mobile));
            tap(login, R.id.login_btn);
            waitFor("the login", () -> UserManager.getInstance().isLoggedIn());
            assertEquals(cid, recorder.last("cloud/user/account/loginOrRegister").query.get("getuiCid"));
        }
    }

    @Test
    public void eachPushBecomesANotificationThatOpensTheMainScreenWithItsPushInfo() throws Exception {
        String first = "{\"theme\":\"新品上线\",\"content\":\"闪电借额度提升\",\"type\":1,\"typevalue\":\"101\"}";
        String second = "{\"theme\":\"会员福利\",\"content\":\"开通会员\",\"type\":7,\"typevalue\":\"\"}";
        push(first);
        push(second);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Android replaces a notification posted under the same id, so a count of two means each
        // push gets its own.
        assertEquals("one notification per push", 2, shown.size());
        String[] titles = {"新品上线", "会员福利"};
        String[] contents = {"闪电借额度提升", "开通会员"};
        String[] payloads = {first, second};
        for (Notification notification : shown) {
            // The shadow list's order is not relied on: the first title picks index 0 and any
            // other title picks 1, so "会员福利" maps to the second payload.
            int i = titles[0].contentEquals(shadowOf(notification).getContentTitle()) ? 0 : 1;
            assertEquals(titles[i], shadowOf(notification).getContentTitle().toString());
            assertEquals(contents[i], shadowOf(notification).getContentText().toString());
            // On this SDK the notification carries its intent as the full-screen intent.
            Intent intent = shadowOf(notification.fullScreenIntent).getSavedIntent();
            assertEquals(MainAct.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // The extra must be the exact JSON string that was pushed, not a reformatted copy.
            assertEquals(payloads[i], intent.getStringExtra("pushInfo"));
        }
    }
}
