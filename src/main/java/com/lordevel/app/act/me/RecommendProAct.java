/*
 * Shows a list of recommended products that supports pull-to-refresh only. Every refresh fetches
 * the list and replaces the shown items. Tapping an item opens ProductDetailAct with the product's
 * pid, url and applyCount in a Bundle. The "more" button returns to MainAct at position 1.
 */
package com.lordevel.app.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendProAct extends BaseAct {

    @Bind(R.id.recommend_pro_more) TextView mMore;
    @Bind(R.id.recommend_pro_recycler) XRecyclerView mRecycler;

    /**
     * The same list instance is passed to the adapter, so showProducts must change it in place
     * rather than replace it.
     */
    private List<ProductBean> products;
    private SearchProductListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_pro;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.re_pro_title);
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        
        products = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, products);
        
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        // throttleFirst(1, SECONDS) passes the first tap and drops any further taps in the next
        // second. bindToLifecycle ends the subscription with the activity.
        RxView.clicks(mMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        goToMain();
                    }
                });
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                loadRecommendProducts();
            }

            // Left empty, so scrolling to the end triggers no extra loading.
            public void onLoadMore() {

            }
        });

        // Called after setLoadingListener, so the refresh it starts reaches onRefresh and performs
        // the first load.
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int i) {
                // The adapter's items are the ProductBean objects from products, so the cast
                // matches.
                ProductBean bean = (ProductBean) o;
                Bundle bundle = new Bundle();
                bundle.putString("pid", bean.id);
                bundle.putString("url", bean.url);
                bundle.putString("applyCount",bean.applyCount);
                openActivity(ProductDetailAct.class, bundle);
                playStartSlideAnim();
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainAct.class);
        // Position 1 is handed to MainAct as an extra. With FLAG_ACTIVITY_CLEAR_TOP, if MainAct is
        // already in the task, the activities above it, including this one, are removed.
        intent.putExtra("position", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        playStartAlphaAnim();
    }
    
    private void loadRecommendProducts() {
        ApiServiceFactory.create(ProductApi.class).getDiversionRecommendList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<ProductBean>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        // Items are shown only when ret is 0. For any other ret the list keeps its
                        // earlier contents.
                        if (result.ret == 0) {
                            showProducts(result.data);
                        }
                    }

                    @Override
                    public void setLoading(boolean isShow) {
                        // The refresh indicator is stopped for any isShow value. The null check
                        // covers the field being cleared by unbind.
                        if (mRecycler != null) {
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Clearing before adding makes each refresh replace the items instead of appending to them.
     * For example, two refreshes that each return 5 products show 5, not 10.
     */
    private void showProducts(List<ProductBean> data) {
        products.clear();
        products.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is started after super.finish().
        playFinishSlideAnim();
    }
}
