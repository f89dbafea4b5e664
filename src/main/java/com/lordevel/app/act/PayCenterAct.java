/*
 * Shows an order's amount and description and lets the user pay it by WeChat or with a saved bank
 * card, then closes once the payment is confirmed. initData reads the Pay passed in the intent and
 * the current user's wallet, and bindListeners wires throttled clicks and event-bus subscriptions.
 * submit routes to PayPresenter.createPayment, to BindCardDialog or to BankPayAct. showWxPay keeps
 * the order number and hands the request to the WeChat SDK; a result event then leads to
 * queryOrder, whose poll is answered in showPayResult. A confirmed result goes through
 * dispatchPaySuccess, which posts a completion event for the pay type and finishes the screen.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordevel.app.R;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.bank.BankPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.AmountHolder;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.Capsule;
import com.lordevel.app.bus.holder.Ledger;
import com.lordevel.app.bus.holder.NameHolder;
import com.lordevel.app.bus.holder.TitleHolder;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.bus.holder.WalletHolder;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.BindCardDialog;
import com.lordevel.app.dialog.SelectBankDialog;
import com.lordevel.app.model.Bank;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.PayResult;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WxPay;
import com.lordevel.app.presenter.PayPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.PayView;
import com.lordevel.app.widget.LoadingView;

import java.util.List;

public class PayCenterAct extends BaseAct<PayPresenter> implements PayView {
    /**
     * The bound fields are package-private so that PayCenterAct$$ViewBinder, in the same package,
     * can assign and clear them.
     */
    @Bind(R.id.pay_center_amount)
    TextView mAmount;
    @Bind(R.id.pay_center_desc)
    TextView mDesc;
    @Bind(R.id.pay_center_wx_state)
    ImageView mWxSelect;
    @Bind(R.id.pay_center_wx)
    FrameLayout mWx;
    @Bind(R.id.pay_center_bank_state)
    ImageView mBankSelect;
    @Bind(R.id.pay_center_bank)
    FrameLayout mBank;
    @Bind(R.id.pay_center_bank_info)
    TextView mBankInfo;
    @Bind(R.id.pay_center_add_bank)
    TextView mAddBank;
    @Bind(R.id.pay_center_change_bank)
    FrameLayout mChangeBank;
    @Bind(R.id.pay_center_submit)
    TextView mSubmit;

    @Bind(R.id.pay_center_loading)
    LoadingView mLoading;

    /**
     * payType holds wxType or bankType. It starts at wxType, and the two option clicks in
     * bindListeners switch it along with the selection icons.
     */
    private final int wxType = 0;
    private final int bankType = 1;
    private int payType = wxType;

    /**
     * pay comes from the intent extra "pay"; its bank is set by updateBankInfo and read by submit.
     * orderNo stays null until showWxPay records it, and queryOrder does nothing before then.
     */
    private Pay pay;
    private IWXAPI wxApi;
    private User user;
    private String orderNo;

    /**
     * Becomes true only in the completion handlers in bindListeners. dispatchPaySuccess never sets it
     * itself.
     */
    private boolean paid;

    private SelectBankDialog bankSelectDialog;
    private BindCardDialog bindCardDialog;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.pay_center_title);

        // The caller must put a Pay under "pay"; its amount and name fill the two text views right
        // away.
        pay = (Pay) getIntent().getExtras().getSerializable("pay");

        mAmount.setText(pay.amount);
        mDesc.setText(pay.name);

        user = UserManager.getInstance().getUser();
        // The bank preselection and the selection dialog are set up only when the user already has
        // a wallet; otherwise the WalletHolder subscription does it later.
        if (user.wallet != null) {
            selectFirstBank();
            initBankDialog(user.wallet.bankList);
        }
    }

    /**
     * The dialog is created once and reused. Each call replaces its bank list and listener, so a
     * wallet refresh shows the new cards. Picking a card updates the shown card and pay.bank, and
     * the add entry opens AddBankAct.
     */
    private void initBankDialog(List<Bank> banks) {
        if (bankSelectDialog == null) {
            bankSelectDialog = new SelectBankDialog(this);
        }
        bankSelectDialog.setBanks(banks);
        bankSelectDialog.setListener(new SelectBankDialog.SelectBankListener() {
            @Override
            public void onAddClick() {
                gotoAddBank();
            }

            @Override
            public void onBankSelected(Bank bank) {
                updateBankInfo(bank);
            }
        });
    }

    /**
     * Preselects the wallet's first card, so a fresh card list defaults to index 0. A null or
     * empty list leaves any earlier selection in place.
     */
    private void selectFirstBank() {
        List<Bank> banks = user.wallet.bankList;
        if (banks != null && banks.size() > 0) {
            updateBankInfo(banks.get(0));
        }
    }

    /**
     * Shows the card as its name followed by its last digits in parentheses, so a card named X
     * ending 1234 reads X(1234). It also reveals the change-card control and makes this the card
     * that submit pays with.
     */
    private void updateBankInfo(Bank bank) {
        String info = ConcatUtils.concat(bank.name, "(", bank.cardLast, ")");
        mBankInfo.setText(info);
        mChangeBank.setVisibility(View.VISIBLE);
        pay.bank = bank;
    }

    @Override
    protected void bindListeners() {
        // Clicks go through ViewClickUtils.throttleClicks. The two option rows only change payType
        // and the icons; nothing is sent until the submit click.
        ViewClickUtils.throttleClicks(mWx, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                payType = wxType;
                mWxSelect.setImageResource(R.mipmap.pay_selected);
                mBankSelect.setImageResource(R.mipmap.pay_unselected);
            }
        });
        ViewClickUtils.throttleClicks(mBank, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                payType = bankType;
                mWxSelect.setImageResource(R.mipmap.pay_unselected);
                mBankSelect.setImageResource(R.mipmap.pay_selected);
            }
        });
        ViewClickUtils.throttleClicks(mSubmit, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submit();
            }
        });
        ViewClickUtils.throttleClicks(mChangeBank, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                bankSelectDialog.show();
            }
        });
        ViewClickUtils.throttleClicks(mAddBank, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoAddBank();
            }
        });
        // Sent when the wallet changes, for example after adding a card. The first card is
        // reselected, and the dialog is made (the wallet may come after the screen opened) or
        // refreshed.
        RxBus.getInstance().toObservable(WalletHolder.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<WalletHolder>() {
                    @Override
                    protected void handle(WalletHolder walletHolder) {
                        if (user.wallet == null) {
                            return;
                        }
                        selectFirstBank();
                        initBankDialog(user.wallet.bankList);
                    }
                });

        // Beacon, TitleHolder, NameHolder and Capsule are the events dispatchPaySuccess posts.
        // Receiving any of them marks the payment done, so finish() plays the paid branch.
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        paid = true;
                        finish();
                    }
                });

        RxBus.getInstance().toObservable(TitleHolder.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<TitleHolder>() {
                    @Override
                    protected void handle(TitleHolder titleHolder) {
                        paid = true;
                        finish();
                    }
                });

        RxBus.getInstance().toObservable(NameHolder.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<NameHolder>() {
                    @Override
                    protected void handle(NameHolder nameHolder) {
                        paid = true;
                        finish();
                    }
                });

        RxBus.getInstance().toObservable(Capsule.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Capsule>() {
                    @Override
                    protected void handle(Capsule capsule) {
                        paid = true;
                        finish();
                    }
                });

        // Ledger only triggers a poll of the current order; the poll's outcome comes back through
        // showPayResult.
        RxBus.getInstance().toObservable(Ledger.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Ledger>() {
                    @Override
                    protected void handle(Ledger ledger) {
                        queryOrder();
                    }
                });

        RxBus.getInstance().toObservable(AmountHolder.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<AmountHolder>() {
                    @Override
                    protected void handle(AmountHolder amountHolder) {
                        handlePayResult(amountHolder);
                    }
                });
    }

    // -2: cancelled by the user, 0: success, anything else: failure
    private void handlePayResult(AmountHolder amountHolder) {
        // For example, an amount of 0 shows the success toast and polls orderNo, and the screen
        // closes only if the poll then reports status 3. -2 and every other code just show a toast
        // and leave the screen open for another try.
        switch (amountHolder.amount) {
            case -2:
                ToastUtil.show(this, R.string.pay_center_cancel);
                break;
            case 0:
                ToastUtil.show(this, R.string.pay_center_success);
                queryOrder();
                break;
            default:
                ToastUtil.show(this, R.string.pay_center_fail);
        }
    }

    /**
     * Used both when bank payment is chosen without a card and from the dialog's add entry. A
     * wallet change afterwards arrives through the WalletHolder subscription.
     */
    private void gotoAddBank() {
        openActivity(AddBankAct.class);
        playStartSlideAnim();
    }

    private void submit() {
        if (pay == null) {
            return;
        }
        // WeChat goes straight to order creation. For bank payment, a missing card sends the user
        // to add one, and a card flagged needOnceAgainBindCard == 1 must first be rebound in
        // BindCardDialog. Any other card opens BankPayAct with the whole Pay, using request code
        // 0.
        if (payType == wxType) {
            submitOrder();
        } else {
            final Bank bank = pay.bank;
            if (bank == null) {
                gotoAddBank();
            } else {
                if (bank.needOnceAgainBindCard == 1) {
                    // The dialog is reused, but its listener is replaced each time so that it
                    // clears the flag on the card being paid now. After a successful rebind, the
                    // next submit takes the BankPayAct branch; bank.id is passed as the dialog's
                    // order id.
                    if (bindCardDialog == null) {
                        bindCardDialog = new BindCardDialog(PayCenterAct.this);
                    }
                    bindCardDialog.setOrderId(bank.id);
                    bindCardDialog.setListener(new BindCardDialog.OnBindSuccessListener() {
                        @Override
                        public void onSuccess() {
                            bank.needOnceAgainBindCard = 0;
                        }
                    });
                    bindCardDialog.show();
                } else {
                    Intent intent = new Intent(PayCenterAct.this, BankPayAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pay", pay);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                    playStartSlideAnim();
                }
            }
        }
    }

    private void submitOrder() {
        // Only the WeChat path comes here; the submitting overlay is shown before the presenter
        // call.
        mLoading.setText(R.string.ing_submit);
        mLoading.setVisibility(View.VISIBLE);
        presenter.createPayment(pay);
    }

    private void queryOrder() {
        // Without an order number from showWxPay there is nothing to poll, so a result event
        // before any WeChat request is ignored.
        if (orderNo == null) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        presenter.pollPayResult(orderNo);
    }

    @Override
    public void showPayResult(PayResult payResult) {
        // Only status 3 counts as paid; any other status shows the failure toast and keeps the
        // screen open.
        if (payResult.status == 3) {
            dispatchPaySuccess();
        } else {
            ToastUtil.show(this, R.string.pay_center_failed);
        }
    }

    /**
     * vipPayType updates the local user's VIP state from pay.vipLastTime and posts Beacon and Tray.
     * contactPayType sends orderNo in a TitleHolder. operatorPayType posts Capsule. Any other type sends
     * orderNo in a NameHolder. Every branch closes the screen.
     */
    private void dispatchPaySuccess() {
        if (pay.type == Constants.vipPayType) {
            user.isVip = true;
            user.vipExpire = pay.vipLastTime;
            RxBus.getInstance().post(new Beacon());
            RxBus.getInstance().post(new Tray());
            finish();
        } else if (pay.type == Constants.contactPayType) {
            TitleHolder titleHolder = new TitleHolder();
            titleHolder.title = orderNo;
            RxBus.getInstance().post(titleHolder);
            finish();
        } else if (pay.type == Constants.operatorPayType) {
            RxBus.getInstance().post(new Capsule());
            finish();
        } else {
            NameHolder nameHolder = new NameHolder();
            nameHolder.name = orderNo;
            RxBus.getInstance().post(nameHolder);
            finish();
        }
    }

    @Override
    public void showWxPay(WxPay wxPay) {
        // The WeChat API object is created and registered once, on the first payment request, and
        // reused for later ones.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(PayCenterAct.this, null);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        // orderNo is stored before sending so that a later result event can poll this order.
        orderNo = wxPay.orderNo;
        // Every PayReq field, sign included, is copied from the WxPay as received. sendReq hands
        // the request to WeChat, and nothing here waits for the outcome.
        PayReq req = new PayReq();
        req.appId = wxPay.appId;
        req.partnerId = wxPay.partnerId;
        req.prepayId = wxPay.prepayId;
        req.packageValue = wxPay.packageValue;
        req.nonceStr = wxPay.nonceStr;
        req.timeStamp = wxPay.timestamp;
        req.sign = wxPay.sign;
        wxApi.sendReq(req);
    }

    @Override
    public void showLoading() {
        // The null check guards a call made once the bound views have been cleared; otherwise the
        // overlay is set to GONE.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new PayPresenter(PayCenterAct.this, this);
    }

    /**
     * The transition runs after super.finish(), both when a completion event arrived and
     * otherwise.
     */
    @Override
    public void finish() {
        super.finish();
        if (paid) {
            playFinishSlideAnim();
        } else {
            playFinishSlideAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_center;
    }
}
