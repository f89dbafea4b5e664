/*
 * Drives real requests through ApiServiceFactory against the test server, and feeds hand-built
 * results into HttpSubscriber, to check what reaches the server and how answers are dispatched.
 * Recorder sits in front of the server where a test must read the query or form fields the app
 * sent. Probe logs each callback in order, so a whole sequence is compared as one string such as
 * "[ok, false]". Tests that need a session call login() first. The logout and -8 cases leave the
 * shared UserManager logged out.
 */
package com.lordevel.app.core;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.LoanRecordAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Header;
import com.lordevel.app.model.HttpRes;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.DesCrypto;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What every request goes through: the common query parameters and HttpSubscriber's rules. */
public class NetworkTest extends AppTest {

    /** Records what HttpSubscriber hands on: "ok" for onSuccess, then each setLoading value. */
    private static final class Probe<T> extends HttpSubscriber<T> {
        /**
         * Filled in call order, so toString gives "[ok, false]" for a success followed by its
         * completion.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            seen.add("ok");
        }

        @Override
        public void setLoading(boolean isLoading) {
            seen.add(String.valueOf(isLoading));
        }
    }

    /**
     * Builds a response without a server, so a ret code such as -5 or -8 can be fed to a
     * subscriber through Observable.just.
     */
    private static HttpResult<Object> result(int ret, String msg) {
        HttpResult<Object> result = new HttpResult<>();
        result.ret = ret;
        result.msg = msg;
        return result;
    }

    @Test
    public void commonQueryParametersReachTheServerBeforeAndAfterLogin() throws Exception {
        // login() runs inside the try so its SMS request also passes through the recorder and can
        // be read back below.
        try (Recorder recorder = new Recorder(server.baseUrl())) {
            User user = login();
            // A form POST before login, then a GET with the new session.
            Recorder.Call send = recorder.last("cloud/sms-middleware/account/sendVerifyCodeApp");
            assertEquals("POST", send.method);
            assertEquals(user.mobile, send.form.get("mobile"));
            // Before login there is no session, so the parameter is still sent but empty.
            assertEquals("", send.query.get("sessionId"));
            ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first();
            Recorder.Call info = recorder.last("cloud/user/account/getUserInfo");
            assertEquals(user.sessionId, info.query.get("sessionId"));
            // The same five values on a POST and on a GET show they are added to the query of
            // every request, form or not.
            for (Recorder.Call call : new Recorder.Call[]{send, info}) {
                assertEquals("android", call.query.get("platform"));
                assertEquals("official", call.query.get("appMarket"));
                assertEquals("official", call.query.get("channel"));
                assertEquals("1.0", call.query.get("appVersion"));
                assertEquals("1", call.query.get("client"));
            }
        }
    }

