/*
 * Entry screen offering register and login, both of which open LoginAct and differ only in an
 * isRegister flag. Clicks are throttled and tied to the activity lifecycle through
 * bindToLifecycle. A Packet posted on the RxBus closes this screen.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Packet;

import java.util.concurrent.TimeUnit;

public class LoginRegisterAct extends BaseAct {

    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.login)
    TextView mLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.login_regster;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap cannot open LoginAct twice.
        RxView.clicks(mRegister).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void data) {
                Bundle bundle = new Bundle();
                // This extra is the only difference between the register and login paths.
                bundle.putBoolean("isRegister", true);
                openActivity(LoginAct.class, bundle);
                playStartSlideAnim();
            }
        });

        RxView.clicks(mLogin).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void data) {
                openActivity(LoginAct.class);
                playStartSlideAnim();
            }
        });
        // Any Packet on the bus closes the screen; the packet's contents are ignored.
        RxBus.getInstance().toObservable(Packet.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Packet>() {
            @Override
            protected void handle(Packet packet) {
                finish();
            }
        });
    }

    /**
     * Every close path plays the slide animation, including the bus-triggered finish above,
     * because the animation is added here rather than at each caller.
     */
    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
