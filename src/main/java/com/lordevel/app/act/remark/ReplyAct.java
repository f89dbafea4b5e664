/*
 * Shows one remark with its paged list of replies and lets the user post a reply to the remark or
 * to one of its replies. initData reads the Remark extra, fills the header views, builds the
 * adapter over replyList and seeds params with the remark as the reply target. bindListeners uses
 * the adapter, pager and params created there, so it must run after initData; its refresh starts
 * the first page load through the presenter, which answers through showReplies. params is shared
 * state: a tap on a reply retargets it at that reply, a tap on the header container retargets it
 * at the remark, and submitReply adds the text and sends it.
 */
package com.lordevel.app.act.remark;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.ReplyAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Crate;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.Remark;
import com.lordevel.app.model.Reply;
import com.lordevel.app.presenter.CommentPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.ReplyView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.RateBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @goal 评论回复列表
 */
public class ReplyAct extends BaseAct<CommentPresenter> implements ReplyView {

    /**
     * The view types here must match the widgets in the reply layout, because ReplyAct$$ViewBinder
     * casts each looked-up view to its field type.
     */
    @Bind(R.id.reply_avatar) ImageView mAvatar;
    @Bind(R.id.reply_mobile) TextView mMobile;
    @Bind(R.id.reply_date) TextView mCreatedDate;
    @Bind(R.id.reply_status) TextView mStatus;
    @Bind(R.id.reply_content) TextView mContent;
    @Bind(R.id.reply_rate) RateBarView mRate;
    @Bind(R.id.reply_num) TextView mReplyNum;
    @Bind(R.id.reply_input) EditText mInput;
    @Bind(R.id.reply_submit) TextView mSubmit;
    @Bind(R.id.reply_container) LinearLayout mContainer;
    @Bind(R.id.reply_recycler) XRecyclerView mRecycler;
    @Bind(R.id.reply_loading) LoadingView mLoading;

    private ReplyAdapter adapter;
    /**
     * The same list object the adapter displays; showReplies changes it in place and then notifies
     * the adapter, so it must not be swapped for a new list.
     */
    private List<Reply> replyList;
    private Remark remark;
    private Pager pager;// 查询请求的参数
    /**
     * Request body for submitReply, with keys commentid, touid, replytype, id and content; entries
     * persist between submits and are only ever overwritten, never removed.
     */
    private Map<String, Object> params;

    @Override
    protected int getLayoutId() {
        return R.layout.reply;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.reply);
        // Every header view and the request params below are filled from this Remark, read from
        // the Serializable extra under the key "remark".
        remark = (Remark) getIntent().getExtras().getSerializable("remark");
        if (remark == null) {
            finish();
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.context = this;
        imageInfo.url = remark.image;
        imageInfo.imageView = mAvatar;
        ImageLoaderFactory.createLoader().loadUrl(imageInfo);
        mMobile.setText(remark.mobile);
        mCreatedDate.setText(remark.date);
        mStatus.setText(remark.status);
        mRate.setSelectStar(remark.score);
        mContent.setText(remark.content);
        mReplyNum.setText(String.valueOf(remark.total));

        replyList = new ArrayList<>();
        adapter = new ReplyAdapter(this, replyList, R.layout.reply_item);
        // XRecyclerUtils sets up the recycler with a LinearLayoutManager, which lays rows out
        // vertically by default, before the adapter is attached.
        XRecyclerUtils.setupLoadMoreAndRefresh(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);

        params = new HashMap<>();
        // By default a reply answers the remark itself: replytype 1 with touid set to the remark's
        // userId, while commentid stays fixed for the whole screen.
        params.put("commentid", remark.id);
        params.put("touid", remark.userId);
        params.put("replytype", 1);
        replyHint = getResources().getString(R.string.reply);
        // The hint is the reply label joined with the mobile of the person being answered, so it
        // shows who the next submit goes to.
        mInput.setHint(ConcatUtils.concat(replyHint, remark.mobile));

        // The Pager is created last; the refresh in bindListeners is the first code that reads it.
        pager = new Pager();
    }

    private String replyHint;

