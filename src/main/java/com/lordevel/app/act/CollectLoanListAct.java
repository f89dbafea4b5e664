/*
 * Shows the collected-products list loaded through ProductPresenter2, which returns its results
 * through the RecommendListView callback showRecommendList. Every refresh, including the one
 * started in bindListeners, asks the presenter to load products. Any Bundle2 event on RxBus
 * triggers the same reload. Taps require login and then go through BaseAct.openProductDetail. The
 * RxBus subscription is released in onDestroy.
 */
package com.lordevel.app.act;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Bundle2;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.ProductPresenter2;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.RecommendListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CollectLoanListAct extends BaseAct<ProductPresenter2> implements RecommendListView {
    @Bind(R.id.apply_list_recycler) XRecyclerView mRecyclerView;
    private List<ProductBean> productList;
    private SearchProductListAdapter adapter;
    private User user;
    private Subscription busSubscription;

    @Override protected int getLayoutId() {
        return R.layout.apply_loan_list_layout;
    }

    @Override protected void initData() {
        setToolbarTitle(R.string.collect_list_title);
        user = UserManager.getInstance().getUser();
        productList = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, productList);
        mRecyclerView.setAdapter(adapter);
        XRecyclerUtils.setupRefreshOnly(mRecyclerView, new LinearLayoutManager(this));
    }

    @Override protected void bindListeners() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                // presenter is set in initPresenter, which BaseAct runs before bindListeners, so
                // it is not null here.
                presenter.loadProducts();
            }

            @Override public void onLoadMore() {

            }
        });
        mRecyclerView.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int pos) {
                // A logged-out tap opens login and stops here, before the item or user is used.
                if (!checkLogin()) {
                    return;
                }
                ProductBean item = (ProductBean) data;
                // Same rule as ApiApplySuccessAct: only a non-VIP user tapping a product whose
                // isVipPro equals Constants.enabled leaves it pending. Every other tap clears the
                // pending product.
                if (!user.isVip && item.isVipPro == Constants.enabled) {
                    adapter.setPendingProduct(item);
                } else {
                    adapter.setPendingProduct(null);
                }
                openProductDetail(item, 0);
            }
        });
        // 收到事件后刷新列表
        busSubscription = RxBus.getInstance().toObservable(Bundle2.class)
                .subscribe(new CatchingSubscriber<Bundle2>() {
                    @Override protected void handle(Bundle2 bundle) {
                        presenter.loadProducts();
                    }
                });
    }

    @Override protected void onDestroy() {
        // The subscription is released before super.onDestroy, so bus events can no longer start
        // loads once the activity is gone.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override protected void initPresenter() {
        presenter = new ProductPresenter2(this, this);
    }

    @Override public void showRecommendList(final List<ProductBean> products) {
        mRecyclerView.refreshComplete();
        // refreshComplete runs first, so the refresh indicator stops even when nothing came back.
        // A null or empty result leaves the previous items on screen instead of clearing them.
        if (products == null || products.size() <= 0) {
            return;
        }
        productList.clear();
        productList.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
