/*
 * Lists the user's operator check records from OperatorApi in a pull-to-refresh list.
 * bindListeners sets the refresh listener and then calls refresh; its onRefresh runs loadRecords,
 * whose result reaches showRecords. showRecords refills the list the adapter holds and toggles the
 * empty view. Tapping a record with isSuccess 1 opens OperatorReportAct with its id; any other
 * record only shows a toast.
 */
package com.lordevel.app.act.operator;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.BlackListRecordAdapter;
import com.lordevel.app.api.OperatorApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public class OperatorRecordAct extends BaseAct {

    @Bind(R.id.operator_record_recycler) XRecyclerView mRecycler;
    @Bind(R.id.operator_record_go) TextView mGo;
    @Bind(R.id.operator_record_empty) LinearLayout mEmpty;

    /**
     * The adapter is built on this same list instance, so showRecords changes its contents in
     * place.
     */
    private List<BlackList> records;
    private BlackListRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.operator_record;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.add_list_record);
        records = new ArrayList<>();
        adapter = new BlackListRecordAdapter(this, records, R.layout.black_list_record_item);
        adapter.setMode(1);
        // Refresh only, and onLoadMore is left empty, so there is no paging: each refresh reloads
        // the whole list.
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
    }

    private void loadRecords() {
        ApiServiceFactory.create(OperatorApi.class)
                .getOperatorList(Constants.sortOrder)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<BlackList>>>schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((HttpResult<List<BlackList>>) o);
                    }

                    public void handleResult(HttpResult<List<BlackList>> result) {
                        showRecords(result.data);
                    }

                    @Override
                    public void setLoading(boolean b) {
                        // Stops the refresh spinner only when b is true and the view is still
                        // bound.
                        if (b && mRecycler != null) {
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    private void showRecords(List<BlackList> recordList) {
        if (mRecycler == null) {
            return;
        }
        mRecycler.refreshComplete();
        // Clearing and then adding keeps the adapter's list reference. A result with zero records
        // shows mEmpty; any other result hides it.
        records.clear();
        records.addAll(recordList);
        adapter.notifyDataSetChanged();
        if (records.size() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mGo, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        finish();
                    }
                });
        // The listener is set before refresh(), so the first refresh on opening has loadRecords to
        // call.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                BlackList record = (BlackList) o;
                // Only isSuccess 1 opens a report; any other value, such as 0, shows a toast
                // instead.
                if (record.isSuccess != 1) {
                    ToastUtil.show(OperatorRecordAct.this, R.string.operator_record_toast);
                    return;
                }
                openRecordReport(record);
            }
        });
    }

    private void openRecordReport(BlackList record) {
        Bundle bundle = new Bundle();
        // The numeric id is sent as a string under "id", so 42 becomes "42", the same key
        // OperatorCheckAct uses.
        bundle.putString("id", String.valueOf(record.id));
        openActivity(OperatorReportAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    public void finish() {
        // Every close, the go button included, plays the closing slide after super.finish.
        super.finish();
        playFinishSlideAnim();
    }
}
