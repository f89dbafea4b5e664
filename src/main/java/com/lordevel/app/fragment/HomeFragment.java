/*
 * Runs the home tab: it fills a header of classify tiles, a banner, tag buttons and a rotating
 * notice line above a product list from HomePresenter through the HomeView callbacks, and sends
 * taps to MainAct. initView reads the bound fields and creates the header, adapter and message
 * dialog before asking the presenter for data, and initListener uses the adapter and dialog, so
 * initView has to run first. Location fixes and SwitchCityAct picks both write into the one
 * SwitchCityEvent taken from LocationManager. Touch tracking, overscroll and a delayed handler
 * message together count pulls at the list bottom, and that count can make MainAct switch to its
 * search tab.
 */
package com.lordevel.app.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.act.list.BlackListAct;
import com.lordevel.app.act.me.MsgCenterAct;
import com.lordevel.app.act.me.PointRuleAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.adapter.HomeAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Vessel;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.LocationManager;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.MsgCenterDialog;
import com.lordevel.app.imageloader.BannerImageLoader;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.FloatWindow;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.HomePresenter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.HomeView;
import com.lordevel.app.widget.AutoNewLineLayout;
import com.lordevel.app.widget.FloatImageView;
import com.lordevel.app.widget.VerticalSimpleScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    @Bind(R.id.home_recycler)
    XRecyclerView mRecyclerView;
    @Bind(R.id.home_city)
    TextView mCity;
    @Bind(R.id.home_sign)
    TextView mSign;
    @Bind(R.id.home_msg_center)
    FrameLayout mMsgCenter;
    @Bind(R.id.home_msg_unRead)
    TextView mUnReadMsg;
    @Bind(R.id.home_float)
    FloatImageView mFloat;
    @Bind(R.id.home_status_height)
    View mStatus;

    private HomeAdapter adapter;

    private User user;
    private Banner banner;
    private Resources resources;
    private TextView moreProductText;
    private List<ProductBean> products;
    VerticalSimpleScrollView rollView;
    private AutoNewLineLayout classifyLayout;
    private LinearLayout classifyContainer;
    private LinearLayout newEnterContainer;
    private LinearLayout tagsContainer;
    private LocationClient locationClient;
    private LocationListener locationListener;
    private SwitchCityEvent cityEvent;

    /**
     * Set by the first location fix that has a city; later fixes still refresh address and
     * coordinates on cityEvent but are not saved, shown or posted again.
     */
    private boolean locatedOnce;
    private boolean allowNullLocation;
    /**
     * Counts consecutive upward drags made while the list cannot scroll further down; other moves,
     * a translation clamped to zero, or the handler message set it back to 0.
     */
    private int bottomPullCount;
    private float lastTouchY;

    private boolean alreadyFloat;
    private boolean alreadyWindow;
    private MainAct mainAct;
    private MsgCenterDialog proDialog;
    private FloatWindow floatWindow;
    private final int msgWhat = 1;
    private Handler handler;

    {
        // Runs one second after showLoadingFooter: it restores the footer label and, if a bottom
        // pull is still counted, clears the count and makes MainAct select the search tab.
        // resetFooter drops a pending message when the fragment pauses or is destroyed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (footerText != null) {
                    footerText.setText(R.string.home_footer_more);
                }
                //有上拉计数时重置计数并切换到搜索页
                if (bottomPullCount <= 0) return;
                bottomPullCount = 0;
                mainAct.selectSearchTab();
            }
        };
    }

    class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                if (!allowNullLocation) {
                    return;
                }
            }
            String locationCity = bdLocation.getCity();
            // A fix without a city is ignored entirely, leaving cityEvent unchanged.
            if (locationCity == null) return;
            String address = bdLocation.getAddrStr();
            // Drops the two-character prefix "中国" so the stored address starts at the province,
            // for example "中国北京市海淀区" becomes "北京市海淀区".
            if (address.startsWith("中国")) {
                address = address.substring(2);
            }
            cityEvent.address = address;
            cityEvent.lat = bdLocation.getLatitude();
            cityEvent.lng = bdLocation.getLongitude();
            cityEvent.locationCity = locationCity;
            //如果已经通知过定位，就不再继续保存
            if (locatedOnce) return;
            locatedOnce = true;
            // The event is handed to LocationManager before province and city are filled in below;
            // both steps act on the same cityEvent object.
            LocationManager.getInstance().setEvent(cityEvent);

            //去掉省份末尾的“市”
            String province = bdLocation.getProvince();
            // For example "上海市" becomes "上海", while a province such as "广东省" is kept unchanged.
            if (province.endsWith("市")) {
                province = province.substring(0, province.length() - 1);
            }
            cityEvent.province = province;
            cityEvent.city = locationCity;
            mCity.setText(cityEvent.city);
            // Posted on RxBus only on this first fix, after the label already shows the located
            // city.
            RxBus.getInstance().post(cityEvent);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads the products and shows the float window again; hiding does
        // nothing beyond the base class.
        if (hidden) return;
        presenter.loadHomeProducts();
        refreshFloatWindow();
    }

    /**
     * Restores the white status bar and this tab's status spacer, then shows the float window. The
     * FloatWindow is built on the first call and reused, so it keeps the flags, float image and
     * dialog present at that moment; initView creates proDialog before its call so the cached
     * window holds it.
     */
    public void refreshFloatWindow() {
        mainAct.setStatusBarColor(R.color.white);
        mainAct.setStatusHeight(mStatus);
        if (floatWindow == null) {
            floatWindow = new FloatWindow();
            floatWindow.isAlreadyFloat = alreadyFloat;
            floatWindow.isAlreadyWindow = alreadyWindow;
            floatWindow.imageFloat = mFloat;
            floatWindow.proDialog = proDialog;
            floatWindow.showType = 1;
        }
        mainAct.showFloatWindow(floatWindow);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainAct or this cast throws ClassCastException; navigation, login
        // checks and the float window all go through this reference.
        mainAct = (MainAct) activity;
    }

    /**
     * The listener and options are set before start so the first fix is already delivered to
     * LocationListener with the address fields it reads (city, province, address string).
     */
    public void initLocation() {
        // 通过LocationClient初始化定位服务
        locationClient = new LocationClient(getActivity().getApplicationContext());
        // 自定义监听
        locationListener = new LocationListener();
        // 设置定位监听
        locationClient.registerLocationListener(locationListener);
        // 设置定位配置
        LocationClientOption option = new LocationClientOption();
        // 坐标类型 bd09ll
        option.setCoorType("bd09ll");
        // 需要地址信息
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // 开启定位
        locationClient.start();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        presenter = new HomePresenter(this, this);
    }

    @Override
    protected void initView() {
        // user is read once here, so onProductClick judges VIP status from the user present when
        // the view was built.
        user = UserManager.getInstance().getUser();
        // cityEvent is the instance LocationManager hands out; location fixes and city picks both
        // write into it.
        cityEvent = LocationManager.getInstance().getCityEvent();
        mCity.setText(cityEvent.city);
        resources = getResources();

        // The header is inflated without a parent and then added to the recycler, so its child
        // views are looked up once here and kept in fields.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_header, null);
        rollView = headerView.findViewById(R.id.roll_view);
        classifyContainer = headerView.findViewById(R.id.home_classify_con);
        classifyLayout = headerView.findViewById(R.id.home_classify);
        newEnterContainer = headerView.findViewById(R.id.home_new_enter_con);
        tagsContainer = headerView.findViewById(R.id.home_tags);
        moreProductText = headerView.findViewById(R.id.home_more_pro);
        mRecyclerView.addHeaderView(headerView);

        banner = headerView.findViewById(R.id.home_banner);

        // The adapter is given this list instance; showProductList clears and refills it instead
        // of assigning a new list.
        products = new ArrayList<>();
        adapter = new HomeAdapter(getActivity(), products);
        adapter.setSource(1);
        XRecyclerUtils.setupRefreshOnly(mRecyclerView, new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Header and products are requested separately; the presenter answers through showHomeHead
        // and showProductList.
        presenter.loadHomeHead();
        presenter.loadHomeProducts();
        // proDialog must exist before refreshFloatWindow and initListener, which both use it.
        proDialog = new MsgCenterDialog(getContext());
        refreshFloatWindow();
    }

    private void fillClassify(List<Classify> classifyList) {
        // A null or empty list hides the whole classify section; otherwise the old tiles are
        // removed and rebuilt.
        if (classifyList == null || classifyList.size() <= 0) {
            classifyContainer.setVisibility(View.GONE);
            return;
        }
        classifyContainer.setVisibility(View.VISIBLE);
        int left = DensityUtil.dp2px(getContext(), 10.0f);
        int right = DensityUtil.dp2px(getContext(), 12.0f);
        // Sized for two tiles per row: on a 1080 px screen at density 3, left is 30 and right is
        // 36, so itemWidth = (1080 - 30) / 2 - 36 - 1 = 488.
        int itemWidth = (ScreenUtil.getScreenWidth(getActivity()) - left) / 2 - right - 1;
        int itemHeight = DensityUtil.dp2px(getContext(), 65.0f);

        classifyLayout.removeAllViews();
        int index = 0;
        for (final Classify classify : classifyList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_header_item, null);
            ViewGroup.LayoutParams layoutParams = (new ViewGroup.MarginLayoutParams(itemWidth, itemHeight));
            layoutParams.width = itemWidth;
            view.setLayoutParams(layoutParams);

            // Only the first four tiles get one of the four background shapes; later tiles keep
            // the layout's own background.
            switch (index) {
                case 0:
                    view.setBackgroundResource(R.drawable.shape_home_classify_1);
                    break;
                case 1:
                    view.setBackgroundResource(R.drawable.shape_home_classify_2);
                    break;
                case 2:
                    view.setBackgroundResource(R.drawable.shape_home_classify_3);
                    break;
                case 3:
                    view.setBackgroundResource(R.drawable.shape_home_classify_4);
                    break;

            }
            index++;
            TextView title = view.findViewById(R.id.home_classify_title);
            TextView desc = view.findViewById(R.id.home_classify_desc);
            ImageView image = view.findViewById(R.id.home_classify_image);
            ImageView hot = view.findViewById(R.id.home_classify_hot);
            // type must be a decimal integer string or parseInt throws NumberFormatException; type
            // 8 shows the hot badge.
            if (Integer.parseInt(classify.type) == 8) {
                hot.setVisibility(View.VISIBLE);
                ImageInfo info = new ImageInfo();
                info.context = getContext();
                info.drawable = R.mipmap.home_hot;
                info.imageView = hot;
                ImageLoaderFactory.createLoader().loadDrawable(info);
            }
            title.setText(classify.title);
            desc.setText(classify.desc);

            ImageInfo info = new ImageInfo();
            info.context = getContext();
            info.imageView = image;
            info.url = classify.logo;
            ImageLoaderFactory.createLoader().loadUrl(info);

            classifyLayout.addView(view);

            // The tag is set after index was increased, so tiles are tagged from 1 upward.
            view.setTag(index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tile taps require login; when checkLogin fails nothing else happens.
                    if (!mainAct.checkLogin()) return;
                    mainAct.handleClassify(classify);
                }
            });
        }
    }

    private void setupBanner(final List<Classify> classifies) {
        int size = classifies.size();
        // An empty image list hides the container that holds the banner.
        if (size <= 0) {
            newEnterContainer.setVisibility(View.GONE);
            return;
        }
        newEnterContainer.setVisibility(View.VISIBLE);
        //宽高
        int imgHeight = ScreenUtil.getScreenWidth(getActivity()) * 19 / 72;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
        banner.setLayoutParams(layoutParams);
        //样式
        banner.setBannerStyle(1);
        //加载器
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(classifies);
        banner.setDelayTime(5000);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same list passed to setImages, so each click maps back to
                // its Classify.
                Classify classify = classifies.get(position);
                onClassifyClick(classify);
            }
        });

        banner.start();
        // Auto-play starts only with more than one image; a single image stays still.
        if (size > 1) {
            banner.startAutoPlay();
        }
    }

    /**
     * Requires login, then asks the presenter to download by the classify id before handing the
     * classify to MainAct.
     */
    private void onClassifyClick(Classify classify) {
        if (!mainAct.checkLogin()) return;
        String appId = classify.id;
        presenter.downloadAppUpdate(appId);
        mainAct.handleClassify(classify);
    }

    private void fillTags(List<Classify> classifies) {
        int size = classifies.size();
        if (size <= 0) {
            tagsContainer.setVisibility(View.GONE);
            return;
        }
        tagsContainer.setVisibility(View.VISIBLE);
        tagsContainer.removeAllViews();

        for (int i = 0; i < size; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_classify_item, null);
            ImageView image = layout.findViewById(R.id.tag_classify_image);
            TextView name = layout.findViewById(R.id.tag_classify_name);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tag gets the same weight, so they split the container's spare space equally.
            params.weight = 1.0f;
            layout.setLayoutParams(params);

            tagsContainer.addView(layout);

            final Classify classify = classifies.get(i);
            name.setText(classify.title);

            ImageInfo info = new ImageInfo();
            info.url = classify.logo;
            info.context = getContext();
            info.imageView = image;
            ImageLoaderFactory.createLoader().loadUrl(info);

            // Unlike classify tiles and banner items, tag taps skip both the login check and the
            // download request.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainAct.handleClassify(classify);
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh reloads header and products; showProductList and setLoading end the
        // refresh indicator.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeHead();
                presenter.loadHomeProducts();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter.showVipDialog(new HomeAdapter.HomeListener() {
            @Override
            public void onProductClick(ProductBean product) {
                if (!mainAct.checkLogin()) return;
                // A VIP-only product opened by a non-VIP user is kept in the adapter as pending,
                // any other product clears it, and the detail opens in both cases.
                if (!user.isVip && product.isVipPro == Constants.enabled) {
                    adapter.setPendingProduct(product);
                } else {
                    adapter.setPendingProduct(null);
                }
                mainAct.openProductDetail(product, 1);
            }

            @Override
            public void onFooterClick(View view) {
                // An id not listed here opens nothing but still plays the slide animation.
                switch (view.getId()) {
                    case R.id.home_footer_contact:
                        openActivity(ContactCheckAct.class);
                        break;
                    case R.id.home_footer_operator:
                        openActivity(OperatorCheckAct.class);
                        break;
                    case R.id.home_footer_blackList:
                        openActivity(BlackListAct.class);
                        break;
                    case R.id.home_footer_vip:
                        openActivity(VipCenterAct.class);
                        break;

                }
                mainAct.playStartSlideAnim();
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, and bindToLifecycle
        // ends the subscription at the matching lifecycle event.
        RxView.clicks(moreProductText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        mainAct.selectSearchTab();
                    }
                });

        RxView.clicks(mCity).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        Intent intent = new Intent(getContext(), SwitchCityAct.class);
                        intent.putExtra("cityInfo", cityEvent);
                        // Request code 20 is the one onActivityResult checks before reading the
                        // picked city.
                        startActivityForResult(intent, 20);
                        mainAct.playStartSlideAnim();
                    }
                });
        // This click has no throttle, so quick repeated taps can open PointRuleAct more than once.
        RxView.clicks(mSign)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openActivity(PointRuleAct.class);
                        mainAct.playStartSlideAnim();
                    }
                });
        RxView.clicks(mMsgCenter).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (!mainAct.checkLogin()) return;
                        openActivity(MsgCenterAct.class);
                        mainAct.playStartSlideAnim();
                    }
                });
        proDialog.setListener(new MsgCenterDialog.MsgClickListener() {
            @Override
            public void onMsgClick(MsgCenter msg) {
                mainAct.handleMsgCenter(msg);
            }
        });
        // A move whose Y dropped by more than 10 px since the previous event counts as an upward
        // drag; returning false leaves the actual scrolling to the recycler.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // For example Y going from 500 to 485 gives -15 and is counted, while 500
                        // to 495 gives -5 and resets the count.
                        if (event.getY() - lastTouchY < -10) {
                            //加载更多
                            countBottomPull();
                        } else {
                            //重置计数
                            bottomPullCount = 0;
                        }
                        lastTouchY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Both bus subscriptions last until onDestroy, so a Vessel event reloads products and a
        // Ticket event refreshes the unread badge even while the tab is hidden.
        RxBus.getInstance().toObservable(Vessel.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Vessel>() {
                    @Override
                    protected void handle(Vessel vessel) {
                        presenter.loadHomeProducts();
                    }
                });
        RxBus.getInstance().toObservable(Ticket.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Ticket>() {
                    @Override
                    protected void handle(Ticket ticket) {
                        mainAct.updateBadge(mUnReadMsg);
                    }
                });
    }

    /**
     * SwitchCityAct answers 1 with the picked city and its province under "city"; they become the
     * shown city and the saved location event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only city and province are copied below, so the located address and coordinates in
        // cityEvent stay as they were.
        if (requestCode != 20 || resultCode != 1) return;
        SwitchCityEvent picked = (SwitchCityEvent) data.getSerializableExtra("city");
        cityEvent.city = picked.city;
        cityEvent.province = picked.province;
        LocationManager.getInstance().setEvent(cityEvent);
        mCity.setText(cityEvent.city);
    }

    private void countBottomPull() {
        //已经滑动到底部
        if (!mRecyclerView.canScrollVertically(1)) {
            bottomPullCount++;
        } else {
            //没有滑动到底部，那就重置次数
            bottomPullCount = 0;
        }
    }

    @Override
    public void showHomeHead(HomeHeadBean headBean) {
        // Each section hides itself when its list is empty; the notice line rotates the value of
        // every info entry with a duration of 3000.
        fillClassify(headBean.classifyList);
        setupBanner(headBean.classifyImages);
        fillTags(headBean.tags);
        List<String> roll = new ArrayList<>();
        for (HomeHeadBean.Info info : headBean.info) {
            roll.add(info.value);
        }
        rollView.setDuration(3000);
        rollView.setMessages(roll);
    }

    @Override
    public void showProductList(List<ProductBean> list) {

        // The null check covers a reply that arrives after unbind has cleared the field; the
        // refresh indicator is ended before the data swap.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
        products.clear();
        products.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        // Only a true flag ends the refresh indicator; false leaves it as it is.
        if (loading && mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Needs at least two counted bottom pulls while visible; with bottomPullCount 2 on a shown tab
     * it returns true.
     */
    public boolean canLoadMore() {
        //本身不为页面隐藏状态，且用户拖到底部次数大于1，才可以加载更多内容
        return !this.isHidden() && bottomPullCount > 1;
    }

    public void onOverscroll(float diffY) {
        // Only a third of the drag moves the list, e.g. from -30 with diffY -60 it goes to -50. A
        // result at or above 0 is clamped to 0 and clears the pull count, so the list is never
        // shifted down.
        float targetY = mRecyclerView.getTranslationY() + diffY / 3;
        if (targetY >= 0) {
            targetY = 0;
            bottomPullCount = 0;
        }
        mRecyclerView.setTranslationY(targetY);
    }

    /**
     * Set by showLoadingFooter; handleMessage and resetFooter check it for null because it stays
     * unset until the first loading footer.
     */
    TextView footerText;

    /**
     * Shows the loading text and animates the list back to translation 0 over 300 ms. Only one
     * delayed message is queued at a time, so calls within that second neither postpone nor repeat
     * handleMessage.
     */
    public void showLoadingFooter() {
        float translationY = mRecyclerView.getTranslationY();
        footerText = adapter.getMoreView();
        footerText.setText(R.string.loading);
        ObjectAnimator.ofFloat(mRecyclerView, "translationY", translationY, 0)
                .setDuration(300)
                .start();
        if (handler.hasMessages(msgWhat)) return;
        handler.sendEmptyMessageDelayed(msgWhat, 1000);
    }

    private void resetFooter() {
        //重置handler
        if (handler != null) handler.removeMessages(msgWhat);
        //重置footerText
        if (footerText != null) {
            footerText.setText(R.string.home_footer_more);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here keeps a queued message from switching to the search tab after the tab is
        // paused.
        resetFooter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetFooter();
    }
}
