/*
 * Runs the task screen where the user earns coins. Each task row (face verification, profile,
 * operator, bank card, Wx follow, card applications) is marked finished from the cached User's
 * flags, and tapping an unfinished row opens the screen that completes it. initView reads the User
 * from UserManager and asks UserInfoPresenter for share data, user info and sign-in history; the
 * UserInfoView callbacks below (showShare, showUser, showSignResult, showSignInfo, refresh) apply
 * those results. The daily sign-in state lives in the user's isSignIn flag and in the day count
 * held as text in mSignDays, which onGiftClick and showSignInfo parse back to an int. Results from
 * child activities and RxBus events update rows after the screen is shown.
 */
package com.lordevel.app.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.act.me.FollowWxAct;
import com.lordevel.app.act.me.MyPointAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.operator.OperatorAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Pouch;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.RuleDialog;
import com.lordevel.app.dialog.RuleGitDialog;
import com.lordevel.app.dialog.ShareDialog;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Share;
import com.lordevel.app.model.ShareInfo;
import com.lordevel.app.model.SignInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.UserInfoPresenter;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.UserInfoView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * <p>Description 攻略页面<br>
 */

public class RuleFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView {
    //人脸认证
    @Bind(R.id.rule_verified)
    TextView mVerified;
    //用户信息完成
    @Bind(R.id.rule_user_info)
    TextView mInfo;
    //申请卡片
    @Bind(R.id.rule_apply)
    TextView mApply;
    //文字描述
    @Bind(R.id.rule_apply_text)
    TextView mApplyText;
    //邀请好友
    @Bind(R.id.rule_invite)
    TextView mInvite;
    //邀请好友描述
    @Bind(R.id.rule_invite_text)
    TextView mInviteText;
    //邀请奖励
    @Bind(R.id.rule_invite_desc)
    TextView mInviteDesc;
    //运营商认证
    @Bind(R.id.rule_operator)
    TextView mOperator;
    //关联银行卡
    @Bind(R.id.rule_bank)
    TextView mBank;
    //关注公众号
    @Bind(R.id.rule_wx)
    TextView mWx;
    //签到天数
    @Bind(R.id.rule_sign_days)
    TextView mSignDays;
    //领取金币
    @Bind(R.id.rule_get_coin)
    TextView mGetCoin;
    //签到容器
    @Bind(R.id.rule_sign_container)
    LinearLayout mContainer;
    //礼包容器
    @Bind(R.id.rule_gift_container)
    LinearLayout mGiftCon;
    //礼包
    @Bind(R.id.rule_gift)
    ImageView mGift;
    //邀请好友
    @Bind(R.id.rule_invite_friend)
    TextView mInviteFriend;
    //记录
    @Bind(R.id.rule_record)
    TextView mRecord;
    //loading
    @Bind(R.id.rule_loading)
    LoadingView mLoading;
    //分享dialog
    private ShareDialog shareDialog;
    //分享信息
    private ShareInfo shareInfo;
    //申请张数
    private int applyNum;
    //res
    private Resources resources;
    //用户
    private User user;
    //baseact
    private BaseAct baseAct;
    //签到dialog
    private RuleDialog signDialog;
    //礼包dialog
    private RuleGitDialog giftDialog;

    public static RuleFragment newInstance() {
        return new RuleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rule_fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new UserInfoPresenter(this, this);
    }

    @Override
    protected void initView() {
        baseAct = (BaseAct) getActivity();
        shareDialog = new ShareDialog(getContext());
        // shareInfo stays null until showShare runs, and handleStoragePermission does nothing
        // while it is null.
        presenter.loadShare();
        //用户信息
        presenter.loadUserInfo();
        resources = getResources();
        // Shows 0/10 until showUser replaces it with the real count.
        String applyText = ConcatUtils.concat(resources.getString(R.string.rule_apply), "0/10", resources.getString(R.string.rule_apply_));
        mApplyText.setText(applyText);
        // Later handlers write isSignIn, isTelecom and isNewApply on this object, but only the
        // operator handler calls persist afterwards.
        user = UserManager.getInstance().getUser();
        //banner邀请
        String text = "";
        String invite = "";
        // A VIP user gets the VIP invite text and +2000, and anyone else gets +1000; both values
        // are fixed here.
        if (user.isVip) {
            text = resources.getString(R.string.rule_invite_vip);
            invite = "+2000";
        } else {
            text = resources.getString(R.string.rule_invite);
            invite = "+1000";
        }
        mInviteText.setText(text);
        mInviteDesc.setText(invite);
        //人脸识别
        if (user.verified == 1) {
            // Each row is marked finished only when its flag equals exactly 1; any other value
            // leaves the layout's default style.
            setCompletedStyle(mVerified);
        }
        //用户信息
        if (user.isComplete == 1) {
            setCompletedStyle(mInfo);
        }
        //运营商认证
        if (user.isTelecom == 1) {
            setCompletedStyle(mOperator);
        }
        //关注公众号
        if (user.isWx == 1) {
            setCompletedStyle(mWx);
        }
        //关联银行卡
        if (user.isBank == 1) {
            setCompletedStyle(mBank);
        }
        //签到
        presenter.loadSignHistory();
        signDialog = new RuleDialog(getContext());
        //是否显示领取
        updateSignButton();
    }

