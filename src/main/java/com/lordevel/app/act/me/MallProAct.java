package com.lordevel.app.act.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.AddressHolder;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Address;
import com.lordevel.app.model.Goods;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Order;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城商品详情。PointMallAct 传入 "goods" 和 "address"，兑换成功后以结果码 40 返回。
 */
public class MallProAct extends BaseAct {

    @Bind(R.id.mall_pro_image)
    ImageView mImage;
    @Bind(R.id.mall_pro_name)
    TextView mName;
    @Bind(R.id.mall_pro_point)
    TextView mPoint;
    @Bind(R.id.mall_pro_detail)
    TextView mDetail;
    @Bind(R.id.mall_pro_flow)
    TextView mFlow;
    @Bind(R.id.mall_pro_address)
    TextView mAddress;
    @Bind(R.id.mall_pro_exchange)
    TextView mExchange;
    @Bind(R.id.mall_pro_loading)
    LoadingView mLoading;

    private Goods goods;
    /**
     * Null until the user has saved an address; an AddressHolder from AddressAct replaces it.
     */
    private Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_pro;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.mall_pro_title);
        // The intent must carry "goods"; "address" may be null.
        Bundle bundle = getIntent().getExtras();
        goods = (Goods) bundle.getSerializable("goods");
        address = (Address) bundle.getSerializable("address");

        ImageInfo info = new ImageInfo();
        info.context = this;
        info.url = goods.detailImage;
        info.imageView = mImage;
        ImageLoaderFactory.createLoader().loadUrl(info);
        mName.setText(goods.name);
        mPoint.setText(ConcatUtils.concat(goods.point, getResources().getString(R.string.point_)));
        mDetail.setText(goods.detail);
        mFlow.setText(goods.flow);
        showAddress();
    }

    /**
     * With no address (none passed, or the empty one with id 0 the mall sends) the row shows the
     * address label and invites the user to add one.
     */
    private void showAddress() {
        if (address == null || address.id == 0) {
            mAddress.setText(R.string.point_mall_setting);
            return;
        }
        mAddress.setText(ConcatUtils.concat(address.people, " ", address.mobile, "\n",
                address.province, address.city, address.area, address.detail));
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mAddress, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openAddress();
            }
        });
        ViewClickUtils.throttleClicks(mExchange, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                exchangeGoods();
            }
        });
        // AddressAct posts the saved address.
        RxBus.getInstance().toObservable(AddressHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoggingSubscriber<AddressHolder>() {
                    @Override
                    public void handle(AddressHolder holder) {
                        address = holder.address;
                        showAddress();
                    }
                });
    }

    private void openAddress() {
        // AddressAct needs extras even when there is no address yet.
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        openActivity(AddressAct.class, bundle);
        playStartSlideAnim();
    }

    /**
     * 兑换商品。没有收货地址时先去填写地址。
     */
    private void exchangeGoods() {
        if (address == null) {
            openAddress();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goods.id);
        params.put("addressId", address.id);
        mLoading.setVisibility(View.VISIBLE);
        ApiServiceFactory.create(ScoreShopApi.class)
                .changeGoods(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<Order>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Order>>() {
                    @Override
                    public void onSuccess(HttpResult<Order> result) {
                        onExchanged(result.data);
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
     * Result 40 tells PointMallAct to refresh the points. ExchangeSuccessAct hands the same
     * extras on to MallOrderAct, which reads "orderId".
     */
    private void onExchanged(Order order) {
        setResult(40);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.id);
        bundle.putString("desc", order.desc);
        openActivity(ExchangeSuccessAct.class, bundle);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
