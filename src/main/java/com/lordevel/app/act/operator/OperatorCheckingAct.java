/*
 * Shows a waiting screen for a running operator check, loading the operator_checking drawable into
 * mGif through the image loader. Tapping mHistory opens the record list and closes this screen.
 * finish uses recordOpened to play the forward slide in that case and the closing slide otherwise.
 */
package com.lordevel.app.act.operator;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.util.ViewClickUtils;

public class OperatorCheckingAct extends BaseAct {

    @Bind(R.id.operator_checking_gif) ImageView mGif;
    @Bind(R.id.operator_checking_history) TextView mHistory;

    /**
     * Set only by onHistoryClicked. A back press reaches finish with this still false.
     */
    private boolean recordOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.operator_checking;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.operator_checking_title);
        ImageInfo info = new ImageInfo();
        info.context = this;
        info.drawable = R.mipmap.operator_checking;
        info.imageView = mGif;
        ImageLoaderFactory.createLoader().loadDrawableTarget(info);
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mHistory, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        onHistoryClicked();
                    }
                });
    }

    private void onHistoryClicked() {
        // Must be set before finish runs, because finish reads it.
        recordOpened = true;
        openActivity(OperatorRecordAct.class);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (recordOpened) {
            playStartSlideAnim();
            return;
        }
        playFinishSlideAnim();
    }
}
