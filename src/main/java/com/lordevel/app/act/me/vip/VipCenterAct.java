/*
 * Hosts a VipFragment, created with false, in its container and closes itself as soon as a Beacon
 * appears on the RxBus. When started with a "product" extra, it sets result code 50 carrying that
 * same product from the start, so the caller gets the product back however the page is closed.
 * Every close plays the finish slide animation.
 */
package com.lordevel.app.act.me.vip;

import android.content.Intent;
import android.os.Bundle;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.fragment.VipFragment;
import com.lordevel.app.model.ProductBean;

/**
 * 会员中心页面
 */
public class VipCenterAct extends BaseAct {
    @Override
    protected int getLayoutId() {
        return R.layout.vip_center;
    }

    @Override
    protected void initData() {
        VipFragment fragment = VipFragment.newInstance(false);
        switchFragment(fragment, R.id.vip_center_container);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("product")) {
            ProductBean productBean = (ProductBean) bundle.getSerializable("product");
            Intent intent = new Intent();
            intent.putExtra("product", productBean);
            // Set during initData, before any close, so the result is already in place when finish
            // hands it back to the caller.
            setResult(50, intent);
        }
    }

    @Override
    protected void bindListeners() {
        RxBus.getInstance()
                .toObservable(Beacon.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        paid = true;
                        finish();
                    }
                });
    }

    @Override
    protected void initPresenter() {

    }

    private boolean paid;

    @Override
    public void finish() {
        super.finish();
        if (paid) {
            playFinishSlideAnim();
        } else {
            playFinishSlideAnim();
        }
    }
}
