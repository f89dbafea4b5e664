/*
 * Shows one order's detail and its repayment terms, and the submit button either reopens the
 * product or opens a bank screen for the current term. initData reads the OrderRecord passed in
 * the extras, starts loadOrderDetail and sets up the term list. The fetched OrderDetail is stored
 * by showOrderDetail, which fills the header views and refills the orderTerms list behind the
 * adapter. onSubmit later reads that stored detail and list to decide where to go. A Relay event
 * on the RxBus, such as the one OrderWithdrawAct posts, triggers a fresh fetch.
 */
package com.lordevel.app.act.me.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Relay;
import com.lordevel.app.dialog.OrderReturnAdapter;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.OrderTerm;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.OrderStateUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;

public class OrderReturnAct extends BaseAct {

    @Bind(R.id.order_return_logo)
    ImageView mLogo;

    @Bind(R.id.order_return_title)
    TextView mTitle;

    @Bind(R.id.order_return_date)
    TextView mDate;

    @Bind(R.id.order_return_state)
    TextView mState;

    @Bind(R.id.order_return_amount)
    TextView mAmount;

    @Bind(R.id.order_return_term)
    TextView mTerm;

    @Bind(R.id.order_return_total)
    TextView mRepayAmount;

    @Bind(R.id.order_return_submit)
    TextView mSubmit;

    @Bind(R.id.order_return_loading)
    LoadingView mLoading;

    @Bind(R.id.order_return_recycler)
    RecyclerView mRecycler;

    /**
     * Order passed in under the "order" extra; its orderNo and id key every detail request.
     */
    private OrderRecord orderRecord;

    /**
     * Last detail received; null until the first request succeeds, which is why onSubmit checks it
     * before use.
     */
    private OrderDetail orderDetail;

    private OrderReturnAdapter adapter;

    /**
     * Backing list shared with the adapter; showOrderDetail clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private List<OrderTerm> orderTerms;

    @Override
    protected int getLayoutId() {
        return R.layout.order_return;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.order_detail_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order")) {
            orderRecord = (OrderRecord) bundle.getSerializable("order");
        }
        // Without an order record the screen stays empty: no request is made, and orderTerms and
        // adapter stay null.
        if (orderRecord == null) return;

        loadOrderDetail();

        orderTerms = new ArrayList<>();
        adapter = new OrderReturnAdapter(this, orderTerms, R.layout.order_return_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        //提交
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // throttleFirst lets only the first tap in each one-second window through,
                        // so a double tap cannot open two screens; bindToLifecycle ends the
                        // subscription with the activity.
                        onSubmit();
                    }
                });

        //收到事件后刷新订单详情
        RxBus.getInstance().toObservable(Relay.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Relay>() {
                    @Override
                    protected void handle(Relay relay) {
                        // Any Relay posted on the bus refetches the detail, so this screen catches
                        // up after another screen changes the order; the subscription lasts until
                        // DESTROY.
                        loadOrderDetail();
                    }
                });
    }

    private void onSubmit() {
        // In a loan state the button opens ProductDetailAct with the detail's applyProId as "pid".
        // Otherwise it looks for the term to pay and opens OrderBankAct with it.
        if (orderDetail != null && isLoanState()) {
            Bundle b = new Bundle();
            b.putSerializable("pid", orderDetail.applyProId);

            openActivity(ProductDetailAct.class, b);
            playStartSlideAnim();
            return;
        }

        OrderTerm currentTerm = null;//获取当前期账单
        // The first term in list order whose state is 0 or 2 is passed on; for example, terms with
        // states 1, 2, 0 pick the second one. If none match, the tap does nothing.
        for (OrderTerm orderTerm : orderTerms) {
            if (orderTerm.state == 0 ||
                    orderTerm.state == 2) {
                currentTerm = orderTerm;
                break;
            }
        }

        if (currentTerm == null) return;
        if (orderDetail == null) return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", currentTerm);
        bundle.putString("mobile", orderDetail.mobile);
        bundle.putString("bankInfo", orderDetail.bankInfo);
        // orderNo and loanId come from the record passed in, not from the fetched detail.
        bundle.putString("orderNo", orderRecord.orderNo);
        bundle.putInt("loanId", orderRecord.id);

        openActivity(OrderBankAct.class, bundle);
        playStartSlideAnim();
    }

    /**
     * True only for detail states 13, 7 and 8. It reads orderDetail without a null check, so
     * callers need a loaded detail, as onSubmit and showOrderDetail ensure.
     */
    public boolean isLoanState() {
        return orderDetail.state == 13 ||
                orderDetail.state == 7 ||
                orderDetail.state == 8;
    }

