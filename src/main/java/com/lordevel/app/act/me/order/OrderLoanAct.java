/*
 * Shows the server's detail for one loan order. initData takes the OrderRecord from the "order"
 * extra, and loadOrderDetail requests the detail using the record's order number and id.
 * showOrderDetail then fills the logo and text views from the response. With no record or an empty
 * order number, no request is made and the views keep their layout contents. The request is tied
 * to the activity until DESTROY.
 */
package com.lordevel.app.act.me.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.OrderStateUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.widget.LoadingView;

import rx.Observable;
import rx.functions.Func1;

public class OrderLoanAct extends BaseAct {
    @Bind(R.id.order_loan_logo) ImageView mLogo;
    @Bind(R.id.order_loan_title) TextView mTitle;
    @Bind(R.id.order_loan_state) TextView mState;
    @Bind(R.id.order_loan_date) TextView mDate;
    @Bind(R.id.order_loan_amount) TextView mAmount;
    @Bind(R.id.order_loan_actual_amount) TextView mActualAmount;
    @Bind(R.id.order_loan_return_amount) TextView mReturnAmount;
    @Bind(R.id.order_loan_limit) TextView mLimit;
    @Bind(R.id.order_loan_term) TextView mTerm;
    @Bind(R.id.order_loan_every_term) TextView mEveryTerm;
    @Bind(R.id.order_loan_bank) TextView mBank;
    @Bind(R.id.order_loan_desc) TextView mDesc;
    @Bind(R.id.order_loan_loading) LoadingView mLoading;

    private OrderRecord orderRecord;

    @Override protected int getLayoutId() { return R.layout.order_loan; }

    @Override protected void initData() {
        setToolbarTitle(R.string.order_loan_title);

        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key is tolerated: orderRecord stays null and the early return below
        // skips the network call.
        if (bundle != null && bundle.containsKey("order")) {
            orderRecord = (OrderRecord) bundle.getSerializable("order");
        }

        if (orderRecord == null) {
            return;
        }

        loadOrderDetail();
    }

    @Override protected void bindListeners() {

    }

    @Override protected void initPresenter() {

    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    private void loadOrderDetail() {
        // just wraps the single order number, and filter drops it when it is null or empty. The
        // chain then completes with no emission, so flatMap never calls the API.
        Observable.just(orderRecord.orderNo).filter(new Func1<String, Boolean>() {
            @Override public Boolean call(String orderNo) { return !TextUtils.isEmpty(orderNo); }
        }).flatMap(new Func1<String, Observable<HttpResult<OrderDetail>>>() {
            @Override public Observable<HttpResult<OrderDetail>> call(String orderNo) {
                // Sends both the order number and the record id; orderRecord is read here when
                // flatMap runs, not when the chain is built.
                return ApiServiceFactory.create(OrderApi.class).getOrderDetail(orderNo, orderRecord.id);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulersUtils.schedulersTransformer()).subscribe(new HttpSubscriber() {
            // The Object is cast to HttpResult<OrderDetail>, which matches what flatMap emits;
            // only its data is passed on.
            @Override public void onSuccess(Object o) { showResult((HttpResult<OrderDetail>) o); }

            public void showResult(HttpResult<OrderDetail> orderDetail) {
                showOrderDetail(orderDetail.data);
            }

            @Override public void setLoading(boolean isLoading) {
                // Hides the loading view whether isLoading is true or false; the null check covers
                // views already cleared by unbind.
                if (mLoading != null) mLoading.setVisibility(View.GONE);
            }
        });
    }

    private void showOrderDetail(OrderDetail detail) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = detail.logo;
        imageInfo.imageView = mLogo;
        imageInfo.context = this;
        imageInfo.radius = 10;
        ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);

        mTitle.setText(detail.name);
        mDate.setText(detail.createdDate);
        // State label and color are taken from the detail's state, not the record's, so they
        // follow the server response.
        mState.setText(OrderStateUtil.getStateStringRes(detail.state));
        mState.setTextColor(OrderStateUtil.getStateColor(detail.state, getResources()));

        Resources resources = getResources();
        String amount = StringUtils.appendUnit(detail.amount, resources.getString(R.string.rbm));
        mAmount.setText(amount);

        // The actual and repay amounts are optional: when they are null or empty, the view keeps
        // its layout text and appendUnit is never called.
        if (!TextUtils.isEmpty(detail.actualAmount)) {
            String actualAmount = StringUtils.appendUnit(detail.actualAmount, resources.getString(R.string.rbm));
            mActualAmount.setText(actualAmount);
        }

        if (!TextUtils.isEmpty(detail.repayAmount)) {
            String returnAmount = StringUtils.appendUnit(detail.repayAmount, resources.getString(R.string.rbm));
            mReturnAmount.setText(returnAmount);
        }

        // Term and limit use the term and day unit strings, the same pairing as OrderDetailAct.
        String term = StringUtils.appendUnit(detail.term, resources.getString(R.string.term));
        mTerm.setText(term);

        String limit = StringUtils.appendUnit(detail.limit, resources.getString(R.string.day));
        mLimit.setText(limit);

        mBank.setText(detail.bankInfo);
    }
}
