/*
 * Shows the user's point totals and switches a FrameLayout between an income fragment and a
 * spending fragment. initData shows the income fragment first, then takes the User from
 * UserManager and writes its balanceGold, pointTotal and usedGold into three TextViews. Taps on
 * the two tab containers move an underline and swap fragments, the back image closes the screen,
 * and the rule image opens PointRuleAct. Each Ticket posted on RxBus redraws the three totals from
 * that same User object.
 */
package com.lordevel.app.act.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.fragment.PointIncomeFragment;
import com.lordevel.app.fragment.PointPayFragment;
import com.lordevel.app.model.User;

import java.util.concurrent.TimeUnit;

public class MyPointAct extends BaseAct {

  @Bind(R.id.my_point_surplus) TextView mSurplus;
  @Bind(R.id.my_point_total) TextView mTotal;
  @Bind(R.id.my_point_pay) TextView mPay;
  @Bind(R.id.my_point_total_con) LinearLayout mTotalCon;
  @Bind(R.id.my_point_pay_con) LinearLayout mPayCon;
  @Bind(R.id.my_point_total_line) View mTotalLine;
  @Bind(R.id.my_point_pay_line) View mPayLine;
  @Bind(R.id.my_point_container) FrameLayout mContainer;
  @Bind(R.id.my_point_back) ImageView mBack;
  @Bind(R.id.my_point_rule) ImageView mRule;

  User user;
  /**
   * Each fragment is created on first need and then kept, so later tab taps reuse the same
   * instance instead of making a new one.
   */
  Fragment incomeFragment;
  Fragment payFragment;

  @Override protected void initPresenter() {

  }

  @Override protected void initData() {
    if (incomeFragment == null) {
      incomeFragment = PointIncomeFragment.newInstance();
    }
    // initData shows the income tab without touching mTotalLine or mPayLine, so their starting
    // visibility comes from the layout.
    switchFragment(incomeFragment, R.id.my_point_container);

    user = UserManager.getInstance().getUser();
    refreshPoints();
  }

  /**
   * Reads the User held since initData without reloading it, so only changes made to that object
   * show up.
   */
  private void refreshPoints() {
    mSurplus.setText(user.balanceGold);
    mTotal.setText(user.pointTotal);
    mPay.setText(user.usedGold);
  }

  @Override protected void bindListeners() {
    // Every tap handler goes through throttleFirst(1, TimeUnit.SECONDS) and is tied to the activity lifecycle.
    RxView.clicks(mBack).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
        .subscribe(new LoggingSubscriber<Void>() {
          @Override public void handle(Void aVoid) {
            finish();
          }
        });

    RxView.clicks(mTotalCon).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
        .subscribe(new LoggingSubscriber<Void>() {
          @Override public void handle(Void aVoid) {
            // Showing one underline and hiding the other marks the income tab as selected;
            // INVISIBLE keeps the hidden line's space in the layout.
            mTotalLine.setVisibility(View.VISIBLE);
            mPayLine.setVisibility(View.INVISIBLE);

            if (incomeFragment == null) {
              incomeFragment = PointIncomeFragment.newInstance();
            }
            switchFragment(incomeFragment, R.id.my_point_container);
          }
        });

    RxView.clicks(mPayCon).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
        .subscribe(new LoggingSubscriber<Void>() {
          @Override public void handle(Void aVoid) {
            mTotalLine.setVisibility(View.INVISIBLE);
            mPayLine.setVisibility(View.VISIBLE);

            if (payFragment == null) {
              payFragment = PointPayFragment.newInstance();
            }
            switchFragment(payFragment, R.id.my_point_container);
          }
        });

    RxView.clicks(mRule).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
        .subscribe(new LoggingSubscriber<Void>() {
          @Override public void handle(Void aVoid) {
            // Opens PointRuleAct and then requests the forward slide animation, the same pair
            // PointMallAct uses for its get-coin image.
            openActivity(PointRuleAct.class);
            playStartSlideAnim();
          }
        });

    // Unlike the click streams, this one is not throttled, so every posted Ticket triggers a
    // redraw until the lifecycle binding ends it.
    RxBus.getInstance().toObservable(Ticket.class).compose(bindToLifecycle())
        .subscribe(new CatchingSubscriber<Ticket>() {
          @Override protected void handle(Ticket object) {
            refreshPoints();
          }
        });
  }

  /**
   * Every exit through finish, including the back image, requests the closing slide animation
   * after super.finish().
   */
  @Override public void finish() {
    super.finish();
    playFinishSlideAnim();
  }

  @Override protected int getLayoutId() {
    return R.layout.my_point;
  }
}
