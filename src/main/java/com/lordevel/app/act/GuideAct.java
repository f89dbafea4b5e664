/*
 * First-run guide: a ViewPager shows three guide images, and tapping the last one leaves for the
 * login screen or the main screen, depending on whether a user is logged in. initData also
 * requests the phone-state permission. Only when it is granted does the activity read the device
 * IMEI into Constants, report a page view and log a start event. Both Rx chains are tied to the
 * activity's DESTROY event and run through the shared scheduler transformer.
 */
package com.lordevel.app.act;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.presenter.EmptyPresenter;
import com.lordevel.app.util.DeviceInfo;
import com.lordevel.app.util.GdtUtil;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.SchedulersUtils;

public class GuideAct extends BaseAct<EmptyPresenter> {

    /**
     * One page per entry; the adapter's count and its last-page check both derive from this
     * array's length.
     */
    private int[] guideImages = {R.mipmap.icon_guide1, R.mipmap.icon_guide2, R.mipmap.icon_guide3};
    /**
     * Set on the first tap of the last page so later taps cannot open a second activity.
     */
    private boolean started;

    @Bind(R.id.guide_vp)
    ViewPager mVp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide;
    }

    @Override
    protected void initData() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        mVp.setAdapter(adapter);
        // Runs after the adapter is set, so the pages are already in place while the permission
        // request is pending.
        requestPermissions();
    }

    @Override
    protected void initPresenter() {
        //do nothing
    }

    @Override
    protected void bindListeners() {
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Picks the next screen from UserManager's login state and closes the guide either way, so
     * back does not return here.
     */
    public void enterApp() {
        if (!UserManager.getInstance().isLoggedIn()) {
            openActivity(LoginRegisterAct.class);
            finish();
        } else {
            openActivity(MainAct.class);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        playStartSlideAnim();
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the ImageView itself, as returned from instantiateItem, hence the
            // identity comparison.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = (ImageView) LayoutInflater.from(GuideAct.this).inflate(R.layout.guide_item, container, false);
            imageView.setImageResource(guideImages[position]);
            // Only the last page (index 2 of three images) gets a click listener; earlier pages
            // are just swiped.
            if (position == guideImages.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (started) {
                            return;
                        }
                        // started is false at this point, so this sets it to true.
                        started = !started;
                        enterApp();
                    }
                });
            }

            // The view is added to the container before it is returned as the page key.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void requestPermissions() {
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
                .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new LoggingSubscriber<Boolean>() {

                    @Override
                    public void handle(Boolean granted) {
                        // A denied request does nothing, so the IMEI stays unset and neither the
                        // page view nor the start event is sent.
                        if (granted) {
                            Constants.deviceImei = DeviceInfo.getDeviceImei();
                            loadConfig();
                            GdtUtil.logGdtAction("START_APP");
                        }
                    }
                });
    }

    private void loadConfig() {
        // The response is ignored; success and failure leave the screen unchanged.
        PageViewApi.reportPageView(Constants.StatusCodes.statusExpired)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void setLoading(boolean isLoading) {

                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                    }

                });
    }
}
