/*
 * Shows the VIP screen: the user's membership state and pay button, buttons leading to the
 * refusal, blacklist, contact, operator and loan-application screens, and a strip of member
 * avatars that advances one step every five seconds. initView reads the arguments and the user,
 * sets the VIP state and builds the avatar strip, which then starts the timer. initListener wires
 * the click handlers, re-reads the VIP state whenever a Ticket arrives on RxBus, and slides the
 * pay button according to the touch direction on mNestScroll. currentIndex is shared between the
 * strip build and each timer tick. The timer, the loan request and the Ticket subscription all end
 * when the fragment is destroyed.
 */
package com.lordevel.app.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.model.VipDynamic;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.widget.VipScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class VipFragment extends BaseFragment {

    @Bind(R.id.vip_welfare)
    TextView mWelfare;
    @Bind(R.id.vip_apply_now)
    LinearLayout mApplyNow;
    @Bind(R.id.vip_blackList)
    TextView mBlackList;
    @Bind(R.id.vip_contact)
    TextView mContact;
    @Bind(R.id.vip_operator)
    TextView mOperator;
    @Bind(R.id.vip_pro_apply)
    TextView mProApply;
    @Bind(R.id.vip_refuse)
    LinearLayout mRefuse;
    @Bind(R.id.vip_mobile)
    TextView mMobile;
    @Bind(R.id.vip_end)
    TextView mEnd;
    @Bind(R.id.vip_nest_scroll)
    NestedScrollView mNestScroll;
    @Bind(R.id.vip_back)
    ImageView mBack;
    @Bind(R.id.vip_pay)
    ImageView mPay;
    @Bind(R.id.vip_scroll)
    VipScrollView mScroll;
    @Bind(R.id.vip_container)
    LinearLayout mVipCon;
    @Bind(R.id.vip_dynamic_name)
    TextView mName;
    @Bind(R.id.vip_dynamic_date)
    TextView mDate;

    /**
     * Captured once in initView. refreshVipState, gotoPay and animatePayButton all read this
     * object rather than asking UserManager again.
     */
    private User user;
    /**
     * When false, mBack is shown and a tap on it finishes the host activity.
     */
    private boolean isMain;
    private BaseAct activity;

    // 默认居中
    private int currentIndex = 2;

    // vip动态
    private List<VipDynamic> dynamics;

    /**
     * The flag goes into the arguments bundle, which Android keeps when it recreates the fragment,
     * rather than into a field.
     */
    public static VipFragment newInstance(boolean isMain) {
        VipFragment vipFragment = new VipFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMain", isMain);
        vipFragment.setArguments(args);
        return vipFragment;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_fragment;
    }

    @Override
    protected void initView() {
        activity = (BaseAct) getActivity();

        user = UserManager.getInstance().getUser();
        isMain = getArguments().getBoolean("isMain", false);

        if(!isMain) mBack.setVisibility(View.VISIBLE);
        // 如果已是vip，不显示开通会员按钮
        refreshVipState();

        // vip动态
        initDynamics();
    }

    /**
     * Builds a fixed list of fifteen entries: ten sample members, then the first five again. Entry
     * 12 therefore shows the same avatar as entry 2, so the strip can jump back from 12 to 2
     * without a visible change. One ImageView per entry is added to mVipCon in list order, and
     * scrollToNextItem depends on that when it reads dynamics.get(i) for child i.
     */
    private void initDynamics() {

        dynamics = new ArrayList<>();

        VipDynamic vipDynamic = new VipDynamic();
        vipDynamic.image = R.mipmap.vip_img_1;
        vipDynamic.name = "小星星";
        vipDynamic.time = "3分钟前";

        VipDynamic vipDynamic1 = new VipDynamic();
        vipDynamic1.image = R.mipmap.vip_img_2;
        vipDynamic1.name = "130****0001";
        vipDynamic1.time = "5分钟前";

        VipDynamic vipDynamic2 = new VipDynamic();
        vipDynamic2.image = R.mipmap.vip_img_3;
        vipDynamic2.name = "sam";
        vipDynamic2.time = "26分钟前";

        VipDynamic vipDynamic3 = new VipDynamic();
        vipDynamic3.image = R.mipmap.vip_img_4;
        vipDynamic3.name = "demo0101";
        vipDynamic3.time = "48分钟前";

        VipDynamic vipDynamic4 = new VipDynamic();
        vipDynamic4.image = R.mipmap.vip_img_5;
        vipDynamic4.name = "小蜜蜂";
        vipDynamic4.time = "1小时前";

        VipDynamic vipDynamic5 = new VipDynamic();
        vipDynamic5.image = R.mipmap.vip_img_6;
        vipDynamic5.name = "139****0002";
        vipDynamic5.time = "1小时前";

        VipDynamic vipDynamic6 = new VipDynamic();
        vipDynamic6.image = R.mipmap.vip_img_7;
        vipDynamic6.name = "云朵朵";
        vipDynamic6.time = "48分钟前";

        VipDynamic vipDynamic7 = new VipDynamic();
        vipDynamic7.image = R.mipmap.vip_img_8;
        vipDynamic7.name = "user123";
        vipDynamic7.time = "56分钟前";

        VipDynamic vipDynamic8 = new VipDynamic();
        vipDynamic8.image = R.mipmap.vip_img_9;
        vipDynamic8.name = "初夏";
        vipDynamic8.time = "3小时前";

        VipDynamic vipDynamic9 = new VipDynamic();
        vipDynamic9.image = R.mipmap.vip_img_10;
        vipDynamic9.name = "sam";
        vipDynamic9.time = "26分钟前";

        dynamics.add(vipDynamic);
        dynamics.add(vipDynamic1);
        dynamics.add(vipDynamic2);
        dynamics.add(vipDynamic3);
        dynamics.add(vipDynamic4);
        dynamics.add(vipDynamic5);
        dynamics.add(vipDynamic6);
        dynamics.add(vipDynamic7);
        dynamics.add(vipDynamic8);
        dynamics.add(vipDynamic9);
        dynamics.add(vipDynamic);
        dynamics.add(vipDynamic1);
        dynamics.add(vipDynamic2);
        dynamics.add(vipDynamic3);
        dynamics.add(vipDynamic4);

        Context context = getContext();
        // Each slot is 40dp wide plus a 15dp right margin, so 55dp per step. The entry at
        // currentIndex (2 at start) is drawn at 50dp, and its name and time fill the caption.
        int size, margin = DensityUtil.dp2px(context, 15.0F);
        for (int i = 0; i < dynamics.size(); i++) {
            VipDynamic dynamic = dynamics.get(i);
            ImageView imageView = new ImageView(context);
            if(i == currentIndex){
                size = DensityUtil.dp2px(context, 50.0F);
                mName.setText(dynamic.name);
                mDate.setText(dynamic.time);
            } else {
                size = DensityUtil.dp2px(context, 40.0F);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            imageView.setLayoutParams(params);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.drawable = dynamic.image;
            imageInfo.imageView = imageView;
            imageInfo.context = context;
            ImageLoaderFactory.createLoader().loadDrawable(imageInfo);
            mVipCon.addView(imageView);
        }

        // Started only after every avatar is in mVipCon, since each tick resizes all the children.
        startScrollTimer();
    }

    /**
     * 定时滚动
     */
    private void startScrollTimer() {

        // Emits 0, 1, 2 and so on every five seconds, the first one five seconds after
        // subscribing. The value is ignored, and each tick moves the strip by one slot until the
        // fragment is destroyed.
        Observable.interval(5L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleTick((Long) o);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }

                    public void handleTick(Long tick) {
                        scrollToNextItem();
                    }
                });
    }

    /**
     * 滚动至下一个元素，最后一轮完结后复位
     */
    private void scrollToNextItem() {

        // Moves the highlight one slot. Example: from 2, the tick sets currentIndex to 3, enlarges
        // child 3 to 50dp, shrinks the rest to 40dp, shows entry 3's caption and animates scrollX
        // from 0 to 55dp over 300 ms. With 15 children, once currentIndex reaches 12 the posted
        // block resets it to 2 and scrollX to 0, and the next tick goes to 3 again.
        currentIndex++;
        int count = mVipCon.getChildCount();
        Context context = getContext();
        int size;
        for(int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) mVipCon.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if(i == currentIndex){
                size = DensityUtil.dp2px(context, 50.0F);
                VipDynamic dynamic = dynamics.get(i);
                mName.setText(dynamic.name);
                mDate.setText(dynamic.time);
            } else {
                size = DensityUtil.dp2px(context, 40.0F);
            }
            params.width = size;
            params.height = size;
            imageView.setLayoutParams(params);
        }
        int delta = DensityUtil.dp2px(context, 55.0F);
        // destination puts currentIndex where index 2 sits at scrollX 0, e.g. index 5 gives 3 ×
        // 55dp = 165dp. source is one slot earlier, so each animation covers exactly one slot.
        final int destination = (currentIndex - 2) * delta;
        final int source = destination - delta;
        // Runs later on mScroll's message queue, after this method returns, so the reset check
        // reads currentIndex as it is at that moment.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(mScroll, "scrollX", source, destination);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(300);
                animator.start();
                if(currentIndex == count - 3) {
                    currentIndex = 2;
                    mScroll.setScrollX(0);
                }
            }
        });
    }

    private void refreshVipState() {

        // Signed-out users see the pay button and no expiry line. The early return means user is
        // read only for signed-in users.
        if(!UserManager.getInstance().isLoggedIn()) {
            mPay.setVisibility(View.VISIBLE);
            mEnd.setVisibility(View.GONE);
            return;
        }
        mMobile.setText(user.mobile);
        // VIPs get the expiry line (the vip_end text followed by vipExpire) and no pay button;
        // other users get the reverse and the "open" welfare text.
        if(user.isVip) {
            mPay.setVisibility(View.GONE);
            mEnd.setVisibility(View.VISIBLE);
            String end = ConcatUtils.concat(getResources().getString(R.string.vip_end), user.vipExpire);
            mEnd.setText(end);
            mWelfare.setText(R.string.vip_welfare_);

        } else {
            mWelfare.setText(R.string.vip_welfare_open);
            mPay.setVisibility(View.VISIBLE);
            mEnd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

        // mWelfare and mPay both lead to gotoPay, which shows a toast to VIPs instead of opening
        // the payment screen.
        ViewClickUtils.throttleClicks(mWelfare, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoPay();
            }
        });

        ViewClickUtils.throttleClicks(mApplyNow, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // Leaves navigation to the host: type 7 is passed to openMainWithType.
                activity.openMainWithType(7);
            }
        });

        ViewClickUtils.throttleClicks(mBlackList, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoBlackList();
            }
        });

        ViewClickUtils.throttleClicks(mContact, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoContact();
            }
        });

        ViewClickUtils.throttleClicks(mRefuse, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoRefuse();
            }
        });

        ViewClickUtils.throttleClicks(mOperator, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoOperator();
            }
        });

        ViewClickUtils.throttleClicks(mPay, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                gotoPay();
            }
        });

        ViewClickUtils.throttleClicks(mBack, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // Finishes the whole host activity. mBack is visible only when isMain is false.
                activity.finish();
            }
        });

        ViewClickUtils.throttleClicks(mProApply, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openProApply();
            }
        });

        // 接收通知
        RxBus.getInstance()
                .toObservable(Ticket.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Ticket>() {
                    // Any Ticket, whatever it contains, triggers a re-read of the VIP state until
                    // the fragment is destroyed.
                    @Override
                    protected void handle(Ticket ticket) {
                        refreshVipState();
                    }
                });

        // Returns false for every event, so mNestScroll still scrolls normally; the listener only
        // watches the direction.
        mNestScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Each MOVE is compared with this DOWN position, not with the previous
                        // MOVE.
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // A finger that moved up or not at all counts as scrolling down. Example:
                        // start 500, now 480 gives -20, so scrollingDown is true.
                        if((y - touchStartY) <= 0) {
                            scrollingDown = true;
                        } else {
                            scrollingDown = false;
                        }
                        animatePayButton();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Touch state shared by the mNestScroll listener and animatePayButton.
     */
    private boolean animating;
    private float touchStartY;
    private boolean scrollingDown;
    private boolean lastScrollingDown;
    /**
     * For non-VIPs, slides mPay 45dp down while the finger moves down and back to 0 while it moves
     * up. animating is set by the first animation and cleared only when the direction flips, so
     * many MOVE events in one direction start just one animation. Example: three upward moves
     * after a downward one clear animating once, start one 45dp-to-0 animation, then return early
     * twice.
     */
    private void animatePayButton() {
        if(user.isVip) return;
        if(lastScrollingDown != scrollingDown) animating = false;
        lastScrollingDown = scrollingDown;
        if(animating) return;

        animating = true;
        float delta = DensityUtil.dp2px(getContext(), 45.0F) * 1.0F;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mPay, "translationY", 0.0F, delta);
        // The default animator hides the button; for scrollingDown it is replaced by the reverse
        // animator, which shows the button again.
        if(scrollingDown) {
            objectAnimator = ObjectAnimator.ofFloat(mPay, "translationY", delta, 0.0F);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    private void gotoRefuse() {
        openActivity(RefuseAct.class);
        activity.playStartSlideAnim();
    }

    private void gotoBlackList() {
        openActivity(AddBlackListAct.class);
        activity.playStartSlideAnim();
    }

    private void gotoContact() {
        openActivity(ContactCheckAct.class);
        activity.playStartSlideAnim();
    }

    private void gotoOperator() {
        openActivity(OperatorCheckAct.class);
        activity.playStartSlideAnim();
    }

    /**
     * VIPs only get the vip_been toast; other users open VipPayAct.
     */
    private void gotoPay() {
        if(user.isVip) {
            ToastUtil.show(getContext(), R.string.vip_been);
            return;
        }
        openActivity(VipPayAct.class);
        activity.playStartSlideAnim();
    }

    /**
     * 获取链接并打开申请页面
     */
    private void openProApply() {
        // Asks for a recommendation with argument 2 and opens the returned url in the web screen.
        // The request is bound to the fragment's DESTROY event.
        ApiServiceFactory.create(CertificationService.class).getLoanRecommendation(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // Assumes the response is HttpResult<Classify>; any other payload fails
                        // here with ClassCastException.
                        handleResult((HttpResult<Classify>) o);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }

                    public void handleResult(HttpResult<Classify> result) {
                        // result.data must be non-null, or this line throws NullPointerException.
                        String url = result.data.url;
                        openWebUrl(url);
                    }
                });
    }

    private void openWebUrl(String url) {
        Bundle bundle = new Bundle();
        // The url passes through AppUtils.appendSessionParams before WebViewAct receives it under
        // the "url" key.
        bundle.putString("url", AppUtils.appendSessionParams(url));
        openActivityWithExtras(WebViewAct.class, bundle);
        activity.playStartSlideAnim();
    }
}