    @Test
    public void expiredSessionLogsOutAndOpensLoginFromTheMainScreen() throws Exception {
        User user = login();
        // The server forgets the session (as after a logout elsewhere); the app still holds it.
        Map<String, Object> none = new HashMap<>();
        ApiServiceFactory.create(ProductApi.class).logout(none).toBlocking().first();
        open(MainAct.class);
        // Opening the main screen may start other activities first, so started intents are taken
        // one by one until LoginAct's; a null means the queue ran out without it and fails the
        // next assertion.
        Intent next = nextStarted();
        while (next != null && !LoginAct.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertNotNull("the login screen opens", next);
        // Android needs FLAG_ACTIVITY_NEW_TASK for any start from a Context that is not an
        // Activity, so the flag is checked as well as the target.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The mobile stays for the login screen to fill in.
        assertEquals(user.mobile, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void retDecidesBetweenSuccessToastAndLogout() throws Exception {
        login();
        // ret 0: onSuccess, then the completion.
        Probe<HttpResult<User>> ok = new Probe<>();
        ApiServiceFactory.create(CertificationService.class).getUserInfo().subscribe(ok);
        // No settle() is called: the assertion right after subscribe relies on the whole request,
        // success and completion, finishing inside subscribe.
        assertEquals("[ok, false]", ok.seen.toString());
        // A refused request: its message shows, onSuccess is skipped, setLoading(true) tells the failure.
        Map<String, Object> params = new HashMap<>();
        params.put("password", "123");
        Probe<HttpResult> refused = new Probe<>();
        ApiServiceFactory.create(ProductApi.class).setPassword(params).subscribe(refused);
        settle();
        // A failure logs true and then false: setLoading(true) for the refusal, then
        // setLoading(false) at completion.
        assertEquals("[true, false]", refused.seen.toString());
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        // A failure without a message shows no toast.
        ShadowToast.reset();
        Probe<HttpResult<Object>> silent = new Probe<>();
        Observable.just(result(-5, "")).subscribe(silent);
        settle();
        assertEquals("[true, false]", silent.seen.toString());
        assertNull(ShadowToast.getLatestToast());
        // ret -8 logs out like -1.
        Observable.just(result(-8, "x")).subscribe(new Probe<HttpResult<Object>>());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        // A transport failure counts as a failure too.
        Probe<HttpResult<User>> broken = new Probe<>();
        Observable.<HttpResult<User>>error(new java.io.IOException("down")).subscribe(broken);
        // Observable.error ends with onError and no onCompleted, so only the failure's true is
        // logged, with no closing false.
        assertEquals("[true]", broken.seen.toString());
    }

    @Test
    public void httpResHeaderDecidesLikeRet() throws Exception {
        HttpRes<String> refused = new HttpRes<>();
        refused.header = new Header();
        // A nonzero rspType marks the refusal; unlike a ret failure it logs only false, with no
        // setLoading(true).
        refused.header.rspType = 1;
        refused.header.rspDesc = "系统繁忙";
        Probe<HttpRes<String>> probe = new Probe<>();
        Observable.just(refused).subscribe(probe);
        settle();
        assertEquals("[false]", probe.seen.toString());
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        // A fresh Header, with rspType left untouched, counts as success.
        HttpRes<String> fine = new HttpRes<>();
        fine.header = new Header();
        Probe<HttpRes<String>> ok = new Probe<>();
        Observable.just(fine).subscribe(ok);
        assertEquals("[ok, false]", ok.seen.toString());
    }

    @Test
    public void productDetailReportsItsPageViewWithTheProductAndUser() throws Exception {
        login();
        // The userId is read from the server's view of the session, to compare with the one the
        // page view reports.
        String userId = ApiServiceFactory.create(CertificationService.class).getUserInfo().toBlocking().first().data.userId;
        Bundle extras = new Bundle();
        extras.putString("pid", "101");
        extras.putInt("source", 0);
        // Counting first lets the new report be found at index before, whatever earlier tests
        // recorded; this assumes the page view is the first act added.
        int before = server.userActs().size();
        open(ProductDetailAct.class, extras);
        waitFor("the page-view report", () -> server.userActs().size() > before);
        Map<String, String> act = server.userActs().get(before);
        assertEquals("1", act.get("type"));
        assertEquals("101", act.get("id"));
        assertEquals(userId, act.get("userId"));
        assertEquals("official", act.get("channel"));
    }

    @Test
    public void browseHistoryAsksWithItsFieldsDesEncryptedAndShowsTheViewedProduct() throws Exception {
        String userId = login().userId;
        Map<String, Object> params = new HashMap<>();
        params.put("productId", "101");
        // The product fetched here is the one expected in the history; its pName is the row title
        // checked below.
        Product viewed = ApiServiceFactory.create(ProductApi.class).getProductDetail(params).toBlocking().first().data;
        try (Recorder recorder = new Recorder(server.baseUrl())) {
            LoanRecordAct screen = open(LoanRecordAct.class);
            waitFor("the viewed product", () -> screen.findViewById(R.id.loan_record_item_name) != null);
            assertEquals(viewed.pName, ((TextView) screen.findViewById(R.id.loan_record_item_name)).getText().toString());
            // data = Base64(DES/ECB/PKCS5 of the JSON fields), with the key the server shares.
            Field key = DesCrypto.class.getDeclaredField("KEY");
            key.setAccessible(true);
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(((String) key.get(null)).getBytes("UTF-8"))));
            String data = recorder.last("cloud/user/browersList").query.get("data");
            // Gson turns JSON numbers into Double in a raw Map, so the String cast below holds
            // only because timestamp is sent as a JSON string.
            Map<?, ?> fields = new Gson().fromJson(new String(des.doFinal(Base64.getDecoder().decode(data)), "UTF-8"), Map.class);
            long seconds = Long.parseLong((String) fields.get("timestamp"));
            // The timestamp must be in seconds: a value within a minute of the clock passes, while
            // one in milliseconds would be off by far more.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
            assertFalse(((String) fields.get("uuid")).isEmpty());
            assertEquals(userId, fields.get("userId"));
        }
    }
}
