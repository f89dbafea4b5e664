/*
 * Tests the contact check screen end to end. Each test logs in, drives ContactCheckAct through the
 * CheckTest helpers, and checks the outcome on screen and again through the API. submit fills the
 * name and mobile fields and taps submit, then returns the screen so later waits can read what it
 * shows. checksLeft asks the server for the remaining contactCount, so the count the screen keeps
 * can be compared with the server's own.
 */
package com.lordevel.app.report;

import com.lordevel.app.R;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ContactCheckApi;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.data.UserManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contact check: a paid or free check of a contact against the black list, and its records. */
public class ContactCheckTest extends CheckTest {
    /** A mobile number on the seeded black list. */
    private static final String LISTED = "13900000002";

    /**
     * Reads contactCount from a fresh getUserInfo call, blocking on its first emission, so the
     * figure is the server's and not the one cached in UserManager.
     */
    private static int checksLeft() {
        return api(CertificationService.class).getUserInfo().toBlocking().first().data.contactCount;
    }

    private ContactCheckAct submit(String name, String mobile) {
        ContactCheckAct check = open(ContactCheckAct.class);
        type(check, R.id.contact_check_name, name);
        type(check, R.id.contact_check_mobile, mobile);
        tap(check, R.id.contact_check_submit);
        return check;
    }

    @Test
    public void aNonVipPaysAndSeesTheContactOnTheBlackList() throws Exception {
        login();
        // LISTED is seeded on the black list, so once this check is paid for it must end in the
        // hit message.
        ContactCheckAct check = submit("老周", LISTED);
        PayCenterAct pay = follow(PayCenterAct.class);
        // A non-VIP is sent to the pay center with an amount of 10.00 before any check runs; the
        // result is only awaited after payByWx.
        assertEquals("10.00", text(pay, R.id.pay_center_amount));
        payByWx(pay);
        waitFor("the result", () -> shown(check).contains("命中黑名单"));
    }

    @Test
    public void aVipUsesOneOfTheFreeChecks() throws Exception {
        login();
        vip();
        ContactCheckAct check = submit("小吴", "13812345678");
        waitFor("the result", () -> shown(check).contains("未命中"));
        // After one free check, both the cached user and the server report 2 checks left, so the
        // screen must update UserManager as well as the server.
        assertEquals(2, UserManager.getInstance().getUser().contactCount);
        assertEquals(2, checksLeft());
    }

    @Test
    public void aPaidCheckNotYetMadeIsMadeOnOpeningAndTheRecordsStay() throws Exception {
        login();
        // Posts the contact straight to checkContactBeforePay and settles a type-2 order, so a
        // paid check exists that the screen itself never ran; opening ContactCheckAct must then
        // carry it out and show the contact.
        RequestBody contacts = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "[{\"name\":\"老钱\",\"mobile\":\"13712345678\"}]");
        api(ContactCheckApi.class).checkContactBeforePay(contacts).toBlocking().first();
        Map<String, Object> order = new HashMap<>();
        order.put("type", 2);
        order.put("isRenew", 0);
        order.put("orderMoney", "10.00");
        // markPaid is given the orderNo returned by wxPayUnifiedOrder, so the order is settled
        // without going through the pay screen.
        server.markPaid(api(PayApi.class).wxPayUnifiedOrder(order).toBlocking().first().data.orderNo);
        ContactCheckAct check = open(ContactCheckAct.class);
        waitFor("the result", () -> shown(check).contains("老钱"));
        // A later visit lists it among the records.
        ContactCheckAct again = open(ContactCheckAct.class);
        waitFor("the record", () -> shown(again).contains("老钱"));
    }

    @Test
    public void nameAndMobileAreRequiredAndTheServerRefusesABadMobile() throws Exception {
        login();
        // With both fields empty the name prompt comes first; once the name is filled, the mobile
        // prompt follows, so the toasts come in field order.
        ContactCheckAct check = submit("", "");
        assertEquals("请输入姓名", toast());
        type(check, R.id.contact_check_name, "老周");
        tapAgain(check, R.id.contact_check_submit);
        assertEquals("请输入正确的手机号", toast());
        // The screen accepts 12345 and passes it on, and the server refuses it; its message is
        // matched only by its prefix.
        type(check, R.id.contact_check_mobile, "12345");
        tapAgain(check, R.id.contact_check_submit);
        waitFor("the server's answer", () -> toast().startsWith("联系人手机号不正确"));
        // No payment may be recorded for the user's mobile, so a refused number must not lead to a
        // charge.
        assertEquals(0, server.payments().stream().filter(p -> p.get("mobile").equals(UserManager.getInstance().getUser().mobile)).count());
    }
}
