/*
 * Shows the user's invite counts, invite records and a rank list, and shares an invite link.
 * initData wires both lists to their adapters, then starts the share-info and invite-data requests
 * one after the other without waiting. bindInvite fills the counters and records and shows at most
 * three ranks, keeping the full list in rankSource for the bill button. Sharing needs storage
 * permission and a loaded shareInfo; if that request has not succeeded yet, the tap only starts it
 * again.
 */
package com.lordevel.app.act.me;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.InviteRankAdapter;
import com.lordevel.app.adapter.InviteRecordAdapter;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ShareDialog;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Invite;
import com.lordevel.app.model.InviteRank;
import com.lordevel.app.model.InviteRecord;
import com.lordevel.app.model.Share;
import com.lordevel.app.model.ShareInfo;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteAct extends BaseAct {
    @Bind(R.id.invite_reward_bill)
    TextView mRankBill;
    @Bind(R.id.invite_rank)
    RecyclerView mRankRecycler;
    @Bind(R.id.invite_record)
    RecyclerView mRecordRecycler;
    @Bind(R.id.invite_btn)
    TextView mInvite;
    @Bind(R.id.invite_apply)
    ImageView mApply;
    @Bind(R.id.invite_rule)
    ImageView mRule;
    @Bind(R.id.invite_people)
    TextView mPeople;
    @Bind(R.id.invite_point_reward)
    TextView mPointReward;

    /**
     * rankList is what the adapter shows; rankSource keeps the full server list and stays null
     * until the invite data arrives.
     */
    private List<InviteRank> rankList, rankSource;
    private InviteRankAdapter rankAdapter;
    private List<InviteRecord> recordList;
    private InviteRecordAdapter recordAdapter;
    private ShareDialog shareDialog;
    /**
     * Built by loadShareInfo; null until that request succeeds.
     */
    private ShareInfo shareInfo;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.invite_title);

        // 邀请账单
        rankList = new ArrayList<>();
        // The adapters hold these list instances, so later code changes the lists in place and
        // calls notifyDataSetChanged rather than replacing them.
        rankAdapter = new InviteRankAdapter(this, rankList, R.layout.invite_item_reward);
        mRankRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRankRecycler.setAdapter(rankAdapter);
        // 邀请记录
        recordList = new ArrayList<>();
        recordAdapter = new InviteRecordAdapter(this, recordList, R.layout.invite_item_record);
        mRecordRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecordRecycler.setAdapter(recordAdapter);

        loadShareInfo();
        loadInviteData();
    }

    /**
     * No presenter; both requests go straight through ApiServiceFactory.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void bindListeners() {
        // 查看邀请账单
        ViewClickUtils.throttleClicks(mRankBill, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                if (rankSource == null) return;
                // Example: with 5 ranks the list shows 3; this tap clears it, refills all 5 and
                // hides the button, which has nothing more to reveal.
                rankList.clear();
                rankList.addAll(rankSource);
                rankAdapter.notifyDataSetChanged();
                mRankBill.setVisibility(View.GONE);
            }
        });
        // The invite button and the apply image both lead to the same share flow.
        ViewClickUtils.throttleClicks(mInvite, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                shareWithPermission();
            }
        });
        ViewClickUtils.throttleClicks(mApply, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                shareWithPermission();
            }
        });
        ViewClickUtils.throttleClicks(mRule, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openActivity(InviteRuleAct.class);
                playStartSlideAnim();
            }
        });
    }

    private void shareWithPermission() {
        // Only storage is requested; a denial shows a toast instead of the dialog.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Boolean>() {
                    @Override
                    protected void handle(Boolean aBoolean) {
                        if (aBoolean) {
                            showShareDialog();
                        } else {
                            ToastUtil.show(InviteAct.this, R.string.main_per_storage, true);
                        }
                    }
                });
    }

    private void showShareDialog() {
        // A missing shareInfo starts a new fetch and returns, so the user must tap again once it
        // has loaded.
        if (shareInfo == null) {
            loadShareInfo();
            return;
        }
        // The dialog is made once and reused.
        if (shareDialog == null)
            shareDialog = new ShareDialog(this);

        // Logo and activity are set on every show because loadShareInfo builds a fresh ShareInfo
        // whenever it succeeds.
        shareInfo.drawable = R.mipmap.icon_logo;

        shareInfo.activity = this;
        shareDialog.setShareInfo(shareInfo);
        shareDialog.show();
    }

    private void loadInviteData() {
        ApiServiceFactory.create(CertificationService.class)
                .getInviteRankList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((HttpResult<Invite>) response);
                    }

                    public void handleResult(HttpResult<Invite> result) {
                        bindInvite(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    private void bindInvite(Invite invite) {
        mPeople.setText(invite.info.inviteNum);
        mPointReward.setText(invite.info.goldNum);

        // Appends to the list; loadInviteData runs only from initData, so entries are not
        // duplicated.
        recordList.addAll(invite.records);
        recordAdapter.notifyDataSetChanged();

        // The full list is kept for the bill button; only the first three go into rankList now.
        rankSource = invite.ranks;
        // 邀请账单榜，最多先显示前3条
        int length = rankSource.size();
        // Example: 2 ranks are all shown; 7 ranks show entries 0 to 2, and the loop stops at i ==
        // 3.
        if (length <= 3) {
            rankList.addAll(rankSource);
            rankAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < length; i++) {
                if (i >= 3) break;
                rankList.add(rankSource.get(i));
            }
            rankAdapter.notifyDataSetChanged();
        }
    }

    private void loadShareInfo() {
        ApiServiceFactory.create(CertificationService.class)
                .getShareInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((HttpResult<Share>) response);
                    }

                    public void handleResult(HttpResult<Share> result) {
                        shareInfo = new ShareInfo();
                        shareInfo.title = result.data.shareTitle;
                        shareInfo.content = result.data.shareContent;
                        // The invite link is shareUrl with the user's mobile appended as the
                        // inviteMobile query parameter, read when the response arrives.
                        shareInfo.url = result.data.shareUrl + "?inviteMobile=" + UserManager.getInstance().getUser().mobile;
                    }

                    // No loading indicator for this request.
                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite;
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
