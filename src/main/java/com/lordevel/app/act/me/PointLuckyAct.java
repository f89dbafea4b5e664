/*
 * Runs a points lottery on a grid of prize tiles. initData builds nine LuckyInfo entries, eight
 * with locations 0 to 7 and one start tile with -1, turns them into ImageViews tagged with their
 * location, shows the balance and asks the presenter for the wheel list. A tap on the start tile
 * asks the presenter to draw. showLuckyResult then runs a decelerating highlight sweep that stops
 * on the drawn tile, updates the shown balance and posts Chit and Tray on RxBus, and the
 * presenter's showLoading callback clears the request flag.
 */
package com.lordevel.app.act.me;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.LuckyInfo;
import com.lordevel.app.model.LuckyResult;
import com.lordevel.app.model.LuckyWheel;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.LuckyWheelPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.LuckyWheelView;
import com.lordevel.app.widget.AutoNewLineLayout;
import com.lordevel.app.widget.VerticalLuckyScrollView;

import java.util.ArrayList;
import java.util.List;

public class PointLuckyAct extends BaseAct<LuckyWheelPresenter> implements LuckyWheelView {

  @Bind(R.id.point_lucky_coin) TextView mMyCoin;
  @Bind(R.id.point_lucky_scroll_container) LinearLayout mScrollCon;
  @Bind(R.id.point_lucky_scroll) VerticalLuckyScrollView mScroll;
  @Bind(R.id.point_lucky_container) AutoNewLineLayout mContainer;

  private List<LuckyInfo> luckyItems;
  private User user;
  /**
   * Last index drawn by the sweep; -1 means nothing has been highlighted yet, and the update
   * listener uses it to skip frames whose integer value has not changed.
   */
  private int highlightedIndex = -1;
  /**
   * requesting covers the time from a tap until the presenter calls showLoading, and animating
   * covers the sweep; startLottery ignores taps while either is true.
   */
  private boolean animating;
  private boolean requesting;
  private LuckyResult luckyResult;
  private ValueAnimator spinAnimator;
  /**
   * Four full rounds of the eight locations; since 32 is a multiple of 8, the sweep's last value
   * has remainder equal to the target location.
   */
  private int spinBase = 32;
  private Chit balanceChangeEvent;
  private Tray pointChangeEvent;

  @Override protected void initPresenter() {
    presenter = new LuckyWheelPresenter(this, this);
  }

  @Override protected void initData() {
    setToolbarTitle(R.string.point_lucky_title);

    luckyItems = new ArrayList<>();

    LuckyInfo xshb = new LuckyInfo(R.mipmap.lucky_xs, 0);
    LuckyInfo cash20 = new LuckyInfo(R.mipmap.lucky_cash_20, 1);
    LuckyInfo mobile10 = new LuckyInfo(R.mipmap.lucky_mobile_10, 2);
    // List order sets the order of tiles in the grid, while the second argument is the location
    // used as the view tag and matched by highlightItem.
    LuckyInfo cash10 = new LuckyInfo(R.mipmap.lucky_cash_10, 7);
    LuckyInfo coin = new LuckyInfo(R.mipmap.lucky_start, -1);
    LuckyInfo gold500 = new LuckyInfo(R.mipmap.lucky_coin, 3);
    LuckyInfo xq3 = new LuckyInfo(R.mipmap.lucky_3q, 6);
    LuckyInfo cash50 = new LuckyInfo(R.mipmap.lucky_cash_50, 5);
    LuckyInfo mobile20 = new LuckyInfo(R.mipmap.lucky_mobile_20, 4);

    luckyItems.add(xshb);
    luckyItems.add(cash20);
    luckyItems.add(mobile10);
    luckyItems.add(cash10);
    luckyItems.add(coin);
    luckyItems.add(gold500);
    luckyItems.add(xq3);
    luckyItems.add(cash50);
    luckyItems.add(mobile20);

    // 构建各个彩票
    buildLuckyItems();

    user = UserManager.getInstance().getUser();
    showBalance();

    // 获取幸运大转盘列表
    presenter.loadWheelPrizes();
  }

  private void showBalance() {
    String balance = ConcatUtils.concat(getResources().getString(R.string.point_mall_my),
        this.user.balanceGold);
    mMyCoin.setText(balance);
  }

