/*
 * Base activity that the screens shown here extend. onCreate runs a fixed order: content view from
 * getLayoutId, ButterKnife binding, initPresenter, initData, then bindListeners. Because of this
 * order, bound views are ready in initData, and a presenter created in initPresenter is ready in
 * bindListeners. It also supplies toolbar setup, named pairs of transition animations, fragment
 * switching, and navigation to MainAct and other activities. MobclickAgent and StatService are
 * called in onResume and onPause. Shared gates check login and VIP-only products, and a lazily
 * built VIP dialog leads to VipCenterAct.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.lordevel.app.R;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.BasePresenter;

/**
 * 这是程序的父类Activity
 */
public abstract class BaseAct<T extends BasePresenter> extends RxAppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private Resources resources;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private TextView titleView;
    protected T presenter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView, but ButterKnife.bind still runs afterwards.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding comes before initPresenter and initData, so @Bind fields are set when those
        // methods run. onDestroy undoes the binding.
        ButterKnife.bind(this);
        initPresenter();
        initData();
        bindListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void bindListeners();

    protected abstract void initPresenter();

    /**
     * Call this after setContentView, because it looks up toolbar_title and toolbar in the
     * content. It stores titleView for the String overload. It makes the toolbar the support
     * action bar, shows the up arrow, hides the built-in title, and finishes the activity on a
     * navigation click. A res of 0 leaves the existing title text.
     */
    protected void setToolbarTitle(int res) {
        titleView = (TextView) findViewById(R.id.toolbar_title);
        if (res != 0) {
            titleView.setText(res);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * titleView is assigned only by the int overload, so that overload must run first; otherwise
     * titleView is still null here.
     */
    protected void setToolbarTitle(final String title) {
        titleView.setText(title);
    }

    /**
     * Each play method calls overridePendingTransition, so it affects the transition of the
     * startActivity or finish call just made. The start pairs are used when opening a screen and
     * the finish pairs when closing one.
     */
    public void playStartSlideAnim() {
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
    }

    public void playFinishSlideAnim() {
        overridePendingTransition(R.anim.finish_in_from_right, R.anim.finish_out_from_left);
    }

    public void playStartAlphaAnim() {
        overridePendingTransition(R.anim.start_in_alpha, R.anim.translate_default);
    }

    public void playFinishAlphaAnim() {
        overridePendingTransition(R.anim.translate_default, R.anim.finish_out_alpha);
    }

    public void playStartBottomAnim() {
        overridePendingTransition(R.anim.start_in_translate_from_bottom,
                R.anim.translate_default);
    }

    public void playFinishBottomAnim() {
        overridePendingTransition(R.anim.translate_default,
                R.anim.finish_out_translate_from_bottom);
    }

    public void playStartSearchAnim() {
        overridePendingTransition(R.anim.start_in_translate_search,
                R.anim.finish_out_translate_search);
    }

    public void playFinishSearchAnim() {
        overridePendingTransition(R.anim.start_in_translate_search_,
                R.anim.finish_out_translate_search_);
    }

    /**
     * 切换Fragment
     */
    protected void switchFragment(Fragment f, int id) {
        // fragmentManager is fetched lazily on the first switch. currentFragment records the
        // fragment now shown, so switching to it again returns without a transaction.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (f == currentFragment) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment that is already added is shown while the current one is hidden. This method
        // only adds, shows and hides, so fragments it has added stay attached across switches.
        if (f.isAdded()) {
            ft.show(f).hide(currentFragment);
        } else {
            ft.add(id, f);
            // On the first switch there is nothing to hide, so only the new fragment is shown.
            if (currentFragment == null) {
                ft.show(f);
            } else {
                ft.show(f).hide(currentFragment);
            }
        }
        currentFragment = f;
        // currentFragment is updated before commit, which schedules the transaction to run later.
        ft.commit();
    }

    /**
     * The Resources object is cached on the first call, so its configuration is reset only once.
     * setToDefaults resets fontScale to 1 along with other fields before the configuration is
     * applied.
     */
    @Override public Resources getResources() {
        // 全局禁用改变文字大小功能
        if (resources == null) {
            resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 跳转Activity
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 跳转Activity
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        // A null bundle just opens the activity with no extras.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels
     * through getResources. Any exception is printed, and -1 is returned.
     */
    public int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        java.lang.reflect.Field field;
        int x, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int resColorId) {
        Window window = getWindow();
        // On Lollipop and above, the translucent flags are cleared and the status bar is drawn in
        // resColorId. On KitKat only a translucent status bar is set, and resColorId is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(resColorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On M and above this replaces the visibility set above with layout-fullscreen plus a
        // light status bar. LAYOUT_STABLE is dropped, and the status bar icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainAct.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainAct in the task
        // instead of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void openMainWithPosition() {
        Intent intent = new Intent(this, MainAct.class);
        // MainAct receives position 1 as an extra; openMainWithType passes the same extra and adds
        // type.
        intent.putExtra("position", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        playStartAlphaAnim();
    }

    public void openMainWithType(int type) {
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("position", 1);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        playStartAlphaAnim();
    }

    /**
     * 查看登录状态
     */
    public boolean checkLogin() {
        // With no user logged in, this opens LoginAct and returns false, so callers should stop on
        // false, as CollectLoanListAct's click handler does.
        if (!UserManager.getInstance().isLoggedIn()) {
            openActivity(LoginAct.class);
            playStartSlideAnim();
            return false;
        }
        return true;
    }

    /**
     * 跳转到借款详情
     *
     * @param item   产品信息
     * @param isWork 来源，作为 source 传给详情页
     */
    public void openProductDetail(ProductBean item, int isWork) {
        // The user is fetched fresh from UserManager on each call. Any online value other than 1
        // returns silently. A VIP-only item for a non-VIP user shows the dialog instead of opening
        // detail. Otherwise ProductDetailAct receives pid and, for example, source 0 when isWork
        // is 0.
        User user = UserManager.getInstance().getUser();
        // 产品已下线
        if (item.online != 1) {
            return;
        }
        // 非VIP开通VIP
        if (!user.isVip && item.isVipPro == Constants.enabled) {
            showVipDialog();
            return;
        }
        // 进入详情
        Bundle bundle = new Bundle();
        bundle.putString("pid", item.id);
        bundle.putInt("source", isWork);
        openActivity(ProductDetailAct.class, bundle);
        playStartSlideAnim();
    }

    private ConfirmDialog vipDialog;

    /**
     * 显示VIP提示框
     */
    public void showVipDialog() {
        // The dialog is built once for each activity instance and then reused, so later calls only
        // show it again. The no button's listener is empty.
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(this);
            vipDialog.setContentRes(R.string.vip_dialog_content);
            // 取消提示
            vipDialog.setNoRes(R.string.vip_dialog_cancel);
            // 开通VIP
            vipDialog.setYesRes(R.string.vip_dialog_confirm);
            vipDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override public void onYes() {
                    // 开通vip界面
                    openActivity(VipCenterAct.class);
                    playStartSlideAnim();
                }

                @Override public void onNo() {

                }
            });
        }
        vipDialog.show();
    }
}
