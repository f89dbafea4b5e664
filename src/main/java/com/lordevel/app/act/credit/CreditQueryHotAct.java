/*
 * Shows a refresh-only list of products loaded by CreditProductPresenter and opens a product's
 * detail screen on tap. bindListeners relies on the adapter and recycler that initData creates,
 * and its call to refresh invokes onRefresh, which makes the first presenter.loadProducts request.
 * The presenter answers through showProductList, which stops the spinner and refills the shared
 * products list in place. A tap checks login, then marks the product as pending on the adapter
 * only when the user is not a member and the product is member-only.
 */
package com.lordevel.app.act.credit;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.CreditProductPresenter;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.CreditBasicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用查询--热门
 */
public class CreditQueryHotAct extends BaseAct<CreditProductPresenter> implements CreditBasicView {

    @Bind(R.id.cq_hot_recycler)
    XRecyclerView mRecycler;
    private SearchProductListAdapter adapter;
    private List<ProductBean> products;
    private User user;

    @Override
    protected void initPresenter() {
        presenter = new CreditProductPresenter(this, this);
    }

    // ############################################## >>>> 生命周期 <<<< ##############################################

    @Override
    protected int getLayoutId() {
        return R.layout.credit_query_hot;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.cq_hot_title);
        user = UserManager.getInstance().getUser();
        products = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, products);
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadProducts();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Must follow setLoadingListener: refresh invokes onRefresh, which issues the screen's
        // first product request.
        mRecycler.refresh();
        // If checkLogin fails, the click stops before the pending product is touched.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                ProductBean productBean = (ProductBean) item;
                if (!checkLogin()) return;
                // 非会员且是会员产品
                if (!user.isVip && productBean.isVipPro == Constants.enabled) {
                    // A non-member tapping a member-only product leaves it recorded as pending on
                    // the adapter; every other tap resets the pending product to null so an
                    // earlier choice does not linger.
                    adapter.setPendingProduct(productBean);
                } else {
                    adapter.setPendingProduct(null);
                }
                openProductDetail(productBean, 0);
            }
        });
    }

    // ############################################## >>>> 实现View层 <<<< ##############################################

    @Override
    public void showLoading() {
        // mRecycler is null once the view binder's unbind has run, so a late presenter callback
        // skips it here.
        if (mRecycler != null) {
            mRecycler.refreshComplete();
        }
    }

    @Override
    public void showCreditBasics(List<CreditBasic> basics) {

    }

    @Override
    public void showProductList(List<ProductBean> list) {
        // Ends the pull-to-refresh animation before swapping data; products is cleared and
        // refilled in place because it is the list object passed to the adapter's constructor in
        // initData.
        showLoading();
        products.clear();
        products.addAll(list);
        adapter.notifyDataSetChanged();
    }

    // ############################################## >>>> 生命周期 <<<< ##############################################

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
