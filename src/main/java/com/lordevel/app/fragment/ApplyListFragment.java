/*
 * Shows a pull-to-refresh list of products loaded by the presenter, with an empty view and a go
 * button. BaseFragment calls initPresenter, initView and initListener in that order. initView
 * wraps the products list in an adapter. initListener starts a refresh whose onRefresh asks the
 * presenter to load products. Results arrive through showProductList, the ProductListView
 * callback, which refills the shared list and toggles the empty view. The go button opens the main
 * activity through the host BaseAct.
 */
package com.lordevel.app.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.ApplyAdapter;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.FragmentProductPresenter;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.ProductListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请列表
 */

public class ApplyListFragment extends BaseFragment<FragmentProductPresenter> implements ProductListView {

    @Bind(R.id.apply_list_empty) LinearLayout mEmpty;
    @Bind(R.id.apply_list_go) TextView mGo;
    @Bind(R.id.apply_list_recycler) XRecyclerView mRecyclerView;

    private ApplyAdapter adapter;
    /**
     * The adapter holds this same list, so showProductList changes it in place and then notifies
     * the adapter instead of replacing the reference.
     */
    private List<ProductBean> products;
    private User user;
    private BaseAct activity;

    @Override
    protected void initPresenter() {
        presenter = new FragmentProductPresenter(this,this);
    }

    public static ApplyListFragment newInstance() {
        return new ApplyListFragment();
    }

    @Override
    protected void initView() {
        // The host activity must be a BaseAct or this cast fails, and the go button calls openMainActivity
        // on it.
        activity = (BaseAct) getActivity();
        user = UserManager.getInstance().getUser();
        products = new ArrayList<>();
        adapter = new ApplyAdapter(getContext(), products);
        adapter.setSource(3);
        adapter.setPosition(1);
        mRecyclerView.setAdapter(adapter);
        XRecyclerUtils.setupRefreshOnly(mRecyclerView,new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_list_fragment;
    }

    @Override
    protected void initListener() {
        // Every onRefresh() callback reloads the whole list through the presenter; onLoadMore() does nothing.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadProducts();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The loading listener is set first so this refresh reaches onRefresh and performs the
        // first load when the view is created.
        mRecyclerView.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
            }
        });
        // Taps on the go button pass through throttleClicks before reaching the subscriber, which
        // asks the host activity to open its main screen.
        ViewClickUtils.throttleClicks(mGo,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                activity.openMainActivity();
            }
        });
    }

    @Override
    public void showProductList(List<ProductBean> products) {
        // The refresh indicator is stopped on every call, including when the result is null or
        // empty.
        mRecyclerView.refreshComplete();
        // A null or empty result keeps the earlier items rather than clearing them. For example,
        // after 5 items load, an empty reload still shows those 5 and keeps the empty view hidden.
        if(products != null && products.size() > 0) {
            this.products.clear();
            this.products.addAll(products);
            adapter.notifyDataSetChanged();
        }
        // The empty view is shown only when nothing has loaded yet, and hidden once products
        // are present.
        if(this.products.size() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
    }
}
