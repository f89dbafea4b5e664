/*
 * Shows the point mall: a three-column grid of goods under an inflated header with a banner, two
 * totals and two image buttons. Pull-to-refresh, also started once from bindListeners, calls
 * ScoreShopApi.getScoreInfo and fills the grid, the banner and the address from the MallInfo
 * result. Tapping a goods item opens MallProAct for a result, passing the current address and the
 * goods, and result code 40 posts Tray and Chit on RxBus. AddressHolder events replace the address
 * until the activity is destroyed.
 */
package com.lordevel.app.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.PointMallAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.AddressHolder;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Address;
import com.lordevel.app.model.Goods;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.MallInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.widget.TextTopBottomView;

import java.util.ArrayList;
import java.util.List;

public class PointMallAct extends BaseAct {

  @Bind(R.id.mall_recycler) XRecyclerView mRecycler;

  private ImageView bannerView;
  private ImageView getCoinButton;
  private TextTopBottomView balanceView;
  private TextTopBottomView totalView;
  private ImageView luckButton;
  private User user;
  private List<Goods> goodsList;
  private PointMallAdapter adapter;
  /**
   * Set both by each mall load and by AddressHolder events, so whichever came last is what the
   * next item tap passes on; it stays null until either arrives.
   */
  private Address address;

  @Override protected void initPresenter() {

  }

  @Override protected void initData() {
    setToolbarTitle(R.string.my_point_mall);

    // The header is inflated without a parent and passed to mRecycler.addHeaderView, so its views are found by
    // hand rather than through @Bind.
    View headerView = LayoutInflater.from(this).inflate(R.layout.mall_header, null);
    bannerView = (ImageView) headerView.findViewById(R.id.mall_banner);
    totalView = (TextTopBottomView) headerView.findViewById(R.id.mall_total);
    balanceView = (TextTopBottomView) headerView.findViewById(R.id.mall_balance);
    luckButton = (ImageView) headerView.findViewById(R.id.mall_luck);
    getCoinButton = (ImageView) headerView.findViewById(R.id.mall_get_coin);

    goodsList = new ArrayList<>();
    adapter = new PointMallAdapter(this, goodsList, R.layout.point_mall_item);

    XRecyclerUtils.setupRefreshOnly(mRecycler, new GridLayoutManager(this, 3));
    mRecycler.addHeaderView(headerView);
    mRecycler.setAdapter(adapter);

    user = UserManager.getInstance().getUser();
    refreshBalance();
  }

  private void refreshBalance() {
    // totalView gets balanceGold and balanceView gets usedGold.
    totalView.setTopText(user.balanceGold);
    balanceView.setTopText(user.usedGold);
  }

  @Override protected void bindListeners() {
    ViewClickUtils.throttleClicks(getCoinButton, this).subscribe(new LoggingSubscriber<Void>() {
      @Override public void handle(Void aVoid) {
        openActivity(PointRuleAct.class);
        playStartSlideAnim();
      }
    });

    ViewClickUtils.throttleClicks(luckButton, this).subscribe(new LoggingSubscriber<Void>() {
      @Override public void handle(Void aVoid) {
        openActivity(PointLuckyAct.class);
        playStartSlideAnim();
      }
    });

    mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
        loadMallInfo();
      }

      // Left empty, so the grid content only changes through full refreshes.
      @Override public void onLoadMore() {

      }
    });
    // Called after setLoadingListener so the first refresh has a listener that reaches
    // loadMallInfo.
    mRecycler.refresh();

    adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override public void onItemClick(View v, Object object, int position) {
        Goods goods = (Goods) object;
        Bundle bundle = new Bundle();
        // address may still be null here if neither a load nor an AddressHolder event has set it
        // yet.
        bundle.putSerializable("address", address);
        bundle.putSerializable("goods", goods);
        Intent intent = new Intent(PointMallAct.this, MallProAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        playStartSlideAnim();
      }
    });

    // Both bus subscriptions end at DESTROY, not on pause, so events posted while another screen
    // is on top are still applied.
    RxBus.getInstance().toObservable(AddressHolder.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new LoggingSubscriber<AddressHolder>() {
      @Override public void handle(AddressHolder holder) {
        address = holder.address;
      }
    });

    // Ticket events redraw the header totals from the User held since initData.
    RxBus.getInstance().toObservable(Ticket.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new LoggingSubscriber<Ticket>() {
      @Override public void handle(Ticket object) {
        refreshBalance();
      }
    });
  }

  private void loadMallInfo() {
    // The request is bound to DESTROY and passed through the shared scheduler transformer before
    // HttpSubscriber receives it.
    ApiServiceFactory.create(ScoreShopApi.class).getScoreInfo()
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .compose(SchedulersUtils.<HttpResult<MallInfo>>schedulersTransformer())
        .subscribe(new HttpSubscriber() {
          @Override public void onSuccess(Object o) {
            // onSuccess receives an Object, so the result is cast to a raw HttpResult before
            // bindResult reads its data as MallInfo.
            bindResult((HttpResult) o);
          }

          public void bindResult(HttpResult<MallInfo> object) {
            // Ends the pull-to-refresh indicator before binding the data.
            mRecycler.refreshComplete();
            bindMallInfo(object.data);
          }

          @Override public void setLoading(boolean loading) {
            // Only a true loading flag with mRecycler still bound reaches refreshComplete; the
            // null check covers callbacks after the views are unbound.
            if (!loading || mRecycler == null) {
              return;
            }
            mRecycler.refreshComplete();
          }
        });
  }

  private void bindMallInfo(MallInfo mallInfo) {
    address = mallInfo.address;
    // Clear then addAll keeps the same list instance the adapter was built with, and
    // notifyDataSetChanged redraws the whole grid.
    goodsList.clear();
    goodsList.addAll(mallInfo.goods);
    adapter.notifyDataSetChanged();

    ImageInfo imageInfo = new ImageInfo();
    imageInfo.imageView = bannerView;
    imageInfo.url = mallInfo.banner;
    imageInfo.context = this;
    ImageLoaderFactory.createLoader().loadUrl(imageInfo);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 0:
        // Only result code 40 for request 0 posts the two events, Tray first and then Chit.
        if (resultCode == 40) {
          RxBus.getInstance().post(new Tray());
          RxBus.getInstance().post(new Chit());
        }
    }
  }

  @Override public void finish() {
    super.finish();
    playFinishSlideAnim();
  }

  @Override protected int getLayoutId() {
    return R.layout.point_mall;
  }
}
