/*
 * Builds the account tab inside MainAct. It has a header with phone, points, credit score, cash
 * and VIP badge, a row of order-status links, a grid of ten tool shortcuts and a rotating banner.
 * initView asks HomePresenter2 for the mine data and the classify list, and their results come
 * back through the MineView callbacks showMine and showClassifies. initView also builds the tool
 * grid and the floating window, and initListener then wires the throttled clicks, the RxBus
 * subscriptions and the scroll-driven header color. User values come from UserManager in
 * refreshUser on every resume and on Ticket events. Taps in the order row, tool grid and banner go
 * through MainAct.checkLogin before any screen opens.
 */
package com.lordevel.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.lordevel.app.R;
import com.lordevel.app.act.ApplyLoanListAct;
import com.lordevel.app.act.CollectLoanListAct;
import com.lordevel.app.act.LoanRecordAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.SettingAct;
import com.lordevel.app.act.credit.CreditCardAct;
import com.lordevel.app.act.credit.CreditQuerySearchAct;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.FollowWxAct;
import com.lordevel.app.act.me.InviteAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.PointMallAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.act.me.QuestionAct;
import com.lordevel.app.act.me.RecommendProAct;
import com.lordevel.app.act.me.auto.AutoMatchAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.bank.MyCashAct;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.NormalToolAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Cargo;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.bus.holder.WalletHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.MsgCenterDialog;
import com.lordevel.app.imageloader.BannerImageLoader;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.FloatWindow;
import com.lordevel.app.model.Mine;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.NormalTool;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.HomePresenter2;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.MineView;
import com.lordevel.app.widget.FloatImageView;
import com.lordevel.app.widget.TextTopBottomView;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment<HomePresenter2> implements MineView {

    @Bind(R.id.my_setting)
    ImageView mSettingLayout;

    @Bind(R.id.my_msg_center)
    FrameLayout mMsgCenter;

    @Bind(R.id.my_top)
    RelativeLayout mTop;

    @Bind(R.id.my_scroll)
    NestedScrollView mScroll;

    @Bind(R.id.my_loan_desc)
    TextView mOrderLoan;

    @Bind(R.id.my_checking)
    TextView mOrderChecking;

    @Bind(R.id.my_order_withdraw)
    TextView mOrderWithdraw;

    @Bind(R.id.my_repay)
    TextView mOrderRepay;

    @Bind(R.id.my_overdue)
    TextView mOrderOvedue;

    @Bind(R.id.my_pay_off)
    TextView mOrderPayOff;

    @Bind(R.id.my_container)
    FrameLayout mToLogin;

    @Bind(R.id.my_vip_welfare)
    ImageView mWelfare;

    @Bind(R.id.my_phone)
    TextView mPhone;
    @Bind(R.id.my_vip)
    ImageView mVipState;
    @Bind(R.id.my_point)
    TextTopBottomView mGetPoint;
    @Bind(R.id.my_verify_score)
    TextTopBottomView mScore;
    @Bind(R.id.my_cash)
    TextTopBottomView mCash;
    @Bind(R.id.my_service)
    TextView mService;
    @Bind(R.id.my_float)
    FloatImageView mFloat;
    @Bind(R.id.my_status_height)
    View mStatus;
    @Bind(R.id.my_msg_unRead)
    TextView mUnReadMsg;
    @Bind(R.id.my_banner)
    Banner mBanners;
    @Bind(R.id.my_recycler)
    RecyclerView mRecycler;

    /**
     * Built on the first refreshFloat call and reused afterwards. The flags, image view and dialog
     * it holds are those captured at that first call.
     */
    private FloatWindow floatWindow;
    /**
     * Cached logged-in user, assigned only in refreshUser. showMine, refreshVip, refreshWallet and
     * gotoCash read this copy rather than asking UserManager again.
     */
    private User user;
    private ConfirmDialog bankDialog;
    private ConfirmDialog callDialog;
    private List<Classify> classifies;
    private List<NormalTool> tools;
    private NormalToolAdapter toolAdapter;

    /**
     * Created once in initView, so every registerEvents call posts these same instances.
     */
    private Chit toolEvent;
    private Tray orderEvent;
    private boolean alreadyWindow;
    private boolean alreadyFloat;
    /**
     * Pixel value of 60dp, computed in initView. The header background changes at this value and
     * at half of it.
     */
    private int scrollThreshold;
    /**
     * Shared with the floating window through refreshFloat and given its message-click listener in
     * initListener, so it must exist before either of them runs.
     */
    private MsgCenterDialog loadingDialog;
    private MainAct mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainAct) activity;
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new HomePresenter2(this, this);
    }

    @Override
    protected void initView() {
        presenter.loadMine();
        presenter.loadClassify();

        orderEvent = new Tray();
        toolEvent = new Chit();

        scrollThreshold = DensityUtil.dp2px(getContext(), 60.0F);
        loadingDialog = new MsgCenterDialog(getContext());
        mainActivity.setStatusHeight(mStatus);
        registerEvents();
        initTools();
        refreshFloat();
    }

    /**
     * Builds the fixed tool list in display order. The click handler in initListener tells items
     * apart only by their name string resource, so a tool opens a screen only if its name has a
     * matching case there.
     */
    private void initTools() {
        // Four columns, so the ten tools below lay out as three rows of 4, 4 and 2.
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

        tools = new ArrayList<>();
        NormalTool mall = new NormalTool();
        mall.icon = R.mipmap.my_mall;
        mall.name = R.string.my_point_mall;

        NormalTool credit = new NormalTool();
        credit.icon = R.mipmap.my_credit;
        credit.name = R.string.my_credit;

        NormalTool creditCard = new NormalTool();
        creditCard.icon = R.mipmap.my_credit_card;
        creditCard.name = R.string.home_credit;

        NormalTool apply = new NormalTool();
        apply.icon = R.mipmap.my_apply;
        apply.name = R.string.my_apply;

        NormalTool collect = new NormalTool();
        collect.icon = R.mipmap.my_collect;
        collect.name = R.string.collect_list_title;

        NormalTool loanRecord = new NormalTool();
        loanRecord.icon = R.mipmap.my_loan_record;
        loanRecord.name = R.string.loan_record_title;

        NormalTool recommend = new NormalTool();
        recommend.icon = R.mipmap.my_recommend;
        recommend.name = R.string.re_pro_title;

        NormalTool weixin = new NormalTool();
        weixin.icon = R.mipmap.my_weixin;
        weixin.name = R.string.my_weixin;

        NormalTool service = new NormalTool();
        service.icon = R.mipmap.my_service;
        service.name = R.string.my_question;

        NormalTool share = new NormalTool();
        share.icon = R.mipmap.my_share;
        share.name = R.string.my_share;
        // Only the share tool sets special, a second image resource; the other nine leave it
        // unset.
        share.special = R.mipmap.my_mall_new;

        tools.add(mall);
        tools.add(credit);
        tools.add(creditCard);
        tools.add(apply);
        tools.add(collect);
        tools.add(loanRecord);
        tools.add(recommend);
        tools.add(weixin);
        tools.add(service);
        tools.add(share);

        toolAdapter = new NormalToolAdapter(getContext(), tools, R.layout.normal_tool_item);
        mRecycler.setAdapter(toolAdapter);
    }

    /**
     * Runs from initView and every time the tab becomes visible. Each call resets the status bar
     * color and hands MainAct the same FloatWindow instance, which is created only on the first
     * call.
     */
    public void refreshFloat() {
        mainActivity.setStatusBarColor(R.color.colorAccent);
        if (floatWindow == null) {
            floatWindow = new FloatWindow();
            floatWindow.isAlreadyFloat = alreadyFloat;
            floatWindow.isAlreadyWindow = alreadyWindow;
            floatWindow.imageFloat = mFloat;
            floatWindow.proDialog = loadingDialog;
            floatWindow.showType = 3;
        }
        mainActivity.showFloatWindow(floatWindow);
    }

    /**
     * Only posts the current order and tool event objects on RxBus and subscribes to nothing. It
     * runs from initView, whenever the tab is shown again and on every Cargo event.
     */
    private void registerEvents() {
        RxBus.getInstance().post(orderEvent);
        RxBus.getInstance().post(toolEvent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the tab reloads the mine data, shows the float again and reposts
        // the events. Classifies are fetched again only while none have arrived; showClassifies
        // stores even an empty list, so an empty result also stops further fetches.
        if (!hidden) {
            presenter.loadMine();
            refreshFloat();
            if (classifies == null) {
                presenter.loadClassify();
            }
            registerEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    /**
     * A logged-in user gets phone, points, score, unread badge and VIP icon filled from the cached
     * user. Otherwise every header value resets to a placeholder. The cash figure is reset only in
     * the logged-out branch; for a logged-in user, refreshWallet fills it when a WalletHolder
     * event arrives.
     */
    private void refreshUser() {
        if (UserManager.getInstance().isLoggedIn()) {
            user = UserManager.getInstance().getUser();
            mPhone.setText(user.mobile);
            mGetPoint.setTopText(user.balanceGold);
            // The score is turned into text with String.valueOf, so a score of 650 shows as "650".
            mScore.setTopText(String.valueOf(user.creditScore));
            mainActivity.updateBadge(mUnReadMsg);
            refreshVip();
        } else {
            mPhone.setText(R.string.my_login);
            mGetPoint.setTopText("0");
            mScore.setTopText("0");
            mCash.setTopText("0");
            mVipState.setImageResource(R.mipmap.my_vip_no);
        }
    }

    /**
     * Reads the cached user, which is why it is called only from the logged-in branch of
     * refreshUser.
     */
    private void refreshVip() {
        if (user.isVip) {
            mVipState.setImageResource(R.mipmap.my_vip);
        } else {
            mVipState.setImageResource(R.mipmap.my_vip_no);
        }
    }

    /**
     * Each subscription here is made once. The click streams come from
     * ViewClickUtils.throttleClicks tied to this fragment. Two of the RxBus streams last until
     * DESTROY, while the Cargo stream uses bindToLifecycle.
     */
    @Override
    protected void initListener() {
        // Every gated handler returns without navigating when checkLogin reports false.
        ViewClickUtils.throttleClicks(mSettingLayout, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                if (!mainActivity.checkLogin()) {
                    return;
                }
                openActivity(SettingAct.class);
                mainActivity.playStartSlideAnim();
            }
        });

        ViewClickUtils.throttleClicks(mGetPoint, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoPointRule();
            }
        });

        ViewClickUtils.throttleClicks(mMsgCenter, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                if (!mainActivity.checkLogin()) {
                    return;
                }
                openActivity(MsgCenterAct.class);
                mainActivity.playStartSlideAnim();
            }
        });

        ViewClickUtils.throttleClicks(mCash, this).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                gotoCash();
            }
        });

        ViewClickUtils.throttleClicks(mService, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                callService();
            }
        });

        ViewClickUtils.throttleClicks(mScore, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoCreditVerify();
            }
        });

        // Only asks MainAct.checkLogin. Nothing is opened here, whatever it returns.
        ViewClickUtils.throttleClicks(mToLogin, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                mainActivity.checkLogin();
            }
        });

        // The six order links differ only in the status value handed to gotoOrderList: -1, 1, 3,
        // 11, 9 and 13. Each value reaches OrderListAct unchanged.
        ViewClickUtils.throttleClicks(mOrderLoan, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(-1);
            }
        });

        ViewClickUtils.throttleClicks(mOrderChecking, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(1);
            }
        });

        ViewClickUtils.throttleClicks(mOrderWithdraw, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(3);
            }
        });

        ViewClickUtils.throttleClicks(mOrderRepay, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(11);
            }
        });

        ViewClickUtils.throttleClicks(mOrderOvedue, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(9);
            }
        });

        ViewClickUtils.throttleClicks(mOrderPayOff, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOrderList(13);
            }
        });

        ViewClickUtils.throttleClicks(mWelfare, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoVip();
            }
        });

        // A Cargo event reloads the mine data and reposts the order and tool events.
        // bindToLifecycle ends this stream at the fragment event that pairs with the point where
        // the subscription was made.
        RxBus.getInstance().toObservable(Cargo.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Cargo>() {
            @Override
            protected void handle(Cargo cargo) {
                presenter.loadMine();
                registerEvents();
            }
        });

        // A Ticket event rereads the user from UserManager and redraws the header.
        RxBus.getInstance().toObservable(Ticket.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new CatchingSubscriber<Ticket>() {
            @Override
            protected void handle(Ticket ticket) {
                refreshUser();
            }
        });

        // A WalletHolder event redraws the cash figure from the cached user's wallet.
        RxBus.getInstance().toObservable(WalletHolder.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new CatchingSubscriber<WalletHolder>() {
            @Override
            protected void handle(WalletHolder credit) {
                refreshWallet();
            }
        });

        // Login is checked before the item is cast, so a logged-out tap opens nothing. The slide
        // animation after the switch plays whether or not a case matched the tool's name.
        toolAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (!mainActivity.checkLogin()) {
                    return;
                }
                NormalTool tool = (NormalTool) item;
                switch (tool.name) {
                    case R.string.my_credit:
                        openActivity(CreditQuerySearchAct.class);
                        break;
                    case R.string.my_point_mall:
                        openActivity(PointMallAct.class);
                        break;
                    case R.string.my_order:
                        openActivity(OrderListAct.class);
                        break;
                    case R.string.my_apply:
                        openActivity(ApplyLoanListAct.class);
                        break;
                    case R.string.collect_list_title:
                        openActivity(CollectLoanListAct.class);
                        break;
                    case R.string.loan_record_title:
                        openActivity(LoanRecordAct.class);
                        break;
                    case R.string.re_pro_title:
                        openActivity(RecommendProAct.class);
                        break;
                    case R.string.my_weixin:
                        openActivity(FollowWxAct.class);
                        break;
                    case R.string.my_question:
                        openActivity(QuestionAct.class);
                        break;
                    case R.string.my_auto_match:
                        openActivity(AutoMatchAct.class);
                        break;
                    case R.string.home_credit:
                        openActivity(CreditCardAct.class);
                        break;
                    case R.string.my_share:
                        openActivity(InviteAct.class);
                        break;
                }
                mainActivity.playStartSlideAnim();
            }
        });

        // Header background fades in as the content scrolls past the threshold
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            // Runs on every touch event rather than on scroll changes, and returns false so the
            // scroll view still handles the touch itself. If the threshold is 180 px, half of it
            // is 90: scrollY 200 gives colorAccent, 120 gives transparent_main_30 and 60 gives
            // transparent. A value of exactly 180 takes the first branch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int scrollY = mScroll.getScrollY();
                if (scrollY >= scrollThreshold) {
                    mTop.setBackgroundResource(R.color.colorAccent);
                } else if (scrollY <= scrollThreshold && scrollY >= scrollThreshold / 2) {
                    mTop.setBackgroundResource(R.color.transparent_main_30);
                } else {
                    mTop.setBackgroundResource(R.color.transparent);
                }
                return false;
            }
        });

        // Message taps in the dialog are passed straight to MainAct.handleMsgCenter.
        loadingDialog.setListener(new MsgCenterDialog.MsgClickListener() {
            @Override
            public void onMsgClick(MsgCenter data) {
                mainActivity.handleMsgCenter(data);
            }
        });
    }

    /**
     * The status goes out as the "status" int extra; for example, the repay link sends 11.
     */
    private void gotoOrderList(int status) {
        if (!mainActivity.checkLogin()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        openActivityWithExtras(OrderListAct.class, bundle);
        mainActivity.playStartSlideAnim();
    }

    /**
     * Reached from the points counter in the header, behind the same login check as the other
     * gated screens.
     */
    private void gotoPointRule() {
        if (!mainActivity.checkLogin()) {
            return;
        }
        openActivity(PointRuleAct.class);
        mainActivity.playStartSlideAnim();
    }

    /**
     * Asks for CALL_PHONE at runtime before showing the call confirmation; this path has no login
     * check. A refusal shows a toast and stops. The answer is ignored if the fragment is destroyed
     * before it arrives.
     */
    private void callService() {
        RxPermissions.getInstance(getContext())
                .request(new String[]{"android.permission.CALL_PHONE"})
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Boolean>() {
                    @Override
                    public void handle(Boolean granted) {
                        if (!granted) {
                            ToastUtil.show(getContext(), R.string.question_call_permission);
                            return;
                        }
                        dialCall();
                    }
                });
    }

    /**
     * The dialog and its listener are built once and reused on later taps. Yes dials through
     * AppUtils.callPhone and plays the slide animation, and no does nothing.
     */
    private void dialCall() {
        if (callDialog == null) {
            callDialog = new ConfirmDialog(getContext());
            callDialog.setContentRes(R.string.question_dialog_content);
            callDialog.setYesRes(R.string.question_dialog_sure);
            callDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onYes() {
                    AppUtils.callPhone("4000000000", getContext());
                    mainActivity.playStartSlideAnim();
                }

                @Override
                public void onNo() {
                }
            });
        }
        callDialog.show();
    }

    /**
     * Reads balanceAmount from the cached user's wallet, so it relies on refreshUser having set
     * user first.
     */
    public void refreshWallet() {
        mCash.setTopText(user.wallet.balanceAmount);
    }

    private void gotoVip() {
        if (!mainActivity.checkLogin()) {
            return;
        }
        openActivity(VipCenterAct.class);
        mainActivity.playStartSlideAnim();
    }

    /**
     * Only isBank equal to 1 opens MyCashAct. Any other value, for example 0, shows the bank
     * dialog instead.
     */
    private void gotoCash() {
        if (!mainActivity.checkLogin()) {
            return;
        }
        if (user.isBank != 1) {
            showBankDialog();
        } else {
            openActivity(MyCashAct.class);
            mainActivity.playStartSlideAnim();
        }
    }

    /**
     * The dialog object is reused, but its text and listener are set again on every call. Yes
     * opens AddBankAct.
     */
    private void showBankDialog() {
        if (bankDialog == null) {
            bankDialog = new ConfirmDialog(getActivity());
        }
        bankDialog.setContentRes(R.string.my_bank_verify);
        bankDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onYes() {
                openActivity(AddBankAct.class);
                mainActivity.playStartSlideAnim();
            }

            @Override
            public void onNo() {
            }
        });
        bankDialog.show();
    }

    private void gotoCreditVerify() {
        if (!mainActivity.checkLogin()) {
            return;
        }
        openActivity(CreditVerifyAct.class);
        mainActivity.playStartSlideAnim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 returning RESULT_OK switches MainAct to its search tab. Any other
        // result goes only to the superclass.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ((MainAct) getActivity()).selectSearchTab();
        }
    }

    @Override
    public void showMine(Mine mine) {
        // Copies showTelecom onto the cached user. If no user has been cached yet, for example
        // when logged out or before the first resume, the value is dropped.
        if (user != null) {
            user.showTelecom = mine.showTelecom;
        }
    }

    @Override
    public void showClassifies(List<Classify> classify) {
        // The list is stored before the size check, so onHiddenChanged sees it as loaded even when
        // it is empty. An empty list leaves the banner untouched.
        classifies = classify;
        int size = classifies.size();
        if (size <= 0) {
            return;
        }
        mBanners.setVisibility(View.VISIBLE);
        int screenHeight = ScreenUtil.getScreenHeight(getActivity());
        // The banner height is 7/30 of the screen height, multiplied before dividing: 1920 px
        // gives 13440 / 30 = 448 px.
        int height = screenHeight * 7 / 30;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.topMargin = DensityUtil.dp2px(getContext(), 20.0F);
        mBanners.setLayoutParams(params);
        mBanners.setBannerStyle(1);
        mBanners.setImageLoader(new BannerImageLoader());
        mBanners.setImages(classifies);
        // Each slide stays 5000 ms before the next one.
        mBanners.setDelayTime(5000);
        mBanners.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (!mainActivity.checkLogin()) {
                    return;
                }
                // position indexes the list stored in classifies, which is the same list the
                // banner was given in setImages.
                Classify classify = classifies.get(position);
                mainActivity.handleClassify(classify);
            }
        });
        mBanners.start();
        // Autoplay starts only with two or more images. A single image stays still after start.
        if (size > 1) {
            mBanners.startAutoPlay();
        }
    }
}
