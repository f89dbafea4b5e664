/*
 * Confirms a finished exchange by showing an optional description passed in the launching intent
 * and offering two exits: one opens MallOrderAct and one simply goes back. Both exits close this
 * screen through finish, which plays the slide-out animation.
 */
package com.lordevel.app.act.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;

import java.util.concurrent.TimeUnit;

public class ExchangeSuccessAct extends BaseAct {
    @Bind(R.id.exchange_success_order)
    TextView mOrder;
    @Bind(R.id.exchange_success_back)
    TextView mBack;
    @Bind(R.id.exchange_success_desc)
    TextView mDesc;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.exchange_title);
        // The intent must carry an extras bundle, since getString is called on it directly. A
        // missing or empty desc keeps the text from the layout.
        Bundle bundle = getIntent().getExtras();
        String desc = bundle.getString("desc");
        if (!TextUtils.isEmpty(desc)) {
            mDesc.setText(desc);
        }
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mOrder).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // The same extras are forwarded to MallOrderAct. This screen then closes, so going
                // back from the order screen does not return here.
                ExchangeSuccessAct.this.openActivity(MallOrderAct.class, getIntent().getExtras());
                ExchangeSuccessAct.this.finish();
            }
        });
        RxView.clicks(mBack).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                ExchangeSuccessAct.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_success;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
