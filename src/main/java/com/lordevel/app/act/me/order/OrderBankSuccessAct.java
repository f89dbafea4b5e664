/*
 * Confirms a submitted repayment by showing the amount from the "amount" extra. The loan button
 * returns to MainAct with position 1. The finishToMain flag, set on that path, makes finish() play
 * an alpha animation instead of the slide used on any other close.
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

public class OrderBankSuccessAct extends BaseAct
{

    @Bind(R.id.order_bank_success_amount)
    TextView mAmount;
    @Bind(R.id.order_bank_success_loan)
    TextView mLoan;

    private boolean finishToMain;

    @Override
    protected int getLayoutId()
    {
        return R.layout.order_bank_success;
    }

    @Override
    protected void initData()
    {
        setToolbarTitle(R.string.order_bank_success_title);

        // Shown exactly as passed, with no currency text added.
        String amount = getIntent().getExtras().getString("amount");
        mAmount.setText(amount);
    }

    @Override
    protected void bindListeners()
    {
        // Only the first tap in each second passes, so a double tap starts MainAct once.
        RxView.clicks(mLoan)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>()
                {
                    @Override
                    public void handle(Void t)
                    {
                        goToMain();
                    }
                });
    }

    @Override
    protected void initPresenter()
    {

    }

    private void goToMain()
    {
        // Must be set before finish() so that playStartAlphaAnim is chosen instead of playFinishSlideAnim.
        finishToMain = true;
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("position", 1);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainAct in the task
        // instead of stacking another MainAct on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        if (finishToMain)
        {
            playStartAlphaAnim();
        }
        else
        {
            playFinishSlideAnim();
        }
    }
}
