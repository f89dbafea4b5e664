/*
 * Tests CreditVerifyAct, the hub of credit verification steps, by tapping its rows and checking
 * which screen each one starts, read from nextStarted without opening it. An unverified user is
 * sent to the ID check, or shown a dialog that asks for it first. With the ID step marked passed
 * on the server, the contacts step is filled in ContactAct and its result is handed back to the
 * hub. The saved contacts are then read back through CertificationService.
 */
package com.lordevel.app.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.ContactAct;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.model.Contact;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit verification hub, its steps and the contacts step. */
public class VerifyTest extends AppTest {

    /**
     * Taps a row and fails unless the next started intent targets the expected screen; the intent
     * is returned so a caller can check its extras.
     */
    private Intent tapAndExpect(CreditVerifyAct act, int id, Class<?> next) throws Exception {
        tap(act, id);
        Intent started = nextStarted();
        // The resource entry name gives the row's id name in the failure message instead of a
        // number.
        assertNotNull("no screen from " + act.getResources().getResourceEntryName(id), started);
        assertEquals(next.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String state(CreditVerifyAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnverifiedUserIsSentToTheIdCheckFirst() throws Exception {
        login();
        CreditVerifyAct act = open(CreditVerifyAct.class);
        // A new user's hub shows a credit score of 0.
        assertTrue(shows(act, "信用分：0"));
        // Without the ID check, the main verify row and the operator row both lead to
        // FaceIDCardAct, while the profile, bank and Zhima rows open their own screens.
        tapAndExpect(act, R.id.credit_verify, FaceIDCardAct.class);
        tapAndExpect(act, R.id.credit_verify_more, PersonalAct.class);
        tapAndExpect(act, R.id.credit_verify_operator, FaceIDCardAct.class);
        tapAndExpect(act, R.id.credit_verify_bank, AddBankAct.class);
        Intent zhima = tapAndExpect(act, R.id.credit_verify_zmf, WebViewAct.class);
        // The Zhima row opens a web view on the authorize address passed in the url extra.
        assertTrue(zhima.getStringExtra("url").startsWith("https://zmxy.example/authorize"));

        // For an unverified user the match and contact rows start no screen; each shows a dialog
        // whose pd_content text asks for the ID check.
        tap(act, R.id.credit_verify_match);
        assertEquals("请先完成身份认证", ((TextView) Ui.dialog().findViewById(R.id.pd_content)).getText().toString());
        // Closing the first dialog leaves the contact row's dialog as the one on top for the next
        // reads.
        Ui.dialog().dismiss();
        tap(act, R.id.credit_verify_contact);
        assertEquals("请先完成身份认证，再进行联系人认证",
                ((TextView) Ui.dialog().findViewById(R.id.pd_content)).getText().toString());
        // The contact dialog's button sends the user on to the ID check.
        Ui.dialog().findViewById(R.id.pd_submit).performClick();
        assertEquals(FaceIDCardAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Fills both contacts with fixed relations, 父亲 and 同事, so only names and mobiles vary between
     * calls.
     */
    private static void fill(ContactAct act, String name1, String mobile1, String name2, String mobile2) {
        ((EditText) act.findViewById(R.id.contact_name_1)).setText(name1);
        ((EditText) act.findViewById(R.id.contact_mobile_1)).setText(mobile1);
        ((EditText) act.findViewById(R.id.contact_relation_1)).setText("父亲");
        ((EditText) act.findViewById(R.id.contact_name_2)).setText(name2);
        ((EditText) act.findViewById(R.id.contact_mobile_2)).setText(mobile2);
        ((EditText) act.findViewById(R.id.contact_relation_2)).setText("同事");
    }

    @Test
    public void savedContactsFinishTheirStepAndCountForTheMatch() throws Exception {
        // The ID-card and face step needs the SDK's licence, never had here: the test marks it passed.
        server.markVerified(login().mobile);
        // Refreshes the app's cached user so the hub sees the verification made on the server.
        reloadUser();

        CreditVerifyAct act = open(CreditVerifyAct.class);
        // The ID step's finish label reads 已完成 once verified.
        assertEquals("已完成", state(act, R.id.credit_verify_finish));
        tap(act, R.id.credit_verify_contact);
        ContactAct contacts = follow(ContactAct.class);
        tap(contacts, R.id.contact_submit);
        // An empty contact form is refused at the first name.
        assertEquals("请输入姓名", toast());
        // The first mobile has only ten digits, which is what the refusal below catches.
        fill(contacts, "张大山", "1380013800", "李四", "13900139000");
        // Waits out the one-second tap throttle before the submit button is tapped again.
        Thread.sleep(1000);
        tap(contacts, R.id.contact_submit);
        // This refusal comes later than the tap, so it is awaited rather than read at once.
        waitFor("the refusal", () -> "联系人手机号格式不正确".equals(toast()));
        ((EditText) contacts.findViewById(R.id.contact_mobile_1)).setText("13800138000");
        Thread.sleep(1000);
        tap(contacts, R.id.contact_submit);
        waitFor("the save", contacts::isFinishing);
        List<Contact> saved = api(CertificationService.class).getUserContact().toBlocking().first().data;
        assertEquals("张大山", saved.get(0).name);
        // The first saved contact has the first name and the last one the second mobile, so the
        // order follows the form.
        assertEquals("13900139000", saved.get(saved.size() - 1).mobile);

        // Robolectric does not pass a finished activity's result to the one that started it, so
        // the hub is handed ContactAct's result code here, which updates its contact label.
        shadowOf(act).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), null);
        assertEquals("已完成", state(act, R.id.credit_verify_contact_finish));
        Intent match = tapAndExpect(act, R.id.credit_verify_match, WebViewAct.class);
        // With the ID and contacts steps done, the match URL carries verifyCount=2.
        assertTrue(match.getStringExtra("url"), match.getStringExtra("url").contains("verifyCount=2"));

        // Saving again sends the shown contacts' ids: they are replaced, and a reload keeps the step done.
        tap(act, R.id.credit_verify_contact);
        ContactAct again = follow(ContactAct.class);
        // Waits until the form has loaded the saved contacts, so the second submit resends them.
        waitFor("the saved contacts", () -> "张大山".equals(((EditText) again.findViewById(R.id.contact_name_1)).getText().toString()));
        tap(again, R.id.contact_submit);
        waitFor("the save", again::isFinishing);
        // Still two contacts after the second save, not four.
        assertEquals(2, api(CertificationService.class).getUserContact().toBlocking().first().data.size());
        reloadUser();
        CreditVerifyAct reloaded = open(CreditVerifyAct.class);
        assertEquals("已完成", state(reloaded, R.id.credit_verify_contact_finish));
        // After a reload the hub keeps the contacts step done and shows a credit score of 200.
        assertTrue(shows(reloaded, "信用分：200"));
    }
}