  private void buildLuckyItems() {
    int width = DensityUtil.dp2px(this, 78.f);
    int height = DensityUtil.dp2px(this, 65.f);

    for (LuckyInfo info : luckyItems) {
      ImageView imageView = new ImageView(this);
      ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
      // Prize tiles get the normal background; only the -1 tile gets a click listener, and that is
      // the only path into startLottery.
      if (info.location != -1) {
        imageView.setBackgroundResource(R.drawable.shape_lucky_item_bg);
      } else {
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            startLottery();
          }
        });
      }
      imageView.setImageResource(info.drawable);
      imageView.setTag(info.location);
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setLayoutParams(params);

      mContainer.addView(imageView);
    }
  }

  private void startLottery() {
    // balanceGold is a String, so a value that is not an integer makes parseInt throw here.
    int currentBalance = Integer.parseInt(user.balanceGold);
    // With a balance of 99 the toast shows and no request is made; 100 or more goes on to the
    // in-flight check.
    if (currentBalance < 100) {
      // money is not enough
      ToastUtil.show(this, R.string.point_less_toast);
      return;
    }
    if (requesting || animating) {
      return;
    }

    // 请求抽奖
    requesting = true;
    presenter.drawLucky();
  }

  private void startSpinAnimation(int location) {
    animating = true;
    // Example: location 3 animates the integers 0 to 35; 35 % 8 is 3, so the sweep passes every
    // location four times and settles on the tile tagged 3.
    spinAnimator = ValueAnimator.ofInt(0, spinBase + location);
    spinAnimator.setDuration(5000);
    spinAnimator.setInterpolator(new DecelerateInterpolator());
    spinAnimator.start();
    spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int index = Integer.parseInt(animation.getAnimatedValue().toString());
        if (index == highlightedIndex) {
          return;
        }
        highlightedIndex = index;
        highlightItem(highlightedIndex);
      }
    });
    spinAnimator.addListener(new AnimatorListenerAdapter() {
      // Clearing animating re-enables taps; the prize description is shown only once the highlight
      // has stopped, and only if the result carries one.
      @Override public void onAnimationEnd(Animator listener) {
        super.onAnimationEnd(listener);
        animating = false;

        if (luckyResult != null && !TextUtils.isEmpty(luckyResult.desc)) {
          ToastUtil.show(PointLuckyAct.this, luckyResult.desc);
        }
      }
    });
  }

  private void highlightItem(int index) {
    // location is always 0 to 7, so the -1 start tile never matches and gets the normal background
    // like any unselected tile.
    int location = index % 8;
    int count = mContainer.getChildCount();

    for (int i = 0; i < count; i++) {
      View view = mContainer.getChildAt(i);

      if (Integer.parseInt(view.getTag().toString()) == location) {
        view.setBackgroundResource(R.drawable.shape_lucky_item_select_bg);
      } else {
        view.setBackgroundResource(R.drawable.shape_lucky_item_bg);
      }
    }
  }

  @Override public void finish() {
    super.finish();
    playFinishSlideAnim();
  }

  @Override public void showLuckyResult(final LuckyResult result) {
    // The shown balance drops by 100 per draw, but when drawPosition is 4 it rises by 500 instead.
    // Example: a balance of 300 becomes 200, or 800 for a result with position 5.
    int coin = Integer.parseInt(user.balanceGold) - 100;
    luckyResult = result;
    // result.position is shifted down by one to give the tile location passed to the sweep.
    int drawPosition = result.position - 1;

    if (drawPosition == 4) {
      coin = Integer.parseInt(user.balanceGold) + 500;
    }

    startSpinAnimation(drawPosition);
    user.balanceGold = String.valueOf(coin);
    showBalance();

    if (balanceChangeEvent == null) {
      balanceChangeEvent = new Chit();
    }
    if (pointChangeEvent == null) {
      pointChangeEvent = new Tray();
    }
    RxBus.getInstance().post(balanceChangeEvent);
    RxBus.getInstance().post(pointChangeEvent);
  }

  /**
   * This presenter callback is what clears requesting, so startLottery can send a new request
   * afterwards.
   */
  @Override public void showLoading() {
    requesting = false;
  }

  @Override public void showLuckyWheels(List<LuckyWheel> wheels) {
    mScrollCon.setVisibility(View.VISIBLE);
    mScroll.setLuckyWheels(wheels);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the sweep and drops its listeners so no callback touches views or shows a toast after
    // the activity is destroyed.
    if (spinAnimator != null) {
      spinAnimator.pause();
      spinAnimator.removeAllListeners();
      spinAnimator.removeAllUpdateListeners();
      spinAnimator = null;
    }
  }

  @Override protected void bindListeners() {

  }

  @Override protected int getLayoutId() {
    return R.layout.point_lucky;
  }
}
