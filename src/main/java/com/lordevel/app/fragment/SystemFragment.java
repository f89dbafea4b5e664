/*
 * Shows the message center's system messages and sends a tapped message to the screen its type
 * selects. initView builds the list, the adapter and the host reference. initListener then ties
 * pull-to-refresh to loadMessages and starts a first refresh. Each load fetches the whole list
 * from CertificationService and refills the shared messages list in place. Each tap marks an
 * unread message as read before it navigates.
 */
package com.lordevel.app.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.MsgCenterDetailAct;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.MsgCenterAdapter;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.XRecyclerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 信息中心-系统消息
 * </pre>
 */

public class SystemFragment extends BaseFragment{

    /**
     * Filled by SystemFragment$$ViewBinder and set back to null on unbind, which is why the load
     * callbacks check it for null.
     */
    @Bind(R.id.system_recycler)
    XRecyclerView mRecycler;
    /**
     * Host activity, cast in initView. The click handler calls markRead and the transition
     * animations on it, so this fragment needs a MsgCenterAct host or the cast throws
     * ClassCastException.
     */
    private MsgCenterAct activity;

    private MsgCenterAdapter adapter;
    /**
     * The same list object is handed to the adapter at construction, so loads clear and refill it
     * rather than assigning a new list.
     */
    private List<MsgCenter> messages;

    public static SystemFragment newInstance() {
        return new SystemFragment();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.system;
    }

    @Override
    protected void initView() {
        // Refresh only: onLoadMore below is empty, so there is no paging and every refresh fetches
        // the whole list again.
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(getContext()));
        messages = new ArrayList<>();
        adapter = new MsgCenterAdapter(getContext(), messages, R.layout.msg_center_item);
        mRecycler.setAdapter(adapter);
        activity = (MsgCenterAct) getActivity();
    }

    @Override
    protected void initListener() {
        // Uses mRecycler and adapter, so initView must already have run.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Called after setLoadingListener so that the first refresh reaches onRefresh and loads
        // the messages.
        mRecycler.refresh();

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int tag) {
                MsgCenter msgCenter = (MsgCenter) obj;
                // Marks a message read only once. The server is told through the host, then the
                // local copy is set to 1 and the list redrawn, so the unread state clears without
                // a reload.
                if(msgCenter.isRead == 0) {
                    activity.markRead(msgCenter.id, msgCenter.typeMsg, 1);
                    msgCenter.isRead = 1;
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent();
                // typeValue holds the target: a product id for types 1 and 5, an integer for type
                // 2 and a URL for type 3. Types 4, 10 and 11 pass the whole message to the detail
                // screen, and a type not listed here gets only the read marking above.
                if(msgCenter.type == 1 || msgCenter.type == 5) {//跳转到产品详情
                    intent.setClass(getContext(), ProductDetailAct.class);
                    intent.putExtra("pid", msgCenter.typeValue);
                    startActivity(intent);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 2) {//跳转到主界面
                    intent.setClass(getContext(), MainAct.class);
                    intent.putExtra("position", 1);
                    // Integer.parseInt throws NumberFormatException when typeValue is not a plain
                    // integer.
                    intent.putExtra("type", Integer.parseInt(msgCenter.typeValue));
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a MainAct is already in the task, every
                    // activity above it is finished, including this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    activity.playStartAlphaAnim();
                } else if (msgCenter.type == 3){//跳转至h5页面
                    intent.setClass(getContext(), WebViewAct.class);
                    intent.putExtra("name", "");
                    intent.putExtra("url", msgCenter.typeValue);
                    startActivity(intent);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 4) {
                    intent.setClass(getContext(), MsgCenterDetailAct.class);
                    intent.putExtra("msgCenter", msgCenter);
                    startActivity(intent);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 10 || msgCenter.type == 11) {
                    intent.setClass(getContext(), MsgCenterDetailAct.class);
                    intent.putExtra("msgCenter", msgCenter);
                    startActivity(intent);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 7) {//跳转至vip 已是vip则不跳转
                    // An existing VIP returns here without opening anything, so playStartSlideAnim
                    // is not called either.
                    if(UserManager.getInstance().getUser().isVip) return;
                    openActivity(VipCenterAct.class);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 8) {
                    openActivity(RefuseAct.class);
                    activity.playStartSlideAnim();
                } else if(msgCenter.type == 9) {
                    openActivity(AddBlackListAct.class);
                    activity.playStartSlideAnim();
                }
            }
        });
    }

    /**
     * The request is bound to the fragment's DESTROY event, so a response that arrives after
     * destruction is not delivered to the handlers below.
     */
    private void loadMessages() {
        ApiServiceFactory.create(CertificationService.class).getMessageList()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes getMessageList emits HttpResult<List<MsgCenter>>. Any other
                        // payload fails here with ClassCastException.
                        handleResult((HttpResult<List<MsgCenter>>) o);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Only loading == true ends the refresh indicator; false does nothing
                        // here.
                        if(mRecycler != null && loading) mRecycler.refreshComplete();
                    }

                    public void handleResult(HttpResult<List<MsgCenter>> result) {
                        // Ends the refresh indicator again, then replaces the list contents.
                        // result.data must be non-null, because addAll throws NullPointerException
                        // on null.
                        if(mRecycler != null) mRecycler.refreshComplete();
                        messages.clear();
                        messages.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

}
