/*
 * Shows a refresh-only list of MsgCenter messages inside MsgCenterAct, and opens each message in a
 * web view when it is tapped. initView creates the backing list and the adapter. initListener
 * wires pull-to-refresh to loadMessages and starts the first refresh. loadMessages fetches the
 * list from CertificationService, with the request bound to the fragment's destroy event.
 * showMessages clears and refills the same list the adapter was built with, then toggles the empty
 * view.
 */
package com.lordevel.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.WelfareAdapter;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment {

    /**
     * Created in initView and passed to the adapter; showMessages clears and refills this same
     * instance rather than replacing it.
     */
    private List<MsgCenter> messages;

    private WelfareAdapter adapter;

    /**
     * Cast from getActivity in initView, so a host other than MsgCenterAct throws
     * ClassCastException there.
     */
    private MsgCenterAct activity;

    @Bind(R.id.welfare_recycler)
    XRecyclerView mRecycler;

    @Bind(R.id.welfare_empty)
    LinearLayout mEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.welfare;
    }

    @Override
    protected void initView() {
        activity = (MsgCenterAct) getActivity();

        messages = new ArrayList<>();
        adapter = new WelfareAdapter(getActivity(), messages, R.layout.welfare_item);

        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(adapter);
    }

    public static WelfareFragment newInstance() {
        WelfareFragment fragment = new WelfareFragment();
        return fragment;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initListener() {
        // Only refresh leads to a fetch, and each refresh reloads the whole list.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // This starts onRefresh, so the first fetch happens here.
        mRecycler.refresh();

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object msgItem, int i) {
                MsgCenter item = (MsgCenter) msgItem;
                // isRead 0 means unread. The item is marked read through the activity and set to 1
                // locally, so the list redraws without a refetch. Items already read go straight
                // to opening.
                if (item.isRead == 0) {
                    activity.markRead(item.id, item.typeMsg, 0);
                    item.isRead = 1;
                    adapter.notifyDataSetChanged();
                }
                // typeValue is the page to open; AppUtils appends session parameters before it
                // reaches WebViewAct under the "url" key, and the activity is asked to refresh its
                // messages after the launch.
                String url = AppUtils.appendSessionParams(item.typeValue);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                openActivityWithExtras(WebViewAct.class, bundle);
                activity.refreshMessages();

            }
        });
    }

    /**
     * Each call sends a new request and passes the result's data field to showMessages. setLoading
     * calls refreshComplete whatever the flag value, and only while mRecycler is still bound.
     */
    private void loadMessages() {
        ApiServiceFactory.create(CertificationService.class)
                .getActivityMessageList()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<MsgCenter>>>schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<List<MsgCenter>>) data);
                    }

                    public void handleResult(HttpResult<List<MsgCenter>> data) {
                        showMessages(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        if (mRecycler != null) {
                            mRecycler.refreshComplete();
                        }
                    }
                });
    }

    private void showMessages(List<MsgCenter> data) {

        // The views are nulled on unbind, so a response that arrives after that is skipped.
        if (mEmpty == null) {
            return;
        }
        // An empty result clears the list and shows mEmpty.
        messages.clear();
        messages.addAll(data);
        adapter.notifyDataSetChanged();
        if (messages.size() > 0){
            mEmpty.setVisibility(View.GONE);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }
}
