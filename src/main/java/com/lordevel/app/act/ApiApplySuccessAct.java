/*
 * Shows a refreshable list of products fetched by ProductApi.getApiLoanList, under a header that
 * describes the list. initData builds the header, the backing list and the adapter. bindListeners
 * sets a refresh listener and starts a refresh at once, so the screen loads on opening. Each
 * refresh calls loadData, and a successful result replaces the list contents through showProducts.
 * A tap passes the item to adapter.setPendingProduct and then to BaseAct.openProductDetail.
 */
package com.lordevel.app.act;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.ApiProduct;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiApplySuccessAct extends BaseAct {
    @Bind(R.id.api_apply_recycler) XRecyclerView mRecycler;
    private TextView descView;
    private SearchProductListAdapter adapter;
    private List<ProductBean> productList;
    private User user;

    @Override protected int getLayoutId() {
        return R.layout.api_apply_success;
    }

    @Override protected void initPresenter() {
    }

    @Override protected void initData() {
        setToolbarTitle(R.string.api_apply_title);
        // The header is inflated with no parent and added to the recycler as a header view.
        // descView is kept so that showProducts can change its text later.
        View header = LayoutInflater.from(this).inflate(R.layout.api_apply_header, null);
        descView = (TextView) header.findViewById(R.id.api_apply_desc);
        mRecycler.addHeaderView(header);
        productList = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, productList);
        // setupRefreshOnly receives the layout manager. The onLoadMore callback below is empty, so
        // only pull-to-refresh does anything.
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
        // The user is read once here and then reused by every tap in the click handler.
        user = UserManager.getInstance().getUser();
    }

    @Override protected void bindListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                loadData();
            }

            @Override public void onLoadMore() {

            }
        });
        // The refresh is started only after the listener is set, so the first load goes through
        // onRefresh and loadData.
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, Object o, int pos) {
                ProductBean item = (ProductBean) o;
                // A product is stored as pending only when the user is not VIP and the item's
                // isVipPro equals Constants.enabled; every other tap clears it to null.
                // openProductDetail is called in both cases and applies the same check itself.
                if (!user.isVip && item.isVipPro == Constants.enabled) {
                    adapter.setPendingProduct(item);
                } else {
                    adapter.setPendingProduct(null);
                }
                openProductDetail(item, 0);
            }
        });
    }

    private void loadData() {
        // The request is bound to the DESTROY event, so it is unsubscribed when the activity is
        // destroyed. SchedulersUtils then supplies the threading transformer.
        ApiServiceFactory.create(ProductApi.class)
                .getApiLoanList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<ApiProduct>>() {
                    @Override public void onSuccess(HttpResult<ApiProduct> result) {
                        showProducts(result.data);
                    }

                    // refreshComplete runs only when setLoading receives true and the recycler is
                    // still bound; false is ignored.
                    @Override public void setLoading(boolean b) {
                        if (mRecycler != null && b) {
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    private void showProducts(ApiProduct item) {
        // Only type 2 sets the hot-products text; any other type leaves the header text as
        // inflated.
        if (item.type == 2) {
            descView.setText(R.string.pd_hot);
        }
        if (mRecycler != null) {
            mRecycler.refreshComplete();
        }
        // The list is emptied and refilled in place because the adapter holds this same List
        // instance. ArrayList.addAll throws if item.list is null.
        productList.clear();
        productList.addAll(item.list);
        adapter.notifyDataSetChanged();
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
