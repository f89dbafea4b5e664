/*
 * Exercises the product page for fixed server products chosen by id. 101 is by day, 106 by month
 * with a bank step, and 103 and 105 have sesame and operator steps. 104 is an API product, 102 has
 * an applicant check, and 107 is taken off. The user's state is set before the page opens: guest,
 * login() alone, or verifiedUser() with bindCard() and passCheck(). What the apply button does
 * depends on which steps that user still lacks. Tests open the page through detail(), then read
 * what happened with started(), shown() and error().
 */
package com.lordevel.app.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lordevel.app.R;
import com.lordevel.app.act.ApiApplySuccessAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.operator.OperatorAct;
import com.lordevel.app.act.remark.AddRemarkAct;
import com.lordevel.app.act.remark.RemarkAct;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.dialog.ApplyDialog;
import com.lordevel.app.dialog.CheckDetailDialog;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.JoinRegisterDialog;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page: what it shows, and applying with its gates, checks and required steps. */
public class ProductDetailActTest extends ProductTestBase {

    /**
     * Passes the product id and source 1 as extras. The apply button turning visible is taken as
     * the sign that the product has loaded. The queue is cleared afterwards so that started() sees
     * only what the test's taps start.
     */
    private ProductDetailAct detail(String pid) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("pid", pid);
        extras.putInt("source", 1);
        final ProductDetailAct act = open(ProductDetailAct.class, extras);
        waitFor("the product", () -> act.findViewById(R.id.product_detail_apply_loan).getVisibility() == View.VISIBLE);
        forgetStarted();
        return act;
    }

    private static void apply(ProductDetailAct act) {
        tap(act, R.id.product_detail_apply_loan);
    }

    /** Confirms the join-register dialog that API products ask before applying. */
    private static void confirmJoin() {
        tap(shown(JoinRegisterDialog.class).findViewById(R.id.join_register_apply));
    }

    /**
     * Text of the newest ApplyDialog's description. It throws if no ApplyDialog has been shown,
     * because shown() then returns null.
     */
    private static String error() {
        return text(shown(ApplyDialog.class).findViewById(R.id.apply_dialog_desc));
    }

    @Test
    public void showsTheProductAndTheRepaymentOfTheChosenTerm() throws Exception {
        ProductDetailAct act = detail("101");
        assertEquals("闪电借", text(act.findViewById(R.id.toolbar_title)));
        assertEquals("500-5000", text(act.findViewById(R.id.product_detail_loanRange)));
        assertEquals("5000", text(act.findViewById(R.id.product_detail_amount_ed)));
        assertEquals("30", text(act.findViewById(R.id.product_detail_time_tv)));
        // (5000 + 0.05% x 5000 x 30) / 30
        assertEquals("169.17", text(act.findViewById(R.id.product_detail_month_pay_amount)));

        tap(act, R.id.product_detail_time_layout);
        // The term picker is the latest dialog, and the first entry in its list is the 7-day term.
        ListView terms = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        assertEquals("7", terms.getAdapter().getItem(0));
        shadowOf(terms).performItemClick(0);
        settle();
        assertEquals("7", text(act.findViewById(R.id.product_detail_time_tv)));
        // At the 0.05% daily rate over 7 days: (5000 + 0.05% x 5000 x 7) / 7 = 5017.5 / 7 =
        // 716.785..., shown rounded to 716.79.
        assertEquals("716.79", text(act.findViewById(R.id.product_detail_month_pay_amount)));
        // A product by day: day labels; remarks 5 and 3 (40 of 50) and half a guest's 50% pass rate.
        assertEquals("参考日利率", text(act.findViewById(R.id.product_detail_refer)));
        assertEquals("日还款", text(act.findViewById(R.id.product_detail_return)));
        assertEquals("综合评分：65分", text(act.findViewById(R.id.pd_mix_score)));
    }

    @Test
    public void aProductByMonthShowsItsMonthlyRateAndRepayment() throws Exception {
        ProductDetailAct act = detail("106");
        assertEquals("月", text(act.findViewById(R.id.product_detail_type)));
        assertEquals("参考月利率", text(act.findViewById(R.id.product_detail_refer)));
        assertEquals("1.20%", text(act.findViewById(R.id.product_detail_rate_tv)));
        // (10000 + 1.2% x 10000 x 3) / 3
        assertEquals("3453.33", text(act.findViewById(R.id.product_detail_month_pay_amount)));
    }

    @Test
    public void productTakenOffSaysSo() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("pid", "107");
        // Opened with open() rather than detail(), so there is no wait for the apply button; the
        // toast is polled for instead.
        open(ProductDetailAct.class, extras);
        waitFor("the message", () -> "该产品已下架".equals(toast()));
    }

    @Test
    public void guestIsSentToLoginAndTheApplicationGoesOnAfterIt() throws Exception {
        ProductDetailAct act = detail("101");
        apply(act);
        Intent login = started(LoginAct.class);
        // The login screen is told through isApply that an application is under way.
        assertTrue(login.getBooleanExtra("isApply", false));

        verifiedUser();
        // Delivering the login result with code 10 to the page resumes the application without
        // another tap, going straight to the lender's web page.
        shadowOf(act).receiveResult(login, 10, null);
        Intent web = started(WebViewAct.class);
        url(web, "https://lender-a.example/apply");
        assertEquals("闪电借", web.getStringExtra("name"));
        // The server's apply list now contains 101, so the resumed application was recorded there
        // as well as opened.
        assertTrue(ids(ApiServiceFactory.create(ProductApi.class).getApplyList(new HashMap<String, Object>())
                .toBlocking().first()).contains("101"));
    }

    @Test
    public void agreementMustBeTickedBeforeApplying() throws Exception {
        verifiedUser();
        ProductDetailAct act = detail("101");
        CheckBox agree = (CheckBox) act.findViewById(R.id.product_detail_agreement_cb);
        // The agreement starts ticked. Unticking it makes apply stop at a toast, and nextStarted()
        // being null shows that no screen opened.
        assertTrue(agree.isChecked());
        agree.setChecked(false);
        apply(act);
        assertEquals(act.getString(R.string.pd_check_agree), toast());
        assertNull(nextStarted());
    }

    @Test
    public void missingStepOpensFirstAndItsResultMarksItDone() throws Exception {
        login();
        ProductDetailAct act = detail("101");
        // A user who has only called login() lacks the ID-card and face step, so that screen opens
        // before anything else.
        apply(act);
        // The ID-card and face step opens first; it stops at the SDK's licence, never had here (FaceTest).
        started(FaceIDCardAct.class);

        ProductDetailAct api = detail("106");
        // Product 106 shows the bank step and hides the operator step. Its apply goes through the
        // join dialog to adding a card, with proId passed as an int.
        assertEquals(View.VISIBLE, api.findViewById(R.id.pd_bank_con).getVisibility());
        assertEquals(View.GONE, api.findViewById(R.id.pd_operator_con).getVisibility());
        apply(api);
        confirmJoin();
        Intent bank = started(AddBankAct.class);
        assertEquals(106, bank.getIntExtra("proId", 0));
        // Result code 3 from the add-card screen is what turns the bank step's label to finished.
        shadowOf(api).receiveResult(bank, 3, null);
        assertEquals(api.getString(R.string.rule_finish), text(api.findViewById(R.id.pd_bank)));
    }

    @Test
    public void sesameAndOperatorStepsOpenTheirPages() throws Exception {
        verifiedUser();
        ProductDetailAct vip = detail("103");
        // A verified user on 103 still lacks the sesame step, which opens as a web page titled
        // personal_zmf. On 105 the same user is sent to the operator screen instead.
        apply(vip);
        Intent sesame = started(WebViewAct.class);
        url(sesame, "https://zmxy.example/authorize");
        assertEquals(vip.getString(R.string.personal_zmf), sesame.getStringExtra("name"));

        apply(detail("105"));
        started(OperatorAct.class);
    }

    @Test
    public void apiApplicationEndsOnItsPageAndARefusalOffersVip() throws Exception {
        verifiedUser();
        ProductDetailAct act = detail("104");
        ((EditText) act.findViewById(R.id.product_detail_amount_ed)).setText("99999");
        apply(act);
        // Applying replaces the typed 99999 with 3000 before the join dialog appears. The
        // application then goes through and ends on the API success screen.
        assertEquals("3000", text(act.findViewById(R.id.product_detail_amount_ed)));
        confirmJoin();
        started(ApiApplySuccessAct.class);

        // A second application to 104 is refused while the first is open. The dialog joins the
        // server's message with the VIP offer, and its loan button leads to the VIP centre.
        ProductDetailAct again = detail("104");
        apply(again);
        confirmJoin();
        waitFor("the refusal", () -> shown(ApplyDialog.class) != null);
        assertEquals("您已有进行中的订单" + again.getString(R.string.pd_open_vip_info), error());
        tap(shown(ApplyDialog.class).findViewById(R.id.apply_dialog_loan));
        started(VipCenterAct.class);
    }

    @Test
    public void applicantCheckAsksForNameAndIdAndRefusesABlacklistedOne() throws Exception {
        login();
        ProductDetailAct act = detail("102");
        // For a logged-in user, opening 102 shows the applicant check dialog without any tap.
        CheckDetailDialog check = shown(CheckDetailDialog.class);
        assertTrue(check.isShowing());
        ((EditText) check.findViewById(R.id.check_username)).setText("李四");
        ((EditText) check.findViewById(R.id.check_idcard)).setText("110105198506151230");
        tap(check.findViewById(R.id.check_save));
        // The first number is rejected with a toast and the dialog stays open, so the next number
        // is typed into the same fields.
        waitFor("the message", () -> "身份证号码不正确".equals(toast()));

        ((EditText) check.findViewById(R.id.check_idcard)).setText("110101199003074514");
        tap(check.findViewById(R.id.check_save));
        // The second number is refused after submission: the check dialog closes, and an
        // ApplyDialog shows pd_check_result followed by the VIP offer.
        waitFor("the refusal", () -> !check.isShowing());
        assertEquals(act.getString(R.string.pd_check_result) + act.getString(R.string.pd_open_vip_info), error());

        // A fresh page for 102 asks again. With 张三 and ID_CARD, the values verifiedUser() uses,
        // the check passes and applying goes on to the face step.
        ProductDetailAct passed = detail("102");
        CheckDetailDialog second = shown(CheckDetailDialog.class);
        ((EditText) second.findViewById(R.id.check_username)).setText("张三");
        ((EditText) second.findViewById(R.id.check_idcard)).setText(ID_CARD);
        tap(second.findViewById(R.id.check_save));
        waitFor("the pass", () -> !second.isShowing());
        apply(passed);
        confirmJoin();
        started(FaceIDCardAct.class);
    }

    @Test
    public void checkOfAProductWithAnOpenOrderPointsToTheOrders() throws Exception {
        User user = verifiedUser();
        bindCard(user);
        passCheck(user);
        // Verified, with a bound card and a passed check, the user applies for 102 on the server
        // with code 0, which leaves an open order.
        assertEquals(0, applyFor("102").code);

        ProductDetailAct act = detail("102");
        waitFor("the order dialog", () -> shown(ApplyDialog.class) != null);
        assertEquals(act.getString(R.string.pd_order_dialog_content), error());
        // With that order open, the page shows the order dialog, and its loan button leads to the
        // order list.
        tap(shown(ApplyDialog.class).findViewById(R.id.apply_dialog_loan));
        started(OrderListAct.class);
    }

    @Test
    public void recommendedProductOpensInPlaceButAVipOneAsksForVip() throws Exception {
        login();
        final ProductDetailAct act = detail("101");
        // The row showing the VIP name asks to join VIP through a ConfirmDialog. An ordinary row
        // reloads this same page with that product: the title changes and nextStarted() stays
        // null.
        tap(row(act, act.getString(R.string.vip_name)));
        assertTrue(shown(ConfirmDialog.class).isShowing());
        tap(row(act, "快易花"));
        waitFor("the other product", () -> "快易花".equals(text(act.findViewById(R.id.toolbar_title))));
        assertNull(nextStarted());
    }

    @Test
    public void remarksNeedLoginToBeAddedAndOpenTheirList() throws Exception {
        ProductDetailAct guest = detail("101");
        // A guest's add-remark tap goes to login, but the remark list opens for anyone and
        // receives the whole Product as a serializable extra.
        tap(guest, R.id.product_detail_remark_add);
        started(LoginAct.class);
        tap(guest, R.id.product_detail_remark_more);
        assertEquals("闪电借", ((Product) started(RemarkAct.class).getSerializableExtra("product")).title);

        login();
        ProductDetailAct act = detail("101");
        tap(act, R.id.product_detail_remark_add);
        assertEquals("101", ((Product) started(AddRemarkAct.class).getSerializableExtra("product")).productId);
        // Adding a remark opens its screen without finishing the product page.
        assertFalse(act.isFinishing());
    }
}
