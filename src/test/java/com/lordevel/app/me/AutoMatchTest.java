/*
 * Drives the smart-match flow using AppTest's helpers. The amount screen rejects a missing or
 * out-of-range amount before it starts the input screen. The input screen checks its fields in
 * order, has the server verify the name and ID, saves the profile answers and then opens the match
 * page in WebViewAct. The test then reads the server's user and profile back and reopens the input
 * screen to see the saved values filled in.
 */
package com.lordevel.app.me;

import android.content.Intent;
import android.widget.EditText;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.auto.AutoMatchAct;
import com.lordevel.app.act.me.auto.AutoMatchInputAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.widget.TextEditImageView;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Smart match: the amount, then name, ID and profile answers, then the match page. */
public class AutoMatchTest extends AppTest {

    /**
     * Sleeps one second, taps the view and asserts the toast that follows. The first tap on a
     * screen goes straight through tap, and later taps use this pause first.
     */
    private static void go(android.app.Activity act, int id, String expectedToast) throws InterruptedException {
        Thread.sleep(1000);
        tap(act, id);
        assertEquals(expectedToast, toast());
    }

    @Test
    public void theAmountMustBeGivenAndWithinRange() throws Exception {
        login();
        AutoMatchAct act = open(AutoMatchAct.class);
        tap(act, R.id.auto_match_go);
        assertEquals("请输入借款金额", toast());
        EditText amount = (EditText) act.findViewById(R.id.auto_match_amount);
        amount.setText("99");
        // 99 lies below the accepted range and 1000001 lies above it. Neither starts a screen, as
        // the null from nextStarted shows.
        go(act, R.id.auto_match_go, "借款金额超出可选范围");
        amount.setText("1000001");
        go(act, R.id.auto_match_go, "借款金额超出可选范围");
        assertNull(nextStarted());
        // 5000 is within range, so this tap starts AutoMatchInputAct.
        amount.setText("5000");
        Thread.sleep(1000);
        tap(act, R.id.auto_match_go);
        assertEquals(AutoMatchInputAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Taps the field to open its picker, chooses the option by its text through Ui.pick, and
     * settles so that the choice is shown before the next tap.
     */
    private static void choose(AutoMatchInputAct act, int id, String option) {
        tap(act, id);
        Ui.pick(option);
        settle();
    }

    @Test
    public void theAnswersVerifyTheNameAndOpenTheMatch() throws Exception {
        login();
        AutoMatchInputAct act = open(AutoMatchInputAct.class);
        TextEditImageView name = (TextEditImageView) act.findViewById(R.id.am_input_name);
        TextEditImageView idCard = (TextEditImageView) act.findViewById(R.id.am_input_idCard);
        // Each tap stops at the first failing check. The order is the name, then the ID length (a
        // 16-digit number is refused), then the role, and, once role, car and loan are chosen,
        // social insurance.
        tap(act, R.id.am_input_go);
        assertEquals("请输入真实姓名", toast());
        name.setInputText("王五");
        idCard.setInputText("1101011990030700");
        go(act, R.id.am_input_go, "请输入15位或18位身份证号");
        idCard.setInputText("110101199003070012");
        go(act, R.id.am_input_go, "请选择职业身份");
        choose(act, R.id.am_input_role, "工薪族");
        choose(act, R.id.am_input_car, "有车，无贷款");
        choose(act, R.id.am_input_loan, "无");
        go(act, R.id.am_input_go, "请选择是否有社保");
        choose(act, R.id.am_input_isSb, "有");
        // A wrong check digit: the server's refusal is shown and nothing opens.
        go(act, R.id.am_input_go, "身份证号码不正确");
        assertNull(nextStarted());

        // Changing only the last digit lets the ID pass the server's check, so this tap opens the
        // match page instead of a toast.
        idCard.setInputText("110101199003070011");
        Thread.sleep(1000);
        tap(act, R.id.am_input_go);
        Intent match = nextStarted();
        assertEquals(WebViewAct.class.getName(), match.getComponent().getClassName());
        assertTrue(match.getStringExtra("url"), match.getStringExtra("url").startsWith("https://m.app.example/match.html?platform=android&sessionId="));
        User user = api(CertificationService.class).getUserInfo().toBlocking().first().data;
        assertEquals(1, user.isRealNameVerified);
        assertEquals(0, user.verified); // typing them is not the ID-card and face step
        BaseInfo info = api(ProductApi.class).getUserExtraInfo(new HashMap<String, Object>()).toBlocking().first().data;
        assertEquals("工薪族", info.role);
        assertEquals("有车，无贷款", info.car);
        // The loan and social-insurance answers come back as codes, 无 as "0" and 有 as "1", while
        // role and car keep their text.
        assertEquals("0", info.loan);
        assertEquals("1", info.isSb);

        // Next time the verified name and ID and the saved answers are filled in.
        reloadUser();
        AutoMatchInputAct again = open(AutoMatchInputAct.class);
        // The saved answers appear only after a load, so the test waits for them before it reads
        // the name and ID fields.
        waitFor("the saved answers", () -> shows(again, "工薪族") && shows(again, "有车，无贷款"));
        assertEquals("王五", ((TextEditImageView) again.findViewById(R.id.am_input_name)).getText());
        assertEquals("110101199003070011", ((TextEditImageView) again.findViewById(R.id.am_input_idCard)).getText());
    }
}
