/*
 * Shows a paged list of point income records in a pull-to-refresh recycler, with an empty-state
 * view. Refresh resets the page counter and load more keeps it; both then call loadData. loadData
 * requests one page from CertificationService and passes a successful result to appendIncomes.
 * appendIncomes replaces or extends the incomes list shared with the adapter, marks the end of the
 * data and advances the counter. A Tray event posted on RxBus forces a fresh reload.
 */
package com.lordevel.app.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.adapter.PointIncomeAdapter;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.PointIncome;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PointIncomeFragment extends BaseFragment {
    @Bind(R.id.p_income_recycler)
    XRecyclerView mRecycler;

    @Bind(R.id.p_income_empty)
    LinearLayout mEmpty;

    private PointIncomeAdapter adapter;
    private List<PointIncome> incomes;
    /**
     * startIndex counts pages, not items: appendIncomes adds one to it after each successful page.
     */
    private Pager pager;

    @Override
    protected void initView() {
        pager = new Pager();
        XRecyclerUtils.setupLoadMoreAndRefresh(mRecycler, new LinearLayoutManager(getContext()));
        incomes = new ArrayList<>();
        adapter = new PointIncomeAdapter(getContext(), incomes, R.layout.point_income_item);
        mRecycler.setAdapter(adapter);
    }

    public static PointIncomeFragment newInstance() {
        return new PointIncomeFragment();
    }

    @Override
    protected void initListener() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes appendIncomes clear the old rows when the first page
                // arrives.
                pager.startIndex = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // Triggers the first load; initView must already have created pager and the adapter.
        mRecycler.refresh();

        RxBus.getInstance().toObservable(Tray.class)
                .compose(this.<Tray>bindToLifecycle())
                .subscribe(new CatchingSubscriber<Tray>() {
                    @Override
                    protected void handle(Tray tray) {
                        mRecycler.refresh();
                    }
                });

    }

    private void loadData() {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("startIndex", pager.startIndex);
                        params.put("pageSize", pager.pageSize);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<PointIncome>>>>() {
                    @Override
                    public Observable<HttpResult<List<PointIncome>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(CertificationService.class).getPointIncomeRecord(params);
                    }
                })
                .compose(this.<HttpResult<List<PointIncome>>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<PointIncome>>>schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((HttpResult<List<PointIncome>>) o);
                    }

                    public void handleResult(HttpResult<List<PointIncome>> result) {
                        if (mRecycler == null) return;
                        mRecycler.refreshComplete();
                        // Only ret 0 counts as success. Any other value ends the loading indicator
                        // without changing the list or the page counter.
                        if (result.ret == 0) {
                            appendIncomes(result.data);
                        }
                    }

                    @Override
                    public void setLoading(boolean isFinally) {
                        // Stops the refresh or load-more indicator when the request ends,
                        // including when it fails.
                        if (isFinally) {
                            if (mRecycler == null) return;
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Example with a pageSize of 10: a refresh that returns 4 items clears the list and shows the
     * 4 items. It also sets no-more because 4 < 10, hides the empty view and moves startIndex to
     * 1. A refresh that returns 0 items shows the empty view instead.
     */
    private void appendIncomes(List<PointIncome> items) {
        if (pager.startIndex == 0) {
            incomes.clear();
        }
        incomes.addAll(items);
        if (items.size() < pager.pageSize) {
            mRecycler.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
        mEmpty.setVisibility(incomes.size() == 0 ? View.VISIBLE : View.GONE);
        pager.startIndex++;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.point_income;
    }
}
