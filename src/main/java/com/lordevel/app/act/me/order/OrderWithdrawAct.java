/*
 * Shows the withdrawal amounts, bank, agreement links and term list for one order, and after a
 * confirm dialog asks the presenter to check the withdrawal. initData takes the OrderRecord from
 * the extras and, if there is one, asks OrderDetailPresenter for both the order detail and the
 * withdraw data. The presenter answers through the OrderDetailView callbacks, which fill the views
 * and the terms list behind the adapter. hideLoading and showEmpty both post a Relay on the RxBus,
 * so listening screens such as OrderReturnAct reload, and then leave. withdrawSucceeded chooses
 * the exit animation.
 */
package com.lordevel.app.act.me.order;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.adapter.OrderWithdrawAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Relay;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.OrderTerm;
import com.lordevel.app.model.OrderWithdraw;
import com.lordevel.app.presenter.OrderDetailPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.OrderDetailView;
import com.lordevel.app.widget.AutoNewLineLayout;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderWithdrawAct extends BaseAct<OrderDetailPresenter> implements OrderDetailView {

    @Bind(R.id.order_withdraw_amount)
    TextView mAmount;

    @Bind(R.id.order_withdraw_actual_amount)
    TextView mActualAmount;

    @Bind(R.id.order_withdraw_bank)
    TextView mBank;

    @Bind(R.id.order_withdraw_con)
    AutoNewLineLayout mAgreementCon;

    @Bind(R.id.order_withdraw_cb)
    CheckBox mBox;

    @Bind(R.id.order_withdraw_submit)
    TextView mSubmit;

    @Bind(R.id.order_withdraw_recycler)
    RecyclerView mRecycler;

    @Bind(R.id.order_withdraw_loading)
    LoadingView mLoading;

    private OrderRecord orderRecord;
    /**
     * Copied from orderRecord and used with orderRecord.id in every presenter call.
     */
    private String orderNo;
    /**
     * Built on the first submit tap and reused after that.
     */
    private ConfirmDialog confirmDialog;
    private OrderWithdrawAdapter adapter;
    private List<OrderTerm> terms;

    @Override
    protected int getLayoutId() {
        return R.layout.order_withdraw;
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderDetailPresenter(this, this);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.order_withdraw_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order")) {
            orderRecord = (OrderRecord) bundle.getSerializable("order");
            orderNo = orderRecord.orderNo;
        }

        // The list and adapter are set up before the order check, so the recycler has an adapter
        // even when no order was passed.
        terms = new ArrayList<>();
        adapter = new OrderWithdrawAdapter(this, terms, R.layout.order_withdraw_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);

        if (orderRecord == null) return;
        // Two separate requests whose results come back through showOrderDetail and
        // showOrderWithdraw.
        presenter.loadOrderDetail(orderNo, orderRecord.id);
        presenter.requestWithdraw(orderNo, orderRecord.id);
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Void>() {
                    @Override
                    protected void handle(Void aVoid) {
                        // Only the first tap in each one-second window reaches the dialog.
                        showConfirmDialog();
                    }
                });
    }

    private void showConfirmDialog() {
        if (orderRecord == null) return;
        // The dialog and its listener are built once; later taps just show it again.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setYesRes(R.string.sure);
            confirmDialog.setContentRes(R.string.order_withdraw_dialog_content);
            confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onYes() {
                    // The loading view is shown with the contract text before the check is sent;
                    // orderNo and orderRecord are read from the fields at tap time.
                    mLoading.setText(R.string.ing_contract);
                    mLoading.setVisibility(View.VISIBLE);
                    presenter.checkWithdraw(orderNo, orderRecord.id);
                }

                @Override
                public void onNo() {

                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void showLoading() {
        // Hides the loading view; the null check covers the binder's unbind having cleared it.
        if (mLoading != null) mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        Resources res = getResources();

        String amount = ConcatUtils.concat(orderDetail.amount, res.getString(R.string.rbm));

        this.mAmount.setText(amount);
        this.mActualAmount.setText(orderDetail.actualArrivalAmountStr);
        this.mBank.setText(orderDetail.bankInfo);

        // apiProtocol holds entries separated by ";", each of the form name|url. For example,
        // "A|u1;B|u2" adds links 《A》 and 《B》 that open u1 and u2. An entry without "|" is skipped,
        // and any parts after the second are ignored. Links are appended, so each call adds to any
        // already in the container.
        String[] entries = orderDetail.apiProtocol.split(";");
        for (String entry : entries) {
            final String[] agreement = entry.split("\\|");
            if (agreement.length < 2) continue;
            TextView textView = new TextView(this);
            textView.setTextColor(Color.BLACK);
            textView.setText(ConcatUtils.concat("《", agreement[0], "》"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAgreement(agreement);
                }
            });
            this.mAgreementCon.addView(textView);
        }
    }

    /**
     * Passes the agreement's name and url to WebViewAct as "name" and "url".
     */
    private void openAgreement(String[] agreement) {
        Bundle bundle = new Bundle();
        bundle.putString("name", agreement[0]);
        bundle.putString("url", agreement[1]);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    public void hideLoading() {
        // Posts a Relay so listening screens refresh, then shows a toast and moves to the success
        // screen.
        RxBus.getInstance().post(new Relay());
        ToastUtil.show(this, R.string.success_contract);
        goToSuccess();
    }

    private void goToSuccess() {
        // Set before finish() so the override below picks the forward animation for the hand-off.
        withdrawSucceeded = true;
        openActivity(OrderWithdrawSuccessAct.class);
        finish();
    }

    @Override
    public void showEmpty() {
        // Same Relay post as on success, but the screen simply closes with the slide-out
        // animation.
        RxBus.getInstance().post(new Relay());
        finish();
    }

    private boolean withdrawSucceeded;

    @Override
    public void finish() {
        super.finish();
        if (withdrawSucceeded) playStartSlideAnim();
        else playFinishSlideAnim();
    }

    @Override
    public void showOrderWithdraw(OrderWithdraw orderWithdraw) {
        // Appends to the list without clearing it, then refreshes the adapter.
        terms.addAll(orderWithdraw.list);
        adapter.notifyDataSetChanged();
    }
}
