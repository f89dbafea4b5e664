/*
 * Drives PersonalAct under Robolectric against the test server. Each test logs in, opens the
 * screen and fills its work, family and personal tabs by typing and by picking entries in dialogs.
 * It then reads the saved profile back through ProductApi to check what the server stored. Picking
 * follows one pattern: tap a row, pick the entry in the dialog on top, then settle. Each submit
 * tap waits a second first. A tab moves on only after its submit succeeds, so each test waits for
 * the next tab's submit button to show before going on.
 */
package com.lordevel.app.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.ConditionOther;
import com.lordevel.app.widget.ImageTextLRView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form of PersonalAct: work, family and personal tabs, region picker, product conditions. */
public class ProfileTest extends AppTest {

    /**
     * Reads the profile as the server stored it, not as the screen shows it, so assertions check
     * what a submit really saved; the empty map sends the request with no parameters.
     */
    private static BaseInfo saved() {
        return api(ProductApi.class).getUserExtraInfo(new HashMap<String, Object>()).toBlocking().first().data;
    }

    /**
     * Works only for ids of plain EditText views; any other view type fails the cast.
     */
    private static void type(PersonalAct act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static void choose(PersonalAct act, int id, String option) {
        // The tap opens the row's picker dialog, Ui.pick taps the entry with that text in the
        // latest dialog, and settle lets the choice reach the row before the next step reads it.
        tap(act, id);
        Ui.pick(option);
        settle();
    }

    private static String right(PersonalAct act, int id) {
        // These rows are ImageTextLRView widgets whose right-hand text is the current choice or
        // its placeholder.
        return ((ImageTextLRView) act.findViewById(id)).getRightText();
    }

    private static void submit(PersonalAct act, int id, String expectedToast) throws InterruptedException {
        // The app's buttons ignore a second tap within a second, so without this wait a submit
        // right after the previous tap would do nothing.
        Thread.sleep(1000);
        tap(act, id);
        // Passing null skips the toast check, for submits expected to succeed and move on.
        if (expectedToast != null) {
            assertEquals(expectedToast, toast());
        }
    }

    private static boolean shown(PersonalAct act, int id) {
        View view = act.findViewById(id);
        // isShown is false when the view or any parent is hidden, so this tells which tab and
        // which fields are on screen; an id not found also counts as not shown.
        return view != null && view.isShown();
    }

    @Test
    public void theWorkTabChecksItsFieldsAndSavesThem() throws Exception {
        login();
        PersonalAct act = open(PersonalAct.class);
        waitFor("the work tab", () -> shown(act, R.id.work_submit));
        // An empty form stops at the first check, the company name.
        submit(act, R.id.work_submit, "请输入单位名称");

        type(act, R.id.work_company_name, "某某科技有限公司");
        choose(act, R.id.work_company_industry, "金融");
        // 确定 accepts the region picker's preselected region, whatever it is, so the test records
        // the text instead of expecting a fixed city.
        choose(act, R.id.work_city, "确定");
        String city = right(act, R.id.work_city);
        // The placeholder 请选择, or a text of two characters or fewer, would mean no region was
        // taken.
        assertTrue(city, !"请选择".equals(city) && city.length() > 2);
        type(act, R.id.work_address, "科技园1号楼");
        choose(act, R.id.work_year, "3-5年");
        // With everything but income filled, the refusal moves on to the income field.
        submit(act, R.id.work_submit, "请输入月收入");
        type(act, R.id.work_month, "2000000");
        // The income field caps what is typed: 2000000 becomes 1000000, and that capped value is
        // what gets saved.
        assertEquals("1000000", ((EditText) act.findViewById(R.id.work_month)).getText().toString());
        submit(act, R.id.work_submit, null);

        waitFor("the family tab", () -> shown(act, R.id.family_submit));
        BaseInfo info = saved();
        assertEquals("某某科技有限公司", info.companyName);
        // Pickers save the entry's index, 金融 as 1 and 3-5年 as 2, while the city is saved as the
        // text shown.
        assertEquals(1, info.companyIndustry);
        assertEquals(city, info.companyCity);
        assertEquals(2, info.companyYear);
        assertEquals("1000000", info.income);
    }

    @Test
    public void theFamilyAndPersonalTabsCompleteTheProfile() throws Exception {
        login();
        // Presets the work tab through the API with the keys the screen sends, so this test starts
        // on saved work data.
        Map<String, Object> work = new HashMap<>();
        work.put("workUnitFullName", "某某科技有限公司");
        work.put("companyType", 0);
        work.put("companyCity", "北京市北京市东城区");
        work.put("companyAddress", "科技园1号楼");
        work.put("jobAge", 1);
        work.put("income", "8000");
        api(ProductApi.class).updateUserExtraInfo(work).toBlocking().first();

        PersonalAct act = open(PersonalAct.class);
        // The screen maps saved indexes back to text: companyType 0 shows IT互联网 and jobAge 1 shows
        // 1-3年.
        waitFor("the saved work", () -> shown(act, R.id.work_submit) && "IT互联网".equals(right(act, R.id.work_company_industry)));
        assertEquals("1-3年", right(act, R.id.work_year));
        // The family tab is reached by tapping its label.
        Ui.tapText(Ui.root(act), "家庭信息");
        settle();
        choose(act, R.id.family_marry, "已婚");
        choose(act, R.id.family_city, "确定");
        type(act, R.id.family_address, "幸福小区2栋");
        choose(act, R.id.family_way, "租房");
        choose(act, R.id.family_year, "3年以上");
        // A successful family submit moves on to the personal tab.
        submit(act, R.id.family_submit, null);

        waitFor("the personal tab", () -> shown(act, R.id.recommend_submit));
        choose(act, R.id.recommend_role, "企业主");
        choose(act, R.id.recommend_education, "本科");
        choose(act, R.id.recommend_isCreditCard, "3000元以下");
        choose(act, R.id.recommend_cardRecord, "信用良好");
        choose(act, R.id.recommend_isGjj, "有");
        choose(act, R.id.recommend_isSb, "无");
        choose(act, R.id.recommend_car, "无车");
        // Every other personal field is set, so the refusal names the one left, the 微粒贷 question.
        submit(act, R.id.recommend_submit, "请选择是否有微粒贷");
        choose(act, R.id.recommend_loan, "有");
        submit(act, R.id.recommend_submit, null);

        // After the last tab succeeds, the screen finishes with result code 60 and a 保存成功 toast.
        waitFor("the end of the form", act::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals(60, shadowOf(act).getResultCode());
        BaseInfo info = saved();
        // Family pickers also save indexes (已婚 as 1, 租房 as 2, 3年以上 as 2). The role is saved as its
        // text, and yes/no and card answers as string codes, 有 as "1" and 无 as "0".
        assertEquals(1, info.familyMarry);
        assertEquals(2, info.familyWay);
        assertEquals(2, info.familyYear);
        assertEquals("企业主", info.role);
        assertEquals("1", info.isCreditCard);
        assertEquals("1", info.isGjj);
        assertEquals("0", info.isSb);
        assertEquals("1", info.loan);
        // Completing all three tabs sets the user's isComplete flag to 1.
        assertEquals(1, api(CertificationService.class).getUserInfo().toBlocking().first().data.isComplete);
    }

    @Test
    public void aProductsConditionsAskOnlyForWhatItNeeds() throws Exception {
        login();
        // The condition object marks only the company name and income as required; the screen
        // hides the other work fields.
        ConditionOther other = new ConditionOther();
        other.workUnitFullName = 1;
        other.income = 1;
        Bundle extras = new Bundle();
        extras.putString("id", "106");
        extras.putSerializable("other", other);
        PersonalAct act = open(PersonalAct.class, extras);
        waitFor("the work tab", () -> shown(act, R.id.work_submit));
        assertTrue(shown(act, R.id.work_company_name) && shown(act, R.id.work_month));
        // Each work field the conditions leave out is hidden.
        for (int hidden : new int[]{R.id.work_company_industry, R.id.work_city, R.id.work_address, R.id.work_year}) {
            assertTrue(!shown(act, hidden));
        }
        type(act, R.id.work_company_name, "个体商户");
        type(act, R.id.work_month, "6000");
        submit(act, R.id.work_submit, null);
        waitFor("the family tab", () -> shown(act, R.id.family_submit));
        assertEquals("个体商户", saved().companyName);
        // An industry never picked is saved as -1.
        assertEquals(-1, saved().companyIndustry);

        // The family tab asks for nothing here: its button moves on to the personal tab.
        assertTrue(!shown(act, R.id.family_marry));
        // The personal tab is checked right after this tap, with no wait.
        submit(act, R.id.family_submit, null);
        assertTrue(shown(act, R.id.recommend_submit));
    }
}
