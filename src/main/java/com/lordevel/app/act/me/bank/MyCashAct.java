/*
 * Shows the user's cash balance and withdrawal limit, and leads to the withdraw and
 * withdraw-record screens. initData reads the cached User and fills the screen at once if it
 * already has a wallet. Otherwise it posts a Chit on RxBus, and the screen is filled when a
 * WalletHolder event arrives. The click stream and the bus subscription are both tied to the
 * activity lifecycle through bindToLifecycle.
 */
package com.lordevel.app.act.me.bank;

import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.WalletHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class MyCashAct extends BaseAct {
    @Bind(R.id.my_cash_amount)
    TextView mAmount;
    @Bind(R.id.my_cash_withdraw)
    TextView mWithdraw;
    @Bind(R.id.my_cash_over)
    TextView mCashOver;
    @Bind(R.id.my_cash_loading)
    LoadingView mLoading;

    /**
     * Captured once in initData, and the WalletHolder handler reads its wallet later, so the
     * wallet must be set on this same User object.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.my_cash;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.withdraw_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.withdraw_record_menu) {
            openActivity(WithdrawRecordAct.class);
            playStartSlideAnim();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.my_cash_title);
        user = UserManager.getInstance().getUser();
        if (user.wallet != null) {
            showWallet(user.wallet);
        } else {
            RxBus.getInstance().post(new Chit());
        }
    }

    private void showWallet(WalletInfo wallet) {
        Resources resources = getResources();
        String s = ConcatUtils.concat(resources.getString(R.string.my_cash_over_), wallet.withdrawLimit, resources.getString(R.string.my_cash_over_1));
        mCashOver.setText(s);
        mAmount.setText(wallet.balanceAmount);
    }

    @Override
    protected void bindListeners() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap opens WithdrawAct once.
        RxView.clicks(mWithdraw).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openActivity(WithdrawAct.class);
                playStartSlideAnim();
            }
        });
        RxBus.getInstance().toObservable(WalletHolder.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<WalletHolder>() {
            @Override
            protected void handle(WalletHolder walletHolder) {
                // Ignores the event's contents and redraws from user.wallet, so that field must
                // already be set by the time WalletHolder is posted.
                showWallet(user.wallet);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the exit slide animation after every call to finish, so each way this screen closes
        // through finish gets the same transition.
        playFinishSlideAnim();
    }
}
