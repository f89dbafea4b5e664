package com.lordevel.app.data;

import android.text.TextUtils;

import com.lordevel.app.AppTest;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The saved user: how a reply is merged into it, what a new process reads back, what logout forgets. */
public class UserManagerTest extends AppTest {

    @Test
    public void replyOverwritesTextOnlyWithValuesAndFlagsAlwaysAndAllOutlivesTheProcess() throws Exception {
        User me = login();
        Map<String, Object> realName = new HashMap<>();
        realName.put("userName", "张三");
        realName.put("userCard", "110101199003074514");
        ApiServiceFactory.create(CertificationService.class).submitRealName(realName).toBlocking().first();
        User info = ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first().data;
        UserManager.getInstance().saveUser(info);
        String points = info.pointTotal;
        // A later reply without the text fields keeps them; its flags and counters replace the old ones.
        User later = new User();
        later.name = "";
        later.pointTotal = "";
        later.isVip = true;
        later.vipBlackListCount = 0;
        UserManager.getInstance().saveUser(later);
        for (int process = 0; process < 2; process++) {
            User user = UserManager.getInstance().getUser();
            assertEquals("张三", user.name);
            assertEquals("110101199003074514", user.idCard);
            assertEquals(me.mobile, user.mobile);
            assertEquals(points, user.pointTotal);
            assertTrue(user.isVip);
            assertEquals(0, user.vipBlackListCount);
            assertEquals(me.sessionId, user.sessionId);
            startApp(); // a new process reads the saved user back
        }
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Logout forgets the session and the identity, and keeps the mobile for the next login.
        UserManager.getInstance().logout();
        startApp();
        User user = UserManager.getInstance().getUser();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(TextUtils.isEmpty(user.name));
        assertTrue(TextUtils.isEmpty(user.idCard));
        assertEquals(me.mobile, user.mobile);
    }
}
