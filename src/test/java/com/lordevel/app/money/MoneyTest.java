package com.lordevel.app.money;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.api.RefuseApi;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.RefuseApply;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WalletInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Set-ups of the wallet, payment and order tests, made through the app's own API as a user's
 * earlier visits would have made them, and small readers of what a screen shows.
 */
public abstract class MoneyTest extends AppTest {
    static final String NAME = "张三";
    static final String ID = "11010519491231002X";
    static final String CARD = "6222020200112233445";
    static final String TRADE_PWD = "123456";

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    static String text(android.app.Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** Types into the field, or into the first edit field inside a compound widget. */
    static void type(View view, String text) {
        EditText edit = edit(view);
        assertNotNull("no edit field in " + view, edit);
        edit.setText(text);
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits out the one-second tap throttle of the app's buttons before the same button is tapped again. */
    static void again() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** The intent of the screen the app started last, without opening it; fails if it is another. */
    android.content.Intent started(Class<?> expected) throws InterruptedException {
        android.content.Intent next = nextStarted();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A code that is not the one the server sent. */
    static String wrong(String code) {
        return code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1);
    }

    /** The dialog on top, which the test then works in. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Whether a dialog that holds this view is showing. */
    static boolean showing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    static View dialogView(int id) {
        View view = dialog().findViewById(id);
        assertNotNull("no view in the dialog", view);
        return view;
    }

    /** Binds the user's own card (with a trade password) through the app's API and its SMS code. */
    void bindCard() {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("name", NAME);
        params.put("idCard", ID);
        params.put("cardNo", CARD);
        params.put("bankName", "工商银行");
        params.put("bankCode", "ICBC");
        params.put("tradePwd", TRADE_PWD);
        params.put("mobilephone", user.mobile);
        params.put("loanId", 0);
        BankOrder order = api(BankPayApi.class).sendBindCardVerifyCode(params).toBlocking().first().data;
        assertEquals(order.message, "00", order.code);
        params.clear();
        params.put("orderNo", order.id);
        params.put("verifyCode", server.smsCode(user.mobile));
        params.put("loanId", 0);
        assertEquals(0, api(BankPayApi.class).bindBank(params).toBlocking().first().ret);
        user.isBank = 1;
    }

    /** Binds another holder's card for a loan through the app's API, as AddBankAct does for a product. */
    void bindForLoan(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "李四");
        params.put("idCard", ID);
        params.put("cardNo", "6222020200112234567");
        params.put("bankName", "工商银行");
        params.put("bankCode", "ICBC");
        params.put("mobilephone", mobile);
        params.put("loanId", 106);
        assertEquals(0, api(OrderApi.class).bindCardReady(params).toBlocking().first().ret);
        params.clear();
        params.put("mobilephone", mobile);
        params.put("verifyCode", server.smsCode(mobile));
        params.put("loanId", 106);
        assertEquals(0, api(OrderApi.class).bindCardSure(params).toBlocking().first().ret);
    }

    /** Applies for an API product as its detail screen does, and lets the review pass. */
    void apply(String productId, int amount, int terms) {
        Map<String, Object> params = new HashMap<>();
        params.put("proId", productId);
        params.put("loanAmount", amount);
        params.put("loanTerms", terms);
        HttpResult<?> result = api(ProductApi.class).applyProduct(params).toBlocking().first();
        assertEquals(0, result.ret);
        server.advanceClock(4000);
        orders(0);
    }

    /** The user's orders (of one status, or all for 0), newest first, as the order list reads them. */
    static List<OrderRecord> orders(int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 15);
        if (status > 0) {
            params.put("status", status);
        }
        return api(OrderApi.class).getOrderList(params).toBlocking().first().data;
    }

    /** A refused order of the product with a refund offer (快易花, 19.90). */
    RefuseApply refusal() {
        apply("104", 1000, 14);
        return api(RefuseApi.class).getMyRefuseList(1).toBlocking().first().data.list.get(0);
    }

    /** Buys the VIP plan of the given months by WeChat, paid by the test, and reloads the user. */
    User vip(String months, String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("isRenew", 1);
        params.put("orderMoney", price);
        params.put("vipMonth", months);
        String orderNo = api(PayApi.class).wxPayUnifiedOrder(params).toBlocking().first().data.orderNo;
        server.markPaid(orderNo);
        return reloadUser();
    }

    /** The payments the server recorded for the logged-in user, oldest first. */
    List<Map<String, Object>> payments() {
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> p : server.payments()) {
            if (UserManager.getInstance().getUser().mobile.equals(p.get("mobile"))) {
                mine.add(p);
            }
        }
        return mine;
    }

    String lastOrderNo() {
        List<Map<String, Object>> mine = payments();
        return (String) mine.get(mine.size() - 1).get("orderNo");
    }

    static WalletInfo wallet() {
        return api(BankPayApi.class).getWalletInfo().toBlocking().first().data;
    }
}