    /**
     * Fetches the detail for orderRecord's orderNo and id and hands it to showOrderDetail. An
     * empty or null order number is filtered out, so the stream completes without a request and
     * the screen keeps what it shows. The request is dropped when the activity is destroyed.
     */
    private void loadOrderDetail() {
        Observable.just(orderRecord.orderNo)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String orderNo) {
                        return !TextUtils.isEmpty(orderNo);
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult<OrderDetail>>>() {
                    @Override
                    public Observable<HttpResult<OrderDetail>> call(String orderNo) {
                        return ApiServiceFactory.create(OrderApi.class).getOrderDetail(orderNo, orderRecord.id);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<OrderDetail>>schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The subscriber is untyped, so the result arrives as Object and is cast
                        // back to the type the flatMap emits.
                        HttpResult<OrderDetail> result = (HttpResult<OrderDetail>) o;
                        handleResult(result);
                    }

                    public void handleResult(HttpResult<OrderDetail> result) {
                        showOrderDetail(result.data);
                    }

                    @Override
                    public void setLoading(boolean v) {
                        // Hides the loading view whatever v is, so it disappears on the first
                        // call; the null check covers the binder's unbind having cleared the
                        // field.
                        if (mLoading != null) mLoading.setVisibility(View.GONE);
                    }
                });
    }

    private void showOrderDetail(OrderDetail orderDetail) {
        // Stored first, so isLoanState below and a later onSubmit both see this detail.
        this.orderDetail = orderDetail;

        //加载LOGO
        ImageInfo info = new ImageInfo();
        info.url = orderDetail.logo;
        info.imageView = mLogo;
        info.context = this;
        info.radius = 10;
        ImageLoaderFactory.createLoader().loadRoundedUrl(info);

        // The submit label is replaced only in loan states; otherwise the layout's text stays.
        if (isLoanState()) mSubmit.setText(R.string.order_return_loan);

        Resources res = getResources();

        mTitle.setText(orderDetail.name);
        mDate.setText(orderDetail.createdDate);

        // State text and colour both come from OrderStateUtil, keyed by the same state value.
        mState.setText(OrderStateUtil.getStateStringRes(orderDetail.state));
        mState.setTextColor(OrderStateUtil.getStateColor(orderDetail.state, res));

        // Amount and term are shown as the value followed by the rbm or term string resource.
        String amount = ConcatUtils.concat(orderDetail.amount, res.getString(R.string.rbm));
        mAmount.setText(amount);

        String term = ConcatUtils.concat(orderDetail.term, res.getString(R.string.term));
        mTerm.setText(term);

        // When repayAmount is empty or null, mRepayAmount keeps whatever it showed before.
        if (!TextUtils.isEmpty(orderDetail.repayAmount)) {
            String repayAmount = ConcatUtils.concat(orderDetail.repayAmount, res.getString(R.string.rbm));
            mRepayAmount.setText(repayAmount);
        }

        // Clearing before addAll makes a reload replace the terms instead of appending them.
        orderTerms.clear();
        orderTerms.addAll(orderDetail.terms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation runs after super.finish() on every exit from this screen.
        playFinishSlideAnim();
    }
}
