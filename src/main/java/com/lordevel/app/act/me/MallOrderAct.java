package com.lordevel.app.act.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Order;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.widget.LoadingView;

/**
 * 兑换订单详情。需要 "orderId"；"goMall" 为 true 时（从积分记录进入）显示去积分商城的按钮。
 */
public class MallOrderAct extends BaseAct {

    @Bind(R.id.mall_order_image)
    ImageView mImage;
    @Bind(R.id.mall_order_name)
    TextView mName;
    @Bind(R.id.mall_order_point)
    TextView mPoint;
    @Bind(R.id.mall_order_date)
    TextView mDate;
    @Bind(R.id.mall_order_desc)
    TextView mDesc;
    @Bind(R.id.mall_order_flow)
    TextView mFlow;
    @Bind(R.id.mall_order_address)
    TextView mAddress;
    @Bind(R.id.mall_order_mall)
    TextView mMall;
    @Bind(R.id.mall_order_loading)
    LoadingView mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_order;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.mall_order_title);
        // The intent must carry extras with "orderId".
        Bundle bundle = getIntent().getExtras();
        String orderId = bundle.getString("orderId");
        if (bundle.getBoolean("goMall")) {
            mMall.setVisibility(View.VISIBLE);
        }
        loadOrder(orderId);
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mMall, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openActivity(PointMallAct.class);
                playStartSlideAnim();
            }
        });
    }

    private void loadOrder(String orderId) {
        mLoading.setVisibility(View.VISIBLE);
        ApiServiceFactory.create(ScoreShopApi.class)
                .getChangeOrder(orderId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<Order>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Order>>() {
                    @Override
                    public void onSuccess(HttpResult<Order> result) {
                        showOrder(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        if (mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * An order without a delivery address (for example a phone top-up) hides the address row.
     */
    private void showOrder(Order order) {
        if (mName == null) return;
        ImageInfo info = new ImageInfo();
        info.context = this;
        info.url = order.detailImage;
        info.imageView = mImage;
        ImageLoaderFactory.createLoader().loadUrl(info);
        mName.setText(order.name);
        mPoint.setText(ConcatUtils.concat(order.point, getResources().getString(R.string.point_)));
        mDate.setText(order.createdDate);
        mDesc.setText(order.desc);
        mFlow.setText(order.flow);
        if (TextUtils.isEmpty(order.detailAddress)) {
            mAddress.setVisibility(View.GONE);
            return;
        }
        mAddress.setText(ConcatUtils.concat(order.username, " ", order.mobile, "\n",
                order.province, order.city, order.area, order.detailAddress));
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
