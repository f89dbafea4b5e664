package com.lordevel.app.act.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.fragment.SystemFragment;
import com.lordevel.app.fragment.WelfareFragment;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.UnReadMsg;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.MsgPresenter;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.OptionalView;

/**
 * 消息中心：系统消息和福利通知两个标签，共用一个容器。标签上显示各自的未读数。
 */
public class MsgCenterAct extends BaseAct<MsgPresenter> implements OptionalView {

    @Bind(R.id.msg_center_system)
    TextView mSystem;
    @Bind(R.id.msg_center_system_count)
    TextView mSystemCount;
    @Bind(R.id.msg_center_welfare)
    TextView mWelfare;
    @Bind(R.id.msg_center_welfare_count)
    TextView mWelfareCount;

    private Fragment systemFragment;
    private Fragment welfareFragment;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.msg_center;
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgPresenter(this, this);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.msg_center_title);
        user = UserManager.getInstance().getUser();
        showCounts();
        // 默认显示系统消息
        showSystem();
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mSystem, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showSystem();
            }
        });
        ViewClickUtils.throttleClicks(mWelfare, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showWelfare();
            }
        });
    }

    private void showSystem() {
        mSystem.setTextColor(getResources().getColor(R.color.colorAccent));
        mWelfare.setTextColor(getResources().getColor(R.color.black));
        if (systemFragment == null) {
            systemFragment = SystemFragment.newInstance();
        }
        switchFragment(systemFragment, R.id.msg_center_container);
    }

    private void showWelfare() {
        mSystem.setTextColor(getResources().getColor(R.color.black));
        mWelfare.setTextColor(getResources().getColor(R.color.colorAccent));
        if (welfareFragment == null) {
            welfareFragment = WelfareFragment.newInstance();
        }
        switchFragment(welfareFragment, R.id.msg_center_container);
    }

    /**
     * 未读数为 0 时隐藏角标
     */
    private void showCounts() {
        showCount(mSystemCount, user.systemNum);
        showCount(mWelfareCount, user.welfareNum);
    }

    private void showCount(TextView countView, int count) {
        if (count <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * 标记消息已读
     *
     * @param id      消息id
     * @param typeMsg 消息类型
     * @param isSystem 1：系统消息，0：福利通知，对应标签的未读数减一
     */
    public void markRead(int id, int typeMsg, int isSystem) {
        presenter.markMsgRead(id, typeMsg);
        if (isSystem == 1) {
            if (user.systemNum > 0) user.systemNum--;
        } else {
            if (user.welfareNum > 0) user.welfareNum--;
        }
        UserManager.getInstance().persist();
        showCounts();
        RxBus.getInstance().post(new Ticket());
    }

    /**
     * 重新获取未读数
     */
    public void refreshMessages() {
        ApiServiceFactory.create(CertificationService.class)
                .getUnReadMsg()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<UnReadMsg>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<UnReadMsg>>() {
                    @Override
                    public void onSuccess(HttpResult<UnReadMsg> result) {
                        user.systemNum = result.data.systemNum;
                        user.welfareNum = result.data.welfareNum;
                        UserManager.getInstance().persist();
                        RxBus.getInstance().post(new Ticket());
                        // 视图已解绑时不再刷新
                        if (mSystemCount == null) return;
                        showCounts();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
