/*
 * Shows a paged, pull-to-refresh list of withdrawal records. Refresh and load-more on the recycler
 * both call loadRecords, which sends the pager's page size, and its startIndex as pageNum, to
 * BankPayApi.getWithdrawRecords. appendRecords then puts the returned page into the list. The
 * pager is the shared state: refresh resets startIndex to 1, and each successful page advances it,
 * so load-more asks for the page after the last one received.
 */
package com.lordevel.app.act.me.bank;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.WithdrawRecordAdapter;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.WithdrawRecord;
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

public class WithdrawRecordAct extends BaseAct
{
    @Bind(R.id.withdraw_record_recycler)
    XRecyclerView mRecycler;

    /**
     * Backing list handed to the adapter; it is cleared when a first-page result arrives and
     * appended to on later pages.
     */
    private List<WithdrawRecord> records;
    private WithdrawRecordAdapter adapter;

    /**
     * startIndex is a 1-based page number naming the next page to request.
     */
    private Pager pager = new Pager();

    @Override
    protected int getLayoutId()
    {
        return R.layout.withdraw_record;
    }

    @Override
    protected void initData()
    {
        setToolbarTitle(R.string.withdraw_record_title);

        XRecyclerUtils.setupLoadMoreAndRefresh(mRecycler, new LinearLayoutManager(this));

        records = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(this, records, R.layout.withdraw_record_item);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners()
    {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                // Going back to page 1 makes appendRecords clear the old rows instead of appending
                // to them.
                pager.startIndex = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore()
            {
                // Requests whatever page startIndex now holds, which is one past the last page
                // that came back.
                loadRecords();
            }
        });
        // Starts the first load through the onRefresh listener set just above, so this call has to
        // come after setLoadingListener.
        mRecycler.refresh();
    }

    @Override
    protected void initPresenter()
    {

    }

    @Override
    public void finish()
    {
        super.finish();
        playFinishSlideAnim();
    }

    /**
     * Reads the pager when the parameters are built and passes a successful result to
     * appendRecords; bindUntilEvent(DESTROY) drops the request if the screen is destroyed first.
     */
    private void loadRecords()
    {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>()
                {
                    @Override
                    public void call(Map<String, Object> params)
                    {
                        params.put("pageSize", pager.pageSize);
                        params.put("pageNum", pager.startIndex);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<WithdrawRecord>>>>()
                {
                    @Override
                    public Observable<HttpResult<List<WithdrawRecord>>> call(Map<String, Object> params)
                    {
                        return ApiServiceFactory.create(BankPayApi.class).getWithdrawRecords(params);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber()
                {
                    @Override
                    public void onSuccess(Object t)
                    {
                        handleResult((HttpResult<List<WithdrawRecord>>) t);
                    }

                    public void handleResult(HttpResult<List<WithdrawRecord>> result)
                    {
                        List<WithdrawRecord> data = result.data;

                        appendRecords(data);
                    }

                    @Override
                    public void setLoading(boolean loading)
                    {
                        if (loading)
                        {
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Example: after a refresh startIndex is 1, so the list is cleared, startIndex becomes 2 and
     * the page is added; the next load-more asks for page 2 and, on success, moves startIndex to 3
     * and appends.
     */
    private void appendRecords(List<WithdrawRecord> data)
    {
        // mRecycler is null once the views are unbound, so the refresh indicator is stopped only
        // while the view still exists.
        if (mRecycler != null)
        {
            mRecycler.refreshComplete();
        }

        if (pager.startIndex == 1)
        {
            records.clear();
        }

        pager.startIndex++;
        records.addAll(data);

        adapter.notifyDataSetChanged();
    }
}
