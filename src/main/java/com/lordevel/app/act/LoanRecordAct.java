/*
 * Shows the user's loan records as a pull-to-refresh list fed by ProductPresenter3, which answers
 * through showProducts and showLoading. initData builds the adapter around the products list and
 * starts the first load, and each pull-down starts another. The list is handed to the adapter once
 * and then refilled in place. Item clicks read it by position to open ProductDetailAct with the
 * item's pid. When nothing has been loaded, a hint layout replaces the list, and its apply button
 * sets MainAct.pendingSearchSelect and closes the screen.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.LoanRecordAdapter;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.Product;
import com.lordevel.app.presenter.ProductPresenter3;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.ProductsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoanRecordAct extends BaseAct<ProductPresenter3> implements ProductsView {

    @Bind(R.id.loan_record_recycler)
    XRecyclerView mRecyclerView;
    @Bind(R.id.loan_record_hint_layout)
    LinearLayout mHintLayout;
    @Bind(R.id.loan_record_go_apply)
    TextView mGoApply;

    private LoanRecordAdapter adapter;
    /**
     * This is the one list the adapter was built with. showProducts clears and refills it rather
     * than assigning a new list, so the adapter and the item click handler keep reading the same
     * data.
     */
    private List<Product> products;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.loan_record_title);

        products = new ArrayList<>();
        adapter = new LoanRecordAdapter(this, products);

        XRecyclerUtils.setupRefreshOnly(mRecyclerView, new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // bindListeners later calls adapter.setOnItemClickListener, so it depends on this method
        // having already created the adapter.
        presenter.loadProductList();
    }

    @Override
    protected void bindListeners() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadProductList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        RxView.clicks(mGoApply).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onGoApplyClick((Void) o);
            }

            public void onGoApplyClick(Void aVoid) {
                // Sets a static flag on MainAct and closes this screen instead of starting another
                // activity.
                MainAct.pendingSearchSelect = true;
                finish();
            }

            @Override
            public void setLoading(boolean success) {
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                Bundle bundle = new Bundle();
                // The click position indexes products directly, so adapter positions must line up
                // with this list.
                bundle.putString("pid", products.get(position).pid);
                openActivity(ProductDetailAct.class, bundle);
                playStartSlideAnim();
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductPresenter3(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_record_layout;
    }

    @Override
    public void finish() {
        super.finish();

        // The slide animation is started after super.finish(), so every close runs it, including
        // the one from the apply button.
        playFinishSlideAnim();
    }

    @Override
    public void showProducts(List<Product> list) {
        // Ends the pull-to-refresh animation whether or not the new data is used.
        mRecyclerView.refreshComplete();
        // Only a non-empty result whose first item has a non-null iconUrl replaces the rows. An
        // empty list, or one whose first entry lacks an icon, leaves the old rows and the list and
        // hint visibility unchanged.
        if (list.size() > 0 && list.get(0).iconUrl != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);

            products.clear();
            products.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        mRecyclerView.refreshComplete();
        // Chooses between list and hint by what is already held. After a refresh that adds
        // nothing, a screen that had rows keeps the list, and a screen with no rows shows the
        // hint.
        if (products.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mHintLayout.setVisibility(View.VISIBLE);
        }
    }
}
