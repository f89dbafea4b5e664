/*
 * Shows one order record passed in the intent under "order" and offers a follow-up button whose
 * label and action depend on the record's state. initData stores the record, loads the rounded
 * logo and fills the text views. bindListeners attaches a throttled click stream on mLook that
 * calls submitOrder, which reads the record stored by initData. Closing the screen plays the
 * finish slide animation after the normal finish.
 */
package com.lordevel.app.act.me.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.util.OrderStateUtil;
import com.lordevel.app.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class OrderDetailAct extends BaseAct {
    private OrderRecord orderRecord;

    @Bind(R.id.order_detail_logo) ImageView mLogo;
    @Bind(R.id.order_detail_title) TextView mTitle;
    @Bind(R.id.order_detail_state) TextView mState;
    @Bind(R.id.order_detail_date) TextView mCreatedDate;
    @Bind(R.id.order_detail_amount) TextView mAmount;
    @Bind(R.id.order_detail_limit) TextView mLimit;
    @Bind(R.id.order_detail_term) TextView mTerm;
    @Bind(R.id.order_detail_desc) TextView mDesc;
    @Bind(R.id.order_detail_submit) TextView mLook;

    @Override protected int getLayoutId() { return R.layout.order_detail; }

    @Override protected void initData() {
        setToolbarTitle(R.string.order_detail_title);

        Bundle extras = getIntent().getExtras();
        // Requires the intent to carry an OrderRecord under "order"; extras and the record are
        // dereferenced below without checks.
        orderRecord = (OrderRecord) extras.getSerializable("order");

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = orderRecord.logo;
        imageInfo.context = this;
        imageInfo.imageView = mLogo;
        imageInfo.radius = 10;
        ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);

        mTitle.setText(orderRecord.title);
        mCreatedDate.setText(orderRecord.createdDate);

        Resources resources = getResources();
        // Each value is paired with a unit string resource through appendUnit: rbm for amount,
        // term for term and day for limit.
        String amount = StringUtils.appendUnit(orderRecord.amount, resources.getString(R.string.rbm));
        mAmount.setText(amount);

        String term = StringUtils.appendUnit(orderRecord.term, resources.getString(R.string.term));
        mTerm.setText(term);

        String limit = StringUtils.appendUnit(orderRecord.limit, resources.getString(R.string.day));
        mLimit.setText(limit);

        // Label text and color both come from OrderStateUtil, keyed on the same state value, so
        // they stay consistent.
        mState.setText(OrderStateUtil.getStateStringRes(orderRecord.state));
        mState.setTextColor(OrderStateUtil.getStateColor(orderRecord.state, getResources()));

        // Only states 2 and 1 set a description; for any other state mDesc and mLook keep the text
        // the layout gives them. State 2 also relabels the button with vip_check, which pairs with
        // submitOrder's state-2 branch.
        if (orderRecord.state == 2) {
            mDesc.setText(R.string.order_detail_desc_2);
            mLook.setText(R.string.vip_check);
        } else if (orderRecord.state == 1) {
            mDesc.setText(R.string.order_detail_desc_1);
        }
    }

    @Override protected void bindListeners() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap triggers submitOrder once. bindToLifecycle ends the subscription with the
        // activity's lifecycle.
        RxView.clicks(mLook).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void data) {
                submitOrder();
            }
        });
    }

    @Override protected void initPresenter() {

    }

    /**
     * State 2 opens AddBlackListAct; a null record or any other state falls through to
     * openMainWithPosition.
     */
    private void submitOrder() {
        if (orderRecord != null) {
            if (orderRecord.state == 2) {
                openActivity(AddBlackListAct.class);
                playStartSlideAnim();
                return;
            }
        }

        openMainWithPosition();
    }

    @Override public void finish() {
        // super.finish runs first and the slide animation follows, the same order used by the
        // other order screens.
        super.finish();
        playFinishSlideAnim();
    }
}
