/*
 * Confirms a finished withdrawal and offers a way back to the main screen. Tapping home sets
 * homeClicked and starts MainAct, and the finish override uses that flag to choose a fade over the
 * usual slide-out.
 */
package com.lordevel.app.act.me.order;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;

import java.util.concurrent.TimeUnit;

public class OrderWithdrawSuccessAct extends BaseAct {

    @Bind(R.id.order_withdraw_success_desc)
    TextView mDesc;

    @Bind(R.id.order_withdraw_success_home)
    TextView mHome;

    @Override
    protected int getLayoutId() {
        return R.layout.order_withdraw_success;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.order_withdraw_success_title);
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mHome).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // throttleFirst passes only the first tap per second, so MainAct is not
                        // started twice.
                        goHome();
                    }
                });
    }

    private boolean homeClicked;

    private void goHome() {
        homeClicked = true;
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("position", 0);
        // CLEAR_TOP removes the activities above an existing MainAct in the task and brings it to
        // the front, with "position" set to 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Fade when going home, slide-out for any other close, such as back.
        if (homeClicked) playStartAlphaAnim();
        else playFinishSlideAnim();
    }
}
