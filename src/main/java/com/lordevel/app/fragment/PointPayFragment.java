/*
 * Shows the user's pay records in a pull-to-refresh list, and shows an empty-state view when none
 * come back. initView builds the adapter over the records list, and showRecords later rewrites
 * that list in place. initListener wires the refresh callback and then starts a refresh, which
 * runs loadRecords; the response goes through showRecords. Tapping a row that has an id opens that
 * order. The host activity must be a MyPointAct, because initView casts to it and item taps call
 * it.
 */
package com.lordevel.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.act.me.MallOrderAct;
import com.lordevel.app.act.me.MyPointAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.PointPayAdapter;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.PayRecord;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 消费记录
 */
public class PointPayFragment extends BaseFragment {
    //记录
    @Bind(R.id.p_pay_recycler)
    XRecyclerView mRecycler;
    @Bind(R.id.p_pay_empty)
    LinearLayout mEmpty;
    /**
     * This list is shared with the adapter, so showRecords clears and refills it rather than
     * replacing it; the adapter keeps reading the current rows.
     */
    private List<PayRecord> records;
    private PointPayAdapter adapter;
    private MyPointAct myPointAct;

    public static PointPayFragment newInstance() {
        return new PointPayFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.point_pay;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        myPointAct = (MyPointAct) getActivity();
        records = new ArrayList<>();
        adapter = new PointPayAdapter(getContext(), records, R.layout.point_pay_item);
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        // Only the onRefresh() callback loads records; onLoadMore() does nothing.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Called after setLoadingListener so the refresh it starts reaches onRefresh and runs the
        // first loadRecords.
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                PayRecord record = (PayRecord) obj;
                // A row with a null or empty id is ignored; otherwise its id is sent as orderId,
                // with goMall set to true.
                if (TextUtils.isEmpty(record.id)) {
                    return;
                }
                Bundle bun = new Bundle();
                bun.putString("orderId",record.id);
                bun.putBoolean("goMall",true);
                openActivityWithExtras(MallOrderAct.class,bun);
                myPointAct.playStartSlideAnim();
            }
        });
    }

    private void loadRecords() {
        // The stream ends at the fragment's DESTROY event, so no response is applied to a
        // destroyed fragment.
        ApiServiceFactory.create(CertificationService.class)
                .getPayRecordList()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        // The cast is unchecked, so a payload of another type only fails once
                        // showRecords reads it.
                        handleResult((HttpResult<List<PayRecord>>) t);
                    }

                    public void handleResult(HttpResult<List<PayRecord>> t) {
                        showRecords(t.data);
                    }

                    @Override
                    public void setLoading(boolean t) {
                        // Ends the refresh indicator when called with true; the null check covers
                        // a call that arrives after unbind has cleared mRecycler.
                        if (t && null != PointPayFragment.this.mRecycler) {
                            PointPayFragment.this.mRecycler.refreshComplete();
                        }
                    }
                });
    }

    private void showRecords(List<PayRecord> list) {
      // Runs before the size check so the pull indicator stops whether or not any records came
      // back.
      mRecycler.refreshComplete();
        // An empty list shows mEmpty and clears the earlier rows from the adapter, and a null list
        // throws here.
        if (list.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            records.clear();
            adapter.notifyDataSetChanged();
        } else {
            mEmpty.setVisibility(View.GONE);
            records.clear();
            records.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
