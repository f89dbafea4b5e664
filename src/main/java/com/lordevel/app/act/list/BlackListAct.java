/*
 * Entry screen with one find button that opens AddBlackListAct and finishes itself. The
 * jumpedToAdd flag records that hand-off so that finish plays the forward slide animation. Any
 * other exit plays the back animation.
 */
package com.lordevel.app.act.list;

import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 黑名单查询
 */
public class BlackListAct extends BaseAct {

    @Bind(R.id.black_list_find) TextView mFind;
    /**
     * Set just before finish in the click handler, and read only by finish.
     */
    private boolean jumpedToAdd;
    @Override
    protected int getLayoutId() {
        return R.layout.black_list;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.add_list_title);
    }

    @Override
    protected void bindListeners() {
        // Only the first click in each one-second window is handled, and the flag must be set
        // before finish runs.
        RxView.clicks(mFind).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                jumpedToAdd = true;
                openActivity(AddBlackListAct.class);
                BlackListAct.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if(jumpedToAdd){
            playStartSlideAnim();
        }else{
            playFinishSlideAnim();
        }
    }
}
