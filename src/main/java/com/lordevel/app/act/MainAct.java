/*
 * Hosts the home, search and self tabs and routes navigation requests into them. Checking a radio
 * button in mRg drives switchTab, which creates each tab fragment once and swaps it into the
 * container. Push payloads, classify extras and message-center items are all converted to PushInfo
 * and dispatched by handlePushInfo, which opens another screen or selects the search tab. The
 * MessageCenterView callbacks receive versions, messages and permission outcomes, and RxBus events
 * trigger wallet and user reloads. pendingType and the static pendingSearchSelect carry a
 * requested search state across tab changes and resumes.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.lordevel.app.R;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.MsgCenterDetailAct;
import com.lordevel.app.act.me.auto.AutoMatchAct;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Chit;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.fragment.HomeFragment;
import com.lordevel.app.fragment.MyFragment;
import com.lordevel.app.fragment.SearchFragment;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.FloatWindow;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.PushInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.model.Version;
import com.lordevel.app.presenter.MainPresenter;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.GsonUtil;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.UpdateManager;
import com.lordevel.app.util.VersionUtil;
import com.lordevel.app.view.MessageCenterView;
import com.lordevel.app.widget.FloatImageView;

import java.util.List;

public class MainAct extends BaseAct<MainPresenter> implements MessageCenterView {

    @Bind(R.id.main_rg)
    RadioGroup mRg;
    @Bind(R.id.main_home)
    RadioButton mMainRb;
    @Bind(R.id.main_search)
    RadioButton mSearchRb;
    private Fragment homeFragment;
    private Fragment searchFragment;
    private Fragment myFragment;
    /**
     * backPressCount and lastBackPressTime implement the press-back-twice-to-exit rule in
     * onKeyDown, and exitIntervalMs is the window allowed between the two presses.
     */
    private long backPressCount;
    private long lastBackPressTime;
    private long exitIntervalMs = 500L;
    /**
     * Static, so any code can set it; onResume consumes it by checking the search tab and then
     * resetting it to false.
     */
    public static boolean pendingSearchSelect;
    /**
     * -1 means no requested type. It is set from intents or type-2 pushes and cleared when
     * switching to the home or self tab, but kept for the search tab.
     */
    public int pendingType = -1;
    public int pendingTabPosition;
    /**
     * The Y position from the previous touch event, so each ACTION_MOVE yields only the distance
     * moved since the last event.
     */
    private float lastTouchY;
    private UpdateManager updateManager;
    /**
     * Stays null until showMessages runs; findMsgCenter returns null until then.
     */
    private List<MsgCenter> msgCenters;
    private Handler handler = new Handler();

    /**
     * setIntent makes later getIntent calls see this intent. A position of 1 opens the search tab
     * using the type extra, 0 checks home, and any other value leaves the tab as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int position = intent.getIntExtra("position", -1);
        if (position == 1) {
            pendingType = intent.getIntExtra("type", -1);
            openSearchTab();
        } else if (position == 0) {
            mMainRb.setChecked(true);
        }
        handlePushIntent(intent);

    }

    /**
     * Acts only when the pushInfo extra holds non-empty JSON; once that payload is handled, the
     * launch is reported.
     */
    private void handlePushIntent(Intent intent) {
        String pushInfoString = intent.getStringExtra("pushInfo");
        if (!TextUtils.isEmpty(pushInfoString)) {
            PushInfo pushInfo = GsonUtil.fromJson(pushInfoString, PushInfo.class);
            handlePushInfo(pushInfo);
            presenter.reportLaunch();
        }
    }

    /**
     * Types 1, 2, 3 and 7 are exclusive branches, while 8 to 12 are checked afterwards as separate
     * ifs. Type 8 or 9 returns at once, and a type with no match does nothing. Type 7 returns
     * early for a user who is already VIP.
     */
    public void handlePushInfo(PushInfo pushInfo) {
        Intent intent = new Intent();
        if (pushInfo.type == 1) {
            intent.setClass(this, ProductDetailAct.class);
            intent.putExtra("pid", pushInfo.typeValue);
            startActivity(intent);
            playStartSlideAnim();
        } else if (pushInfo.type == 2) {
            // typeValue must be an integer string here, otherwise parseInt throws
            // NumberFormatException; for example "4" sets pendingType to 4 before the search tab
            // is checked.
            pendingType = Integer.parseInt(pushInfo.typeValue);
            selectSearchTab();
        } else if (pushInfo.type == 3) {
            String url = pushInfo.typeValue;
            url = AppUtils.appendSessionParams(url);
            intent.setClass(this, WebViewAct.class);
            intent.putExtra("name", "");
            intent.putExtra("url", url);
            intent.putExtra("refresh", true);
            startActivity(intent);
            playStartSlideAnim();
        } else if (pushInfo.type == 7) {//7:vip中心
            if (UserManager.getInstance().getUser().isVip) {
                return;
            }
            openActivity(VipCenterAct.class);
            playStartSlideAnim();
        }
        if (pushInfo.type == 8) {//8:拒绝列表
            openActivity(RefuseAct.class);
            playStartSlideAnim();
            return;
        }
        if (pushInfo.type == 9) {//9:黑名单列表
            openActivity(AddBlackListAct.class);
            playStartSlideAnim();
            return;
        }

        // Only the content and creation date from the push are carried into the detail screen.
        if (pushInfo.type == 11 || pushInfo.type == 10) {//10、11:消息详情
            MsgCenter msgCenter = new MsgCenter();
            msgCenter.content = pushInfo.content;
            msgCenter.createdDate = pushInfo.createdDate;
            intent.setClass(this, MsgCenterDetailAct.class);
            intent.putExtra("msgCenter", msgCenter);
            startActivity(intent);
            playStartSlideAnim();
        }
        if (pushInfo.type == 12) {
            openActivity(AutoMatchAct.class);
            playStartSlideAnim();
        }


    }

    /**
     * classify.type must parse as an integer, and its url becomes the typeValue, so for example
     * type "3" opens that url in WebViewAct.
     */
    public void handleClassify(Classify classify) {
        PushInfo pushInfo = new PushInfo();
        pushInfo.type = Integer.parseInt(classify.type);
        pushInfo.typeValue = classify.url;
        handlePushInfo(pushInfo);
    }

    /**
     * Float-image items (windowOrFloat 2) report their id before dispatching, and dialog items
     * dispatch without reporting.
     */
    public void handleMsgCenter(MsgCenter msgCenter) {
        if (msgCenter.windowOrFloat == 2) {
            presenter.reportEvent(String.valueOf(msgCenter.id));
        }
        PushInfo pushInfo = new PushInfo();
        pushInfo.type = msgCenter.type;
        pushInfo.typeValue = msgCenter.typeValue;
        handlePushInfo(pushInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSearchSelect) {
            mSearchRb.setChecked(true);
            pendingSearchSelect = false;
        }
    }

    /**
     * While the home fragment exists and reports canLoadMore, vertical drags are taken over. For
     * example, a DOWN at y=500 followed by a MOVE at y=470 passes -30 to onOverscroll and consumes
     * the event. When canLoadMore is false, MOVE falls through to the UP check, which then also
     * fails and breaks to normal dispatch. UP or CANCEL with canLoadMore shows the loading footer
     * and consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (homeFragment == null) return super.dispatchTouchEvent(event);
        HomeFragment homeFragment = (HomeFragment) this.homeFragment;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (homeFragment.canLoadMore()) {
                    homeFragment.onOverscroll(distance);
                    return true;
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (homeFragment.canLoadMore()) {
                    homeFragment.showLoadingFooter();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * When the search tab is already visible, its filters are reset instead, because checking an
     * already checked RadioButton does not change the group and switchTab would not run.
     */
    private void openSearchTab() {
        if (searchFragment == null) {
            selectSearchTab();
        } else {
            if (!searchFragment.isHidden()) {
                SearchFragment searchFragment = (SearchFragment) this.searchFragment;
                searchFragment.resetFilters();
            } else {
                selectSearchTab();
            }
        }
    }

    /**
     * A classify extra is dispatched first. updateManager is created here and is used by both
     * bindListeners and showVersion, so it must exist before either runs. The push intent is
     * handled after the presenter loads have started.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("classify")) {
            Classify classify = (Classify) bundle.getSerializable("classify");
            if (classify != null) {
                PushInfo pushInfo = new PushInfo();
                pushInfo.type = Integer.parseInt(classify.type);
                pushInfo.typeValue = classify.url;
                handlePushInfo(pushInfo);
            }

        }
        updateManager = new UpdateManager(this);
        presenter.checkAppVersion();
        presenter.loadUserInfo();
        presenter.loadWallet();
        presenter.clearCache();
        presenter.loadMessages();
        handlePushIntent(intent);
    }

    @Override
    protected void bindListeners() {
        // Each checked-id change from the group is cast to Integer and passed to switchTab.
        RxRadioGroup.checkedChanges(mRg).subscribe(new HttpSubscriber() {
            @Override
            public void onSuccess(Object data) {
                onCheckedChanged((Integer) data);
            }

            public void onCheckedChanged(Integer id) {
                switchTab(id);
            }

            @Override
            public void setLoading(boolean loading) {

            }
        });
        // Confirming the update dialog asks for storage permission; setRefreshing then starts the
        // download or shows the storage-permission toast.
        updateManager.setListener(new UpdateManager.UpdateListener() {
            @Override
            public void onConfirm() {
                presenter.requestStoragePermission();
            }
        });
        // Requests location permission 600 ms after listeners are bound, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.requestLocationPermission();
            }
        }, 600);

        // A Chit on the bus reloads the wallet and a Tray reloads user info; both subscriptions
        // end with the lifecycle.
        RxBus.getInstance().toObservable(Chit.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Chit>() {
            @Override
            protected void handle(Chit chit) {
                presenter.loadWallet();
            }
        });
        RxBus.getInstance().toObservable(Tray.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Tray>() {
            @Override
            protected void handle(Tray data) {
                presenter.loadUserInfo();
            }
        });
    }

    /**
     * Only a true value has an effect, and then only once the home fragment has been created,
     * which starts its location lookup.
     */
    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            return;
        }
        if (homeFragment != null) {
            HomeFragment homeFragment = (HomeFragment) this.homeFragment;
            homeFragment.initLocation();
        }
    }

    /**
     * super is not called, so no instance state, including fragment state, is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_layout;
    }


    @Override
    protected void initPresenter() {
        presenter = new MainPresenter(this, this);
    }


    /**
     * The search fragment's checked state is reset on every tab change, including a change to
     * search itself. Each fragment is created on first use and reused afterwards.
     */
    private void switchTab(Integer integer) {
        if (searchFragment != null) {
            SearchFragment searchFragment = (SearchFragment) this.searchFragment;
            searchFragment.resetChecked();
        }
        switch (integer) {
            case R.id.main_home:
                pendingType = -1;
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                }
                switchFragment(homeFragment, R.id.main_container);

                break;
            case R.id.main_search:
                if (searchFragment == null) {
                    searchFragment = SearchFragment.newInstance();
                }
                switchFragment(searchFragment, R.id.main_container);
                break;
            case R.id.main_self:
                pendingType = -1;
                if (myFragment == null) {
                    myFragment = MyFragment.newInstance();
                }
                switchFragment(myFragment, R.id.main_container);
                break;
        }
    }

    /**
     * Odd presses show the exit toast and record the time; even presses finish the activity if
     * they come within 500 ms of the last one. For example, presses at t=0 and t=300 exit. Presses
     * at t=0 and t=800 reset the count to 1 and toast again, so a further press at t=1000 exits.
     * super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            if (backPressCount % 2 == 1) {
                ToastUtil.show(this, R.string.exit, true);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime < exitIntervalMs) {
                    finish();
                } else {
                    backPressCount = 1;
                    ToastUtil.show(this, R.string.exit, true);
                }
                lastBackPressTime = currentTime;
            }
            return false;
        }
        return false;
    }


    /**
     * Checking the button fires the radio group listener, which runs switchTab for the search tab.
     */
    public void selectSearchTab() {
        mSearchRb.setChecked(true);
    }

    /**
     * The dialog is skipped for an empty latest version or one equal to the installed version
     * name. The comparison is by string only, so any differing text, even an older version, shows
     * the dialog.
     */
    @Override
    public void showVersion(Version version) {
        String latestVersion = NullSafeUtils.nullToEmpty(version.latest_version);
        if (latestVersion.isEmpty()) return;
        if (TextUtils.equals(latestVersion, VersionUtil.getVersionName())) return;
        updateManager.showUpdateDialog(version);
    }

    /**
     * true starts the update download; false shows the storage-permission message.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            ToastUtil.show(this, R.string.main_per_storage, true);
        } else {
            updateManager.startDownload();
        }
    }

    /**
     * Posts a Ticket on the bus for any subscriber to react to.
     */
    @Override
    public void hideLoading() {
        RxBus.getInstance().post(new Ticket());
    }

    /**
     * Stores the list for findMsgCenter and asks the home fragment, if it exists, to refresh its
     * float window from it.
     */
    @Override
    public void showMessages(List<MsgCenter> messages) {
        msgCenters = messages;
        if (homeFragment != null) {
            HomeFragment homeFragment = (HomeFragment) this.homeFragment;
            homeFragment.refreshFloatWindow();
        }

    }

    /**
     * Returns the first message whose showType and windowOrFloat both match, or null when messages
     * are not loaded or none match. showFloatWindow uses 1 for the dialog and 2 for the float
     * image.
     */
    public MsgCenter findMsgCenter(int showType, int windowOrFloat) {
        if (msgCenters == null) return null;
        for (MsgCenter msgCenter : msgCenters) {
            if (msgCenter.showType == showType && msgCenter.windowOrFloat == windowOrFloat) {
                return msgCenter;
            }
        }
        return null;
    }

    /**
     * The isAlreadyWindow and isAlreadyFloat flags on arg make each part show at most once for
     * that FloatWindow object, and a flag is set only when a matching message was found.
     */
    public void showFloatWindow(FloatWindow arg) {
        if (!arg.isAlreadyWindow) {
            MsgCenter msgCenter = findMsgCenter(arg.showType, 1);
            if (msgCenter != null) {
                arg.isAlreadyWindow = true;
                arg.proDialog.showMsg(msgCenter);
                arg.proDialog.show();
            }
        }
        if (!arg.isAlreadyFloat) {
            final MsgCenter msgCenter = findMsgCenter(arg.showType, 2);
            if (msgCenter != null) {
                arg.isAlreadyFloat = true;
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.context = this;
                imageInfo.url = msgCenter.imageSrc;
                imageInfo.imageView = arg.imageFloat;
                ImageLoaderFactory.createLoader().loadUrl(imageInfo);
                // A click on the float image routes the message through handleMsgCenter, which
                // reports it because its windowOrFloat is 2.
                arg.imageFloat.setOnFloatImageClickListener(new FloatImageView.OnFloatImageClickListener() {
                    @Override
                    public void onFloatImageClick(View v) {
                        handleMsgCenter(msgCenter);
                    }
                });
            }
        }
    }


    /**
     * The layout params are LinearLayout params sized to the status bar height, so the view's
     * parent should be a LinearLayout.
     */
    public void setStatusHeight(View view) {
        int statusBarHeight = getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The badge shows welfareNum plus systemNum, for example 2 and 3 display "5", and a sum of
     * exactly 0 hides it.
     */
    public void updateBadge(TextView mRemind) {
        User user = UserManager.getInstance().getUser();
        int count = user.welfareNum + user.systemNum;
        if (count == 0) {
            mRemind.setVisibility(View.GONE);
        } else {
            mRemind.setVisibility(View.VISIBLE);
            mRemind.setText(String.valueOf(count));
        }

    }

}
