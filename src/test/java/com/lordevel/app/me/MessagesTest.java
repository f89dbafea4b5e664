/*
 * Checks the message centre against the server. Each tab lists its messages with an unread count,
 * and opening a message marks it read both on screen and on the server. A system message opens
 * MsgCenterDetailAct, while a welfare message opens its page in WebViewAct.
 */
package com.lordevel.app.me;

import android.content.Intent;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.MsgCenterDetailAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.model.UnReadMsg;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message centre: system and welfare tabs with their unread counts and titles, marking read, one message. */
public class MessagesTest extends AppTest {

    /**
     * Unread counts as the server reports them, kept apart from the screen's labels.
     */
    private UnReadMsg unread() {
        return api(CertificationService.class).getUnReadMsg().toBlocking().first().data;
    }

    private static String count(MsgCenterAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedSystemMessageIsMarkedReadAndOpened() throws Exception {
        login();
        MsgCenterAct act = open(MsgCenterAct.class);
        // A new user starts with two unread messages in each tab. Opening one drops the tapped
        // tab's count to 1 and leaves the other tab at 2.
        assertEquals("2", count(act, R.id.msg_center_system_count));
        waitFor("the system messages", () -> shows(act, "欢迎加入，已赠送100积分") && shows(act, "完善资料可提升借款通过率"));
        assertTrue(shows(act, "注册成功") && shows(act, "欢迎加入"));
        // The reply label must not appear among the system messages.
        assertFalse(shows(act, act.getString(R.string.msg_c_reply_)));

        Ui.tapText(Ui.root(act), "完善资料可提升借款通过率");
        settle();
        MsgCenterDetailAct opened = follow(MsgCenterDetailAct.class);
        assertTrue(shows(opened, "完善资料可提升借款通过率"));
        assertEquals("1", count(act, R.id.msg_center_system_count));
        waitFor("the read mark on the server", () -> unread().systemNum == 1);
        assertEquals(2, unread().welfareNum);
    }

    @Test
    public void theWelfareTabListsTheWelfareMessages() throws Exception {
        login();
        MsgCenterAct act = open(MsgCenterAct.class);
        tap(act, R.id.msg_center_welfare);
        waitFor("the welfare messages", () -> shows(act, "季度会员低至4.7折"));
        assertFalse(shows(act, "欢迎加入，已赠送100积分"));

        Ui.tapText(Ui.root(act), "季度会员低至4.7折");
        settle();
        Intent page = nextStarted();
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://m.app.example/vip.html?"));
        // The server mark is awaited before the screen's label, which updates from it.
        waitFor("the read mark on the server", () -> unread().welfareNum == 1);
        waitFor("the new count", () -> "1".equals(count(act, R.id.msg_center_welfare_count)));
        assertEquals(2, unread().systemNum);
    }
}
