/*
 * Confirms a finished withdrawal. The screen shows the value of the "amount" extra followed by the
 * R.string.rbm text, plus the bank name and card ending from the current user's wallet. The
 * complete button only closes the screen.
 */
package com.lordevel.app.act.me.bank;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.util.ConcatUtils;

import java.util.concurrent.TimeUnit;

public class WithdrawSuccessAct extends BaseAct
{
    @Bind(R.id.withdraw_success_amount)
    TextView mAmount;
    @Bind(R.id.withdraw_success_bank)
    TextView mBank;
    @Bind(R.id.withdraw_success_complete)
    TextView mComplete;

    @Override
    protected int getLayoutId()
    {
        return R.layout.withdraw_success;
    }

    @Override
    protected void initData()
    {
        setToolbarTitle(R.string.withdraw_success_title);

        Bundle bundle = getIntent().getExtras();
        String amount = ConcatUtils.concat(bundle.getString("amount"), getResources().getString(R.string.rbm));
        mAmount.setText(amount);

        // Example: a bankName of "X" and a cardLast of "1234" are shown as "X(1234)".
        WalletInfo wallet = UserManager.getInstance().getUser().wallet;
        String bankInfo = ConcatUtils.concat(wallet.bankName, "(", wallet.cardLast, ")");
        mBank.setText(bankInfo);
    }

    @Override
    protected void bindListeners()
    {
        // throttleFirst lets only the first tap in each one-second window through, so a double tap
        // calls finish once.
        RxView.clicks(mComplete)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>()
                {
                    @Override
                    public void handle(Void t)
                    {
                        finish();
                    }
                });
    }

    @Override
    protected void initPresenter()
    {

    }

    @Override
    public void finish()
    {
        super.finish();
        playFinishSlideAnim();
    }
}
