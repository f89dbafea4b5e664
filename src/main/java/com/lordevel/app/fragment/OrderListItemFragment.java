/*
 * Shows one page of a user's orders filtered by a status, loading them in pages into a
 * pull-to-refresh list. When the all-status page (-1) has no orders, it shows a grid of products
 * fetched from the product API instead. initView reads the status and sets up both lists.
 * initListener then wires the paging listener, the click handlers and a RxBus Relay subscription,
 * and its refresh() call starts the first load. Data flows from loadOrders to appendOrders, which
 * may call loadProducts and then appendProducts. The shared pager tracks the next page to request.
 * Clicks are handed to the hosting OrderListAct, so the fragment must live in that activity.
 */
package com.lordevel.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.OrderListAdapter;
import com.lordevel.app.adapter.ProductGridAdapter;
import com.lordevel.app.adapter.holder.DividerGridItemDecoration;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Relay;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.ApiProduct;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderListItemFragment extends BaseFragment {
    @Bind(R.id.order_list_recycler)
    XRecyclerView mRecycler;
    @Bind(R.id.order_list_empty)
    LinearLayout mEmpty;
    @Bind(R.id.order_list_container)
    LinearLayout mContainer;
    @Bind(R.id.order_list_desc)
    TextView mDesc;
    @Bind(R.id.order_list_apply_more)
    TextView mApplyMore;
    @Bind(R.id.order_list_empty_recycler)
    RecyclerView mEmptyRecycler;
    /**
     * startIndex is the next page number to request: it is set to 1 on refresh and advanced after
     * each successful load.
     */
    private Pager pager = new Pager();
    private OrderListAdapter orderAdapter;
    private List<OrderRecord> orderRecords;
    /**
     * Stays 0 when the arguments hold no status. Both 0 and -1 send no status filter, but only -1
     * falls back to the product grid on an empty result.
     */
    private int status;
    private OrderListAct activity;
    private User user;

    private ProductGridAdapter productAdapter;
    private List<ProductBean> products;


    @Override
    protected void initView() {
        // The cast throws unless the host is OrderListAct, whose methods handle every click wired
        // below.
        activity = (OrderListAct) getActivity();
        // Read once here; the product click handler uses this copy's VIP flag.
        user = UserManager.getInstance().getUser();

        Bundle bundle = getArguments();
        if (bundle!=null&&bundle.containsKey("status")){
            status = bundle.getInt("status");
        }
        orderRecords = new ArrayList<>();
        orderAdapter = new OrderListAdapter(getContext(), orderRecords, R.layout.order_list_item);
        XRecyclerUtils.setupLoadMoreAndRefresh(mRecycler, new LinearLayoutManager(getContext()));

        mRecycler.setAdapter(orderAdapter);

        products = new ArrayList<>();
        productAdapter = new ProductGridAdapter(getContext(),products,R.layout.product_grid_item);
        // Two-column grid for the products shown when no orders exist.
        mEmptyRecycler.setLayoutManager(new GridLayoutManager(getContext(),2));
        mEmptyRecycler.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mEmptyRecycler.setAdapter(productAdapter);

    }

    public static OrderListItemFragment newInstance(int status) {

        Bundle args = new Bundle();
        args.putInt("status",status);
        OrderListItemFragment fragment = new OrderListItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        // Set before the refresh() call below, which runs onRefresh to fetch the first page.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes appendOrders clear the old list before adding the new
                // results.
                pager.startIndex = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // Uses the page number left by the previous load, so there is no reset here.
                loadOrders();
            }
        });
        mRecycler.refresh();

        ViewClickUtils.throttleClicks(mApplyMore,this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        activity.checkApplyTab();
                    }
                });

        orderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                OrderRecord record = (OrderRecord) obj;
                activity.openOrderPage(record);
            }
        });
        
        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                ProductBean bean = (ProductBean) obj;
                // When a non-VIP user opens a product marked VIP-only, it is stored as the
                // adapter's pending product; any other click clears the pending product. In both
                // cases the detail page still opens.
                if (!user.isVip&&bean.isVipPro==Constants.enabled){
                    productAdapter.setPendingProduct(bean);
                }else {
                    productAdapter.setPendingProduct(null);
                }
                activity.openProductDetail(bean,0);
            }
        });
        
        
        // Any Relay event posted on the bus reloads this list from page 1 through refresh(); the
        // subscription ends when the fragment is destroyed.
        RxBus.getInstance().toObservable(Relay.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Relay>() {
                    @Override
                    protected void handle(Relay relay) {
                        mRecycler.refresh();
                    }
                });


    }

    private void loadOrders() {

        // Builds the request parameters from the current pager and status, then calls the order
        // API with them.
        ParamsObservable.createEmptyParams()
                .doOnNext(new rx.functions.Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("pageNo", pager.startIndex);
                        params.put("pageSize", pager.pageSize);
                        // 0 and -1 request orders of every status
                        if (status != 0&&status!=-1) {
                            params.put("status", status);
                        }
                    }
                })
                .flatMap(new rx.functions.Func1<Map<String, Object>, Observable<HttpResult<List<OrderRecord>>>>() {
                    @Override
                    public Observable<HttpResult<List<OrderRecord>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(OrderApi.class)
                                .getOrderList(params);
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The subscriber hands back an untyped result, which is cast here to the
                        // order list shape.
                        handleResult((HttpResult<List<OrderRecord>>) o);
                    }

                    @Override
                    public void setLoading(boolean isFinish) {
                        // Stops the refresh indicator when the call ends, skipping this if the
                        // views were already unbound.
                        if (isFinish && mRecycler != null) {
                            mRecycler.refreshComplete();
                        }
                    }

                    public void handleResult(HttpResult<List<OrderRecord>> resultBean) {
                        appendOrders(resultBean.data);
                    }
                });


    }

    private void appendOrders(List<OrderRecord> records) {
        // mRecycler is null after the views are unbound, in which case the result is discarded.
        if (mRecycler==null){
            return;
        }
        mRecycler.refreshComplete();
        if (pager.startIndex==1){
            orderRecords.clear();
        }

        // Advanced before the records are added, so the next onLoadMore asks for the following
        // page; for example, after page 1 loads, startIndex is 2.
        pager.startIndex ++;

        // A short page is taken to mean there are no further pages. With a page size of 10, a page
        // of 4 records turns off load-more.
        if (records.size()<pager.pageSize){
            mRecycler.setNoMore(true);
        }

        

        orderRecords.addAll(records);

        orderAdapter.notifyDataSetChanged();
        // Tested on the accumulated list, so the empty view appears only when page 1 returned
        // nothing, and a later refresh that finds orders shows the list again.
        if (orderRecords.size()==0){
            mRecycler.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            // Only the all-status page, created with -1, shows the product container and fetches
            // products.
            if (status==-1){
                mContainer.setVisibility(View.VISIBLE);
                loadProducts();
            }
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }

    }

    private void loadProducts() {

        // Fetches the product list once the order list is empty; the result is ignored after the
        // fragment is destroyed.
        ApiServiceFactory.create(ProductApi.class)
                .getApiLoanList()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((HttpResult<ApiProduct>) o);
                    }

                    @Override
                    public void setLoading(boolean isFinish) {

                    }

                    public void handleResult(HttpResult<ApiProduct> resultBean) {
                        appendProducts(resultBean.data);
                    }

                });
    }

    private void appendProducts(ApiProduct product) {
        // Replaces the products already held.
        products.clear();
        products.addAll(product.list);
        productAdapter.notifyDataSetChanged();
        // With type 2 the description is set to the pd_hot string; for any other type it keeps the
        // text it already has.
        if (product.type==2){
            mDesc.setText(R.string.pd_hot);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_item_fragment;
    }
}
