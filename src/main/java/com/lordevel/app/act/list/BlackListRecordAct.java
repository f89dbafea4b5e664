/*
 * Shows the user's blacklist records in a refresh-only list and opens a tapped record in
 * BlackListReportAct. initData creates the adapter over the records list. bindListeners installs
 * the refresh listener and then calls refresh, which leads to loadRecords for the first load. Each
 * successful load passes its list to showRecords, which replaces the contents of records in place
 * and toggles the empty-state container. The go button and back navigation both finish with the
 * back animation.
 */
package com.lordevel.app.act.list;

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
import com.lordevel.app.api.BlacklistApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单查询结果
 */
public class BlackListRecordAct extends BaseAct {

    @Bind(R.id.black_list_con) LinearLayout mContainer;
    @Bind(R.id.black_list_go) TextView mGo;
    @Bind(R.id.black_list_recycler) XRecyclerView mRecycler;
    private BlackListRecordAdapter adapter;
    /**
     * The adapter holds this same list, so showRecords clears and refills it rather than assigning
     * a new one; a new list would leave the adapter showing the old records.
     */
    private List<BlackList> records;
    @Override
    protected int getLayoutId() {
        return R.layout.black_list_record;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.black_list_title);
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        records = new ArrayList<>();
        adapter = new BlackListRecordAdapter(this,records, R.layout.black_list_record_item);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // This must follow setLoadingListener, so that the refresh it starts finds the listener
        // and runs loadRecords.
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The adapter passes its item as an Object, and the cast assumes every item is a
                // BlackList.
                BlackList blackList = (BlackList) data;
                openRecordReport(blackList);
            }
        });
        ViewClickUtils.throttleClicks(mGo,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                finish();
            }
        });
    }

    /**
     * 查看已填写记录
     */
    private void openRecordReport(BlackList list){
        // Unlike the form's openRecordReport, only isRecord, idCard and id are sent, with no name,
        // mobile or order number.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecord",true);
        bundle.putString("idCard",list.card);
        bundle.putInt("id",list.id);
        openActivity(BlackListReportAct.class,bundle);
        playStartSlideAnim();
    }

    private void loadRecords(){
        // The request is unsubscribed when the activity is destroyed, and the response is cast to
        // an HttpResult whose data is taken as the record list.
        ApiServiceFactory.create(BlacklistApi.class).getBlacklist().compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulersUtils.schedulersTransformer()).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult)result);
            }

            public void handleResult(HttpResult<List<BlackList>> result) {
                List<BlackList> list = result.data;
                showRecords(list);
            }

            @Override
            public void setLoading(boolean isLoading) {
                if(isLoading&&mRecycler!=null){
                    mRecycler.refreshComplete();
                }
            }
        });
    }

    private void showRecords(List<BlackList> list) {
        // The refresh indicator is stopped first, then the list contents are swapped and the
        // adapter is told to redraw.
        mRecycler.refreshComplete();
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty-state container is shown when the list is empty and hidden otherwise.
        if(records.size() <= 0){
            mContainer.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Every exit from this screen, including the go button, uses the back slide animation.
        super.finish();
        playFinishSlideAnim();
    }
}
