/*
 * Confirms a payment described by a Pay object from the intent, using the bank card stored on it
 * plus a verification code. initData shows the amount, item name and card, plus a VIP row for VIP
 * payments. Tapping mGetVerify asks PayPresenter2 for a bank order, which comes back through
 * showBankOrder and is kept in bankOrder. Tapping mPaySubmit copies that order's orderId into pay
 * and sends pay with the typed code to payOrder. showLoading completes the flow by posting an
 * RxBus event chosen by pay.type and closing the screen.
 */
package com.lordevel.app.act.me.bank;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.NameHolder;
import com.lordevel.app.bus.holder.Capsule;
import com.lordevel.app.bus.holder.TitleHolder;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Bank;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.PayPresenter2;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.BankOrderView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerifyCodeView;

import java.util.concurrent.TimeUnit;

public class BankPayAct extends BaseAct<PayPresenter2>
        implements BankOrderView {

    @Bind(R.id.bank_pay_amount)
    TextView mPayAmount;
    @Bind(R.id.bank_pay_project)
    TextView mPayProject;
    @Bind(R.id.bank_pay_way)
    TextView mPayWay;
    @Bind(R.id.bank_pay_card_container)
    LinearLayout mCardContainer;
    @Bind(R.id.bank_pay_card)
    TextView mPayCard;
    @Bind(R.id.bank_pay_mobile)
    TextView mPayMobile;
    @Bind(R.id.bank_pay_verify)
    EditText mPayVerify;
    @Bind(R.id.bank_pay_get_verify)
    VerifyCodeView mGetVerify;
    @Bind(R.id.bank_pay_submit)
    TextView mPaySubmit;
    @Bind(R.id.bank_pay_loading)
    LoadingView mLoading;
    /**
     * Read from the "pay" extra in initData. Its amount, type and bank drive every request.
     */
    private Pay pay;
    /**
     * Set by showBankOrder, even for a failed order. confirmPay goes on only when it is non-null
     * with code "00".
     */
    private BankOrder bankOrder;
    private boolean paid;
    @Bind(R.id.bank_pay_vip_con)
    LinearLayout mVipCon;
    @Bind(R.id.bank_pay_vip)
    TextView mVip;
    /**
     * Cached user from UserManager. showLoading changes its VIP fields in place.
     */
    private User user;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.bank_pay_title);
        pay = (Pay) getIntent().getExtras().getSerializable("pay");
        // pay.amount is shown followed by the rbm string resource.
        String amount =
                ConcatUtils.concat(pay.amount, getResources().getString(R
                        .string.rbm));
        mPayAmount.setText(amount);
        mPayProject.setText(pay.name);
        user = UserManager.getInstance().getUser();
        showBankInfo();

        // Only vipPayType payments show the VIP row.
        if (pay.type == Constants.vipPayType) {
            mVipCon.setVisibility(View.VISIBLE);
            mVip.setText(pay.vipText);
        }
    }

    private void showBankInfo() {
        if (null == pay) {
            finish();
            return;
        }
        Bank bank = pay.bank;
        // Builds the card label from the bank name followed by cardLast in parentheses. The phone
        // number is shown as stored on the bank.
        String cardNum =
                ConcatUtils.concat(bank.name, "(", bank.cardLast, ")");
        mPayCard.setText(cardNum);
        mPayMobile.setText(bank.mobile);
    }

    @Override
    protected void bindListeners() {
        // Both buttons drop repeat clicks for one second and unsubscribe with the activity
        // lifecycle.
        com.jakewharton.rxbinding.view.RxView.clicks(mPaySubmit).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void o) {
                        confirmPay();
                    }
                });
        com.jakewharton.rxbinding.view.RxView.clicks(mGetVerify).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void o) {
                        requestVerifyCode();
                    }
                });
    }

    /**
     * Shows the overlay, then requests an order for this amount, type and card id. The countdown
     * starts only if showBankOrder receives code "00".
     */
    private void requestVerifyCode() {
        if (null == pay) return;
        mLoading.setVisibility(View.VISIBLE);
        presenter.loadBankOrders(pay.amount, pay.type, pay.bank.id);
    }

    /**
     * Returns silently while no order exists, so tapping submit before requesting a code does
     * nothing. A failed order repeats its message. orderId is copied into pay so that payOrder
     * refers to the order that issued the code.
     */
    private void confirmPay() {
        if (null == bankOrder) {
            return;
        }
        if (!TextUtils.equals(bankOrder.code, "00")) {
            ToastUtil.show(this, bankOrder.message);
            return;
        }
        String verifyCode = mPayVerify.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, R.string.trade_verify_hint);
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        pay.orderId = bankOrder.orderId;
        presenter.payOrder(pay, verifyCode);
    }

    @Override
    protected void initPresenter() {
        presenter = new PayPresenter2(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        if (paid) {
            playFinishSlideAnim();
        } else {
            playFinishSlideAnim();
        }
    }

    /**
     * A failed order is still stored, so confirmPay can repeat its message. Only code "00" starts
     * the countdown.
     */
    @Override
    public void showBankOrder(BankOrder bankOrder) {
        this.bankOrder = bankOrder;
        if (!TextUtils.equals(bankOrder.code, "00")) {
            ToastUtil.show(this, bankOrder.message);
            return;
        }
        mGetVerify.startCountDown();
    }

    /**
     * Sets paid, posts one bus event chosen by pay.type, then finishes. VIP payments also update
     * the cached user's VIP flag and expiry. contactPayType and the default branch pass the order id
     * along.
     */
    @Override
    public void showLoading() {
        paid = true;
        if (pay.type == Constants.vipPayType) {
            user.isVip = true;
            // The expiry comes from pay.vipLastTime. Both Beacon and Tray are posted before the
            // screen closes.
            user.vipExpire = pay.vipLastTime;
            RxBus.getInstance().post(new Beacon());
            RxBus.getInstance().post(new Tray());
            finish();
        } else if (pay.type == Constants.contactPayType) {
            TitleHolder holder = new TitleHolder();
            // The order id travels in the holder's title field. The default branch carries it in
            // NameHolder.name instead.
            holder.title = bankOrder.orderId;
            RxBus.getInstance().post(holder);
            finish();
        } else if (pay.type == Constants.operatorPayType) {
            RxBus.getInstance().post(new Capsule());
            finish();
        } else {
            NameHolder holder = new NameHolder();
            holder.name = bankOrder.orderId;
            RxBus.getInstance().post(holder);
            finish();
        }

    }

    /**
     * unbind clears mLoading, so a call that arrives after it does nothing.
     */
    @Override
    public void hideLoading() {
        if (null == mLoading) return;
        mLoading.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bank_pay;
    }
}