    @Override
    protected void bindListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting startIndex to 0 makes showReplies clear replyList before it adds the
                // returned page.
                pager.startIndex = 0;
                presenter.loadReplies(remark.id, pager);
            }

            @Override
            public void onLoadMore() {
                // Uses the current startIndex, which showReplies has already moved past the last
                // page shown.
                presenter.loadReplies(remark.id, pager);
            }
        });
        // Starts the first load through onRefresh, so the loading listener has to be set before
        // this call.
        mRecycler.refresh();

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                Reply reply = (Reply) obj;
                // Retargets the next submit at this reply: its author as touid, its id, and
                // replytype 2; these values stay in params until another tap changes them.
                params.put("touid", reply.userId);
                params.put("id", reply.id);
                params.put("replytype", 2);
                mInput.setHint(ConcatUtils.concat(replyHint, reply.mobile));
                focusInput();
                KeyboardUtil.toggleKeyboard(ReplyAct.this);
            }
        });
        // throttleFirst lets through at most one click per second, so a double tap submits only
        // once; bindUntilEvent ends the subscription at DESTROY.
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void value) {
                        submitReply();
                    }
                });
        RxView.clicks(mContainer).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void value) {
                        // A tap on the remark header switches back to answering the remark author
                        // with replytype 1 and restores the matching hint.
                        params.put("touid", remark.userId);
                        params.put("replytype", 1);
                        mInput.setHint(ConcatUtils.concat(replyHint, remark.mobile));
                        focusInput();
                        KeyboardUtil.toggleKeyboard(ReplyAct.this);
                    }
                });
    }

    /**
     * Sends nothing unless the user is logged in and the text is not blank; otherwise it opens
     * login or shows a toast. Valid text is stored under "content", and the loading view is shown
     * before the presenter call.
     */
    private void submitReply() {
        if (!UserManager.getInstance().isLoggedIn()) {// 未登录
            openActivity(LoginAct.class);
            playStartSlideAnim();
            return;
        }
        // Trimming makes input that is only whitespace count as empty.
        String reply = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(reply)) {
            ToastUtil.show(this, R.string.reply_content);
            return;
        }
        params.put("content", reply);
        mLoading.setVisibility(View.VISIBLE);
        presenter.submitReply(params);
    }

    @Override
    protected void initPresenter() {
        presenter = new CommentPresenter(this, this);
    }

    /**
     * Makes the input focusable in touch mode before asking for focus, so that requestFocus can
     * succeed when the user works by touch; callers then toggle the keyboard.
     */
    private void focusInput() {
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
    }

    /**
     * Created once on the first showLoading and reused for every later RxBus post.
     */
    private Crate replyEvent;

    @Override
    public void finish() {
        // Every finish, including the early one in initData, plays the finishing slide animation
        // after super.finish().
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    public void showReplies(List<Reply> replies) {
        // mRecycler is null once the views are unbound, so a callback that arrives late does
        // nothing.
        if (mRecycler == null) return;
        mRecycler.refreshComplete();
        // Example with pageSize 10: a refresh sets startIndex to 0, so a page of 10 replaces the
        // list and startIndex becomes 1; a later page of 4 is appended, is shorter than 10, so
        // no-more is set, and startIndex becomes 2.
        if (pager.startIndex == 0) {
            replyList.clear();
        }
        replyList.addAll(replies);
        if (replies.size() < pager.pageSize) {
            mRecycler.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
        pager.startIndex++;
    }

    @Override
    public void showLoading() {
        // Reloads from the first page, raises the shown reply total by one, clears the input,
        // hides the keyboard, then posts the shared Crate on RxBus for other subscribers.
        mRecycler.refresh();
        remark.total++;
        mReplyNum.setText(String.valueOf(remark.total));
        mInput.setText("");
        KeyboardUtil.hideKeyboard(this);

        if (replyEvent == null) {
            replyEvent = new Crate();
        }
        RxBus.getInstance().post(replyEvent);
    }

    @Override
    public void setLoading(boolean loading) {
        // Only ever hides the loading view that submitReply made visible; the null check covers
        // calls that arrive after unbinding.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }
}
