/*
 * Opens screens against the test server and works their custom widgets as a user would, by typing
 * character by character, tapping, touching and idling the main looper's clock. It then reads
 * texts, colours, layout positions and the requests that followed. Recorder is used where a
 * widget's effect is a call to the server. Timers such as the code countdown and the pass-rate
 * count-up are advanced with idleFor instead of real waiting.
 */
package com.lordevel.app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.InputCodeAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SearchAct;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.bank.WithdrawAct;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.BankPwdDialog;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.widget.VerificationCodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own widgets, each as the screen that holds it uses it. */
public class WidgetsTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the decor view so ids anywhere in the screen's window are found.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * One append per character fires the text watchers on every keystroke, as typing does;
     * settle() then runs whatever they posted.
     */
    private static void type(EditText field, String chars) {
        for (char c : chars.toCharArray()) {
            field.append(String.valueOf(c));
        }
        settle();
    }

    @Test
    public void loginCodeButtonCountsDownAMinuteAfterSendingToTheTypedNumber() throws Exception {
        LoginAct login = open(LoginAct.class);
        String mobile = newMobile();
        EditText phone = (EditText) login.findViewById(R.id.login_phone_ed);
        type(phone, mobile);
        // MobileEditView shows 3-4-4.
        assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), phone.getText().toString());
        TextView send = (TextView) login.findViewById(R.id.login_verify_send);
        tap(send);
        waitFor("the SMS code", () -> server.smsCode(mobile) != null);
        // The label switches to the seconds left, in the form "59'S".
        waitFor("the countdown", () -> text(login, R.id.login_verify_send).matches("\\d+'S"));
        assertFalse(send.isClickable());
        // Idling 30 s of a 60 s countdown leaves 30, or 29 depending on whether the tick due at
        // that instant has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(login, R.id.login_verify_send).matches("(29|30)'S"));
        // Another 31 seconds, 61 in all, passes the end, so the label and the clickability come
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", text(login, R.id.login_verify_send));
        assertTrue(send.isClickable());
    }

    @Test
    public void codeScreenLogsInWithTheCodeOnceItsFourCellsAreFilled() throws Exception {
        String mobile = newMobile();
        Bundle extras = new Bundle();
        extras.putString("phone", mobile);
        extras.putBoolean("isSetPsw", true);
        try (Recorder recorder = new Recorder(server.baseUrl())) {
            InputCodeAct screen = open(InputCodeAct.class, extras);
            VerificationCodeView cells = (VerificationCodeView) screen.findViewById(R.id.input_ver_code_ed);
            EditText input = cells.getEt();
            type(input, "123");
            assertEquals("123", cells.getInputContent());
            // Backspace takes the last code back.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            assertEquals("12", cells.getInputContent());
            type(input, "5");
            // Three filled cells ("125") must not send anything; the fourth digit does, giving
            // "1258".
            assertNull(recorder.last("cloud/user/account/loginOrRegister"));
            type(input, "8");
            waitFor("the login request", () -> recorder.last("cloud/user/account/loginOrRegister") != null);
            Recorder.Call call = recorder.last("cloud/user/account/loginOrRegister");
            assertEquals(mobile, call.query.get("mobile"));
            assertEquals("1258", call.query.get("verifyCode"));
        }
    }

    @Test
    public void bankFormGroupsTheCardNumberInFoursAndTheMobileAsThreeFourFour() throws Exception {
        User user = login();
        AddBankAct screen = open(AddBankAct.class);
        String m = user.mobile;
        assertEquals(m.substring(0, 3) + " " + m.substring(3, 7) + " " + m.substring(7), text(screen, R.id.add_bank_mobile));
        EditText card = (EditText) screen.findViewById(R.id.add_bank_num);
        // 19 digits give four groups of four and a tail of three, each split by one space.
        type(card, "6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        // The cursor ends after the last digit even though spaces were inserted.
        assertEquals(card.length(), card.getSelectionEnd());
        // A digit taken out of the middle regroups the rest.
        card.getText().delete(2, 3);
        assertEquals("6220 2123 4567 8901 23", card.getText().toString());
    }

    @Test
    public void withdrawPasswordIsSentWhenItsSixthDigitIsTypedAndClearedWhenRefused() throws Exception {
        login();
        WalletInfo wallet = ApiServiceFactory.create(BankPayApi.class).getWalletInfo().toBlocking().first().data;
        // The balance is set to 100 in the user's local wallet, so the amount of 60 typed below
        // stays under it.
        wallet.balanceAmount = "100";
        UserManager.getInstance().getUser().wallet = wallet;
        try (Recorder recorder = new Recorder(server.baseUrl())) {
            WithdrawAct screen = open(WithdrawAct.class);
            type((EditText) screen.findViewById(R.id.withdraw_amount), "60");
            tap(screen, R.id.withdraw_submit);
            // The submit opens a confirmation dialog first; its pd_submit then opens the password
            // box.
            Dialog prompt = ShadowDialog.getLatestDialog();
            tap(prompt.findViewById(R.id.pd_submit));
            Dialog box = ShadowDialog.getLatestDialog();
            assertTrue(box instanceof BankPwdDialog && box.isShowing());
            EditText pwd = (EditText) box.findViewById(R.id.bank_pwd);
            type(pwd, "12345");
            assertNull(recorder.last("cloud/user/wallet/withdraw/apply"));
            type(pwd, "6");
            waitFor("the withdrawal", () -> recorder.last("cloud/user/wallet/withdraw/apply") != null);
            assertEquals("123456", recorder.last("cloud/user/wallet/withdraw/apply").form.get("tradePwd"));
            // The server's refusal shows a toast, after which the box's field is expected to be
            // empty so the password can be typed again.
            waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
            assertEquals("", pwd.getText().toString());
        }
    }

    @Test
    public void letterBarScrollsTheCityListToTheTouchedLetter() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("cityInfo", new SwitchCityEvent());
        SwitchCityAct screen = open(SwitchCityAct.class, extras);
        View bar = screen.findViewById(R.id.sc_letter);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.sc_recycler);
        waitFor("the cities", () -> list.getAdapter().getItemCount() > 3);
        // The bar is split into 26 equal letter rows, and 'S' - 'A' is 18, so adding 0.5 aims at
        // the middle of row 18, e.g. 370 px on a 520 px bar.
        float rowOfS = ("S".charAt(0) - 'A' + 0.5f) / 26 * bar.getHeight();
        long now = SystemClock.uptimeMillis();
        // A touch at x 5 lands inside the bar; the DOWN event alone should jump the list and show
        // the letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, rowOfS, 0));
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sc_center).getVisibility());
        assertEquals("S", text(screen, R.id.sc_center));
        // Rows 0-2 are the fixed entries; S is the 7th letter of the city list.
        assertEquals(3 + 6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, rowOfS, 0));
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.sc_center).getVisibility());
    }

    @Test
    public void hotKeysWrapIntoRowsInsideTheTagCloud() throws Exception {
        // Long searched keys come first among the hot keys.
        for (String key : new String[]{"公积金大额极速贷款产品", "信用卡代还分期低息产品", "无抵押小额秒批产品推荐"}) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            // Ten searches of each key make these long keys hot, so the cloud holds tags that
            // cannot all fit on one line.
            for (int i = 0; i < 10; i++) {
                ApiServiceFactory.create(ProductApi.class).searchProducts(params).toBlocking().first();
            }
        }
        SearchAct screen = open(SearchAct.class);
        ViewGroup cloud = (ViewGroup) screen.findViewById(R.id.search_product_grid_view);
        // Waits until the tags are laid out, since widths of 0 would let every position check pass
        // trivially.
        waitFor("the hot keys", () -> cloud.getChildCount() >= 3 && cloud.getChildAt(0).getWidth() > 0);
        // The inner right edge; no tag may cross into the right padding.
        int right = cloud.getWidth() - cloud.getPaddingRight();
        View previous = null;
        int rows = 1;
        for (int i = 0; i < cloud.getChildCount(); i++) {
            View tag = cloud.getChildAt(i);
            assertTrue("tag " + i + " inside the cloud", tag.getLeft() >= cloud.getPaddingLeft() && tag.getRight() <= right);
            if (previous != null) {
                if (tag.getTop() == previous.getTop()) {
                    assertTrue("tags of a row do not overlap", tag.getLeft() >= previous.getRight());
                } else {
                    // A tag on a new row must start below the previous one and at a smaller left,
                    // which is what wrapping means here.
                    rows++;
                    assertTrue("a new row starts below", tag.getTop() >= previous.getBottom());
                    assertTrue("a new row starts at the left", tag.getLeft() < previous.getLeft());
                }
            }
            previous = tag;
        }
        assertTrue("the tags take more than one row", rows > 1);
        // previous is the last tag, so its bottom is the lowest row's bottom, and the cloud must
        // measure at least that tall.
        assertTrue("the cloud is as tall as its rows", cloud.getHeight() >= previous.getBottom());
    }

    @Test
    public void passRateCountsUpToTheProductsProbability() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", "101");
        Product product = ApiServiceFactory.create(ProductApi.class).getProductDetail(params).toBlocking().first().data;
        Bundle extras = new Bundle();
        extras.putString("pid", "101");
        ProductDetailAct screen = open(ProductDetailAct.class, extras);
        waitFor("the pass rate", () -> text(screen, R.id.pd_probability).endsWith("%"));
        // The label already ends in % while it is still counting, so two seconds of looper time
        // are idled for the count-up to reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(product.probability + "%", text(screen, R.id.pd_probability));
    }

    @Test
    public void filterPopupHighlightsTheChosenRowBelowItsNoLimitRow() throws Exception {
        MainAct main = open(MainAct.class);
        tap(main, R.id.main_search);
        // Two rounds: the first checks the default highlight and picks row 2, and the second
        // reopens the popup to see that choice kept.
        for (int attempt = 0; attempt < 2; attempt++) {
            tap(main, R.id.search_left);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            assertTrue(popup.isShowing());
            RecyclerView rows = (RecyclerView) popup.getContentView().findViewById(R.id.loan_select_recycler);
            waitFor("the rows", () -> rows.getChildCount() > 2);
            assertEquals("不限", text(rows.getChildAt(0), R.id.loan_select_item));
            // Row 0 is the no-limit row and is highlighted by default; after row 2 is chosen, only
            // row 2 is.
            int highlighted = attempt == 0 ? 0 : 2;
            int accent = main.getResources().getColor(R.color.colorAccent);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.loan_select_item);
                // Each row is checked both ways, so a missing highlight and a second highlighted
                // row both fail.
                assertEquals("row " + i, i == highlighted, row.getCurrentTextColor() == accent);
            }
            if (attempt == 0) {
                String chosen = text(rows.getChildAt(2), R.id.loan_select_item);
                tap(rows.getChildAt(2));
                // The tap closes the popup and writes the row's text into the search_left label.
                assertFalse(popup.isShowing());
                assertEquals(chosen, text(main, R.id.search_left));
            }
        }
    }
}
