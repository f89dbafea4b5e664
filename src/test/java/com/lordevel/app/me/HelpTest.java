/*
 * Covers the help screens. These are the invite screen with its ranks, rule page and share dialog;
 * the help centre with its categories, contact rows and expandable answers; and the WeChat-follow
 * screen, which copies the account, opens WeChat and reports the task done. Each permission is
 * granted only after its refusal toast has been seen, so both paths are checked.
 */
package com.lordevel.app.me;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.FeedbackAct;
import com.lordevel.app.act.me.FollowWxAct;
import com.lordevel.app.act.me.InviteAct;
import com.lordevel.app.act.me.InviteRuleAct;
import com.lordevel.app.act.me.QuestionAct;
import com.lordevel.app.act.me.QuestionTypeAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends, the help centre and following the WeChat account. */
public class HelpTest extends AppTest {

    /**
     * Grants the permission on the Robolectric application, so permission checks made later in the
     * test see it.
     */
    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void theInviteScreenShowsTheRanksAndSharesWithStorageAllowed() throws Exception {
        login();
        InviteAct act = open(InviteAct.class);
        waitFor("the ranks", () -> shows(act, "8821") && shows(act, "56"));
        assertTrue(shows(act, "已邀请好友(人)") && shows(act, "获得积分"));
        // After the reward-bill tap, the ranking shows no 查看更多 link and holds exactly three rows.
        tap(act, R.id.invite_reward_bill);
        assertFalse(shows(act, "查看更多"));
        assertEquals(3, ((RecyclerView) act.findViewById(R.id.invite_rank)).getAdapter().getItemCount());

        tap(act, R.id.invite_rule);
        assertTrue(shows(follow(InviteRuleAct.class), "邀请规则"));

        // Without storage permission, the invite button only shows a toast. Once the permission is
        // granted, the apply button opens a ShareDialog, and picking a WeChat target closes it.
        tap(act, R.id.invite_btn);
        assertEquals("请在设置中允许存储权限", toast());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(act, R.id.invite_apply);
        ShareDialog share = (ShareDialog) Ui.dialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_wx_friend).performClick();
        settle();
        assertFalse(share.isShowing());
    }

    @Test
    public void theHelpCentreOpensItsCategoriesAndContacts() throws Exception {
        login();
        QuestionAct act = open(QuestionAct.class);
        waitFor("the hot questions", () -> shows(act, "1.如何提高通过率？"));
        tap(act, R.id.question_account);
        QuestionTypeAct account = follow(QuestionTypeAct.class);
        assertTrue(shows(account, "账户问题"));
        waitFor("the account questions", () -> shows(account, "1.如何修改密码？"));

        tap(act, R.id.question_online);
        assertEquals(FollowWxAct.class.getName(), nextStarted().getComponent().getClassName());
        tap(act, R.id.question_feedback);
        assertEquals(FeedbackAct.class.getName(), nextStarted().getComponent().getClassName());

        // The first call tap is refused for lack of CALL_PHONE. After the grant and a one-second
        // pause, the tap shows a ConfirmDialog, and its yes button starts an ACTION_CALL intent
        // for the help line.
        tap(act, R.id.question_call);
        assertEquals("请在设置中允许拨打电话权限", toast());
        grant(Manifest.permission.CALL_PHONE);
        Thread.sleep(1000);
        tap(act, R.id.question_call);
        ConfirmDialog dialog = (ConfirmDialog) Ui.dialog();
        dialog.findViewById(R.id.confirm_yes).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getData().toString());
    }

    @Test
    public void tappingAQuestionOpensItsAnswer() throws Exception {
        login();
        QuestionAct act = open(QuestionAct.class);
        waitFor("the hot questions", () -> shows(act, "1.如何提高通过率？"));
        // The answer stays hidden until its question is tapped.
        assertFalse(shows(act, "完善个人信息并保持良好信用记录。"));
        Ui.tapText(Ui.root(act), "1.如何提高通过率？");
        waitFor("the answer", () -> shows(act, "完善个人信息并保持良好信用记录。"));
    }

    @Test
    public void followingWeChatCopiesTheAccountAndDoesTheTaskOnce() throws Exception {
        login();
        FollowWxAct act = open(FollowWxAct.class);
        waitFor("the account", () -> act.findViewById(R.id.follow_loading).getVisibility() != android.view.View.VISIBLE);
        tap(act, R.id.follow_wx);
        // The tap copies the account text to the clipboard, starts the WeChat package and sets
        // result code 4. The server then marks the task done, and the balance moves from a new
        // user's 100 to 150.
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("关注公众号，领取50积分，实时获取借款攻略", clipboard.getText().toString());
        assertEquals("微信号已复制，请在微信中搜索关注", toast());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        assertEquals(4, shadowOf(act).getResultCode());
        waitFor("the task", () -> UserManager.getInstance().getUser().isWx == 1);
        assertEquals("150", api(CertificationService.class).getUserInfo().toBlocking().first().data.balanceGold);

        // Without WeChat on the phone the account is still copied, and the user is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Thread.sleep(1000);
        tap(act, R.id.follow_wx);
        assertEquals("微信号已复制，请先安装微信", toast());
    }
}