    /**
     * 签到按钮
     */
    private void updateSignButton() {
        // Only isSignIn == 1 shows the claimed state; the button stays tappable either way, and
        // onSignClick decides what a tap does.
        if (user.isSignIn == 1) {
            mGetCoin.setText(R.string.rule_has_get_gold);
            mGetCoin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rule_has_get, 0, 0, 0);
            mGetCoin.setBackgroundResource(R.drawable.shape_sigined_1);
            mGetCoin.setTextColor(getResources().getColor(R.color.text_gray_small));
        } else {
            mGetCoin.setText(R.string.rule_get_gold);
            mGetCoin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rule_get, 0, 0, 0);
            mGetCoin.setBackgroundResource(R.drawable.shape_sigin_1);
            mGetCoin.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 完成的样式
     */
    private void setCompletedStyle(TextView text) {
        // Only text and background change; the row's click handler still fires and relies on the
        // user flags to do nothing.
        text.setText(R.string.rule_finish);
        text.setBackgroundResource(R.drawable.shape_rule_completed_border_15);
    }

    @Override
    protected void initListener() {
        //签到
        ViewClickUtils.throttleClicks(mGetCoin, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                onSignClick();
            }
        });
        //金币记录
        ViewClickUtils.throttleClicks(mRecord, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openActivity(MyPointAct.class);
                baseAct.playStartSlideAnim();
            }
        });
        //礼包
        ViewClickUtils.throttleClicks(mGiftCon, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                onGiftClick();
            }
        });
        //申请卡片
        ViewClickUtils.throttleClicks(mApply, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                onApplyClick();
            }
        });
        //人脸识别
        ViewClickUtils.throttleClicks(mVerified, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                onVerifyClick();
            }
        });
        //用户信息
        ViewClickUtils.throttleClicks(mInfo, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                onInfoClick();
            }
        });
        //邀请好友
        ViewClickUtils.throttleClicks(mInvite, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                onInviteClick();
            }
        });
        //运营商
        ViewClickUtils.throttleClicks(mOperator, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                onOperatorClick();
            }
        });
        //关联银行卡
        ViewClickUtils.throttleClicks(mBank, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                onBankClick();
            }
        });
        //关联微信
        ViewClickUtils.throttleClicks(mWx, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                onWxClick();
            }
        });
        //邀请好友
        ViewClickUtils.throttleClicks(mInviteFriend, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // AppUtils appends the session parameters before the page opens in WebViewAct
                // under the url key.
                String inviteUrl = "https://m.app.example/appPage/invite.html";
                String url = AppUtils.appendSessionParams(inviteUrl);
                Bundle bun = new Bundle();
                bun.putString("url", url);
                openActivityWithExtras(WebViewAct.class, bun);
                baseAct.playStartSlideAnim();
            }
        });
        //认证运营商成功
        RxBus.getInstance().toObservable(Pouch.class).compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Pouch>() {
                    @Override
                    protected void handle(Pouch pouch) {
                        // The flag is set on the cached user and persisted before the row is
                        // restyled, and this subscription ends at DESTROY.
                        RuleFragment.this.user.isTelecom = 1;
                        //用户本地存储
                        UserManager.getInstance().persist();
                        setCompletedStyle(mOperator);
                    }
                });

        //更新用户信息
        RxBus.getInstance().toObservable(Ticket.class).compose(this.bindToLifecycle())
                .subscribe(new CatchingSubscriber<Ticket>() {
                    @Override
                    protected void handle(Ticket ticket) {
                        // Re-checks isComplete on the cached user field rather than on any data
                        // carried by the Ticket; bindToLifecycle ends the subscription at the
                        // matching lifecycle event.
                        updateUserInfo(user);
                    }
                });
    }

    //签到
    private void onSignClick() {
        // Checks only the local flag, which showSignInfo sets to 1 after a successful sign-in, so
        // a second tap shows the toast without sending a request.
        if (user.isSignIn == 1) {
            ToastUtil.show(getContext(), R.string.my_signed);
            return;
        }
        presenter.loadSignInfo();
    }


    //关联银行卡
    private void onBankClick() {
        if (user.isBank == 1) {
            return;
        }
        // Request code 0 is shared with the verify and Wx launches; onActivityResult tells them
        // apart by result code: 2 for verify, 3 for bank, 4 for Wx.
        startActivityForResult(new Intent(getContext(), AddBankAct.class), 0);
        baseAct.playStartSlideAnim();
    }

    //运营商认证
    private void onOperatorClick() {
        // An unverified user is sent to face verification first, whatever the operator flag says;
        // only a verified user without isTelecom == 1 reaches OperatorAct.
        if (user.verified != 1) {
            onVerifyClick();
        } else if (user.isTelecom == 1) {
            return;
        } else {
            openActivity(OperatorAct.class);
            baseAct.playStartSlideAnim();
        }
    }


    //关联微信
    private void onWxClick() {
        // Unlike the bank and verify rows, this launches even when isWx is already 1.
        startActivityForResult(new Intent(getContext(), FollowWxAct.class), 0);
        baseAct.playStartSlideAnim();
    }

    //邀请好友
    private void onInviteClick() {
        // Sharing needs the storage permission. The granted Boolean goes to
        // handleStoragePermission, and the request is dropped at DESTROY.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this.getContext()).request(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Boolean>() {
                    @Override
                    protected void handle(Boolean t) {
                        handleStoragePermission(t);
                    }
                });
    }

    //处理分享存储权限
    private void handleStoragePermission(Boolean granted) {
        if (!granted) {
            ToastUtil.show(this.getContext(), R.string.main_per_storage, true);
            return;
        }
        // shareInfo is null until showShare has run, so a tap before the share data arrives does
        // nothing.
        if (shareInfo == null) {
            return;
        }
        // The logo and the current activity are filled in on each share, on top of the title,
        // content and url set by showShare.
        shareInfo.drawable = R.mipmap.icon_logo;
        shareInfo.activity = this.getActivity();
        shareDialog.setShareInfo(shareInfo);
        shareDialog.show();
    }

    /**
     * 用户信息
     */
    private void onInfoClick() {
        if (user.isComplete == 1) {
            return;
        }
        openActivity(PersonalAct.class);
        baseAct.playStartSlideAnim();
    }

    /**
     * 人脸识别
     */
    private void onVerifyClick() {
        if (user.verified == 1) {
            return;
        }
        Intent intent = new Intent(getContext(), FaceIDCardAct.class);
        startActivityForResult(intent, 0);
        baseAct.playStartSlideAnim();
    }

    /**
     * 申请卡片
     */
    private void onApplyClick() {
        // CLEAR_TOP brings an existing MainAct forward and closes the activities above it.
        // position 1 is passed as an extra, and the finish animation is used because this screen
        // is left behind.
        Intent intent = new Intent(getContext(), MainAct.class);
        intent.putExtra("position", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        baseAct.playFinishSlideAnim();
    }

    //礼包
    private void onGiftClick() {
        // The day count is read back from mSignDays, so that text must be the plain integer
        // written by showSignDays. presenter.signIn() runs only for a complete week with today
        // already signed.
        int days = Integer.parseInt(mSignDays.getText().toString());
        if (isSignWeekComplete(days)) {
            presenter.signIn();
        } else {
            ToastUtil.show(getContext(), R.string.rule_day_7_no);
        }
    }

    //签到成功
    @Override
    public void showSignInfo(SignInfo signInfo) {
        //成功toast
        Resources res = getResources();
        // For example, a score of 5 joins the sign_success string, 5 and the point_ string into
        // one toast.
        String signSuccess = ConcatUtils.concat(res.getString(R.string.sign_success), signInfo.score, res.getString(R.string.point_));
        ToastUtil.show(getContext(), signSuccess);
        //签到按钮
        user.isSignIn = 1;
        //更新签到按钮
        updateSignButton();
        //更新签到天数
        int days = Integer.parseInt(mSignDays.getText().toString());
        // isSignIn is already 1 at this point, so a shown count of 6 becomes 7, and showSignDays
        // treats the week as complete.
        days++;
        showSignDays(days, signInfo.isGetGift);
        //更新金币
        RxBus.getInstance().post(new Tray());
    }

    /**
     * 是否满足一周签到
     */
    private boolean isSignWeekComplete(int days) {
        mLoading.setVisibility(View.GONE);
        // Every call hides mLoading as a side effect. The result is true only for a nonzero
        // multiple of 7 on a day already signed: 14 with a sign-in gives true, while 7 without a
        // sign-in, or 0, gives false.
        return days % 7 == 0 && user.isSignIn == 1 && days != 0;
    }

    @Override
    public void showSignResult(SignInfo info) {
        // Only the dialog text is set here; showSignDialog shows the dialog later.
        signDialog.setContent(info.desc);
        showSignDays(info.days, info.isGetGift);
    }

    /**
     * 更新签到天数和礼包
     */
    public void showSignDays(int days, int state) {
        mSignDays.setText(String.valueOf(days));
        int current;
        // A complete week sets current to 6, which the decrement below turns into 5, so cells 0 to
        // 5 show as signed. Otherwise current is days % 7 minus 1: 10 days gives 3 and then 2,
        // which marks cells 0 to 2, and 7 days before today's sign-in gives -1, which marks none.
        if (isSignWeekComplete(days)) {
            current = 6;
            // State 0 loads the luck gift picture through the image loader; any other state shows
            // the plain gift image.
            if (state == 0) {
                //可领取礼包图
                ImageInfo info = new ImageInfo();
                info.context = getContext();
                info.imageView = mGift;
                info.drawable = R.mipmap.rule_gift_luck;
                ImageLoaderFactory.createLoader().loadDrawableTarget(info);
            } else {
                mGift.setImageResource(R.mipmap.rule_gift);
            }
        } else {
            current = days % 7;
            //礼包
            mGift.setImageResource(R.mipmap.rule_gift);
        }
        --current;
        //已签逻辑
        for (int i = 0, len = mContainer.getChildCount(); i < len; i++) {
            // Each child of mContainer must be a LinearLayout whose first child is a TextView, or
            // these casts throw.
            LinearLayout linear = (LinearLayout) mContainer.getChildAt(i);
            TextView text = (TextView) linear.getChildAt(0);
            if (i <= current) {
                text.setText(R.string.rule_signed);
                //设置上面icon
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.rule_sign, 0, 0);
            } else {
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.rule_sign_no, 0, 0);
                text.setText(R.string.rule_sign_no);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the row's style changes here; the user flags that the click handlers check are left
        // as they were.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 2:
                        //人脸返回
                        setCompletedStyle(mVerified);
                        break;
                    case 3:
                        //银行卡
                        setCompletedStyle(mBank);
                        break;
                    case 4:
                        //关注微信
                        setCompletedStyle(mWx);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void showShare(Share t) {
        shareInfo = new ShareInfo();
        shareInfo.title = t.shareTitle;
        shareInfo.content = t.shareContent;
        // The invite link is the server url with the current user's mobile appended as the
        // inviteMobile query parameter.
        shareInfo.url = t.shareUrl + "?inviteMobile=" + UserManager.getInstance().getUser().mobile;
    }


    @Override
    public void showUser(User user) {
        // A count of 10 or more shows 10/10 and marks the apply row finished, while 3 shows 3/10.
        // Only isNewApply is copied onto the cached user.
        applyNum = user.applyNum;
        this.user.isNewApply = user.isNewApply;
        if (applyNum >= 10) {
            String applyText = ConcatUtils.concat(resources.getString(R.string.rule_apply), "10/10", resources.getString(R.string.rule_apply_));
            mApplyText.setText(applyText);
            setCompletedStyle(mApply);
        } else {
            String applyText = ConcatUtils.concat(resources.getString(R.string.rule_apply), applyNum, "/10", resources.getString(R.string.rule_apply_));
            mApplyText.setText(applyText);
        }
    }

    public void updateUserInfo(User user) {
        if (user.isComplete == 1) {
            setCompletedStyle(mInfo);
        }
    }

    //领取礼包成功
    @Override
    public void refresh() {
        // Posts Tray as the sign-in success path does, then resets the gift to the plain image.
        RxBus.getInstance().post(new Tray());
        //gift
        mGift.setImageResource(R.mipmap.rule_gift);
        //gift dialog
        if (null == giftDialog) {
            // The dialog is created once and reused on later claims.
            giftDialog = new RuleGitDialog(getContext());
        }
        giftDialog.show();
        // Dismisses the gift dialog after one second; the timer is dropped if the fragment is
        // destroyed first.
        Observable.timer(1L, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Long>() {
                    @Override
                    public void handle(Long aLong) {
                        giftDialog.dismiss();
                    }
                });
    }


    /**
     * dialog显示
     */
    public void showSignDialog() {
        // signDialog is created in initView, so this must not be called before initView has run.
        signDialog.show();
    }
}
