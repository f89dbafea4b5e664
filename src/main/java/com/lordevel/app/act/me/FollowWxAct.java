/*
 * Shows an image and a text fetched from the server config, and lets the user copy that text and
 * launch an external app. loadFollowWx fills followWx once at start, and the click handler does
 * nothing until then. After a successful launch, markWxFollowed sets result 4 and, only while the
 * user's isWx is not 1, calls the task endpoint; on success it sets isWx, persists the user and
 * posts a Tray event.
 */
package com.lordevel.app.act.me;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.FollowWx;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class FollowWxAct extends BaseAct {
    @Bind(R.id.follow_wx)
    TextView mFollowWx;
    @Bind(R.id.follow_image)
    ImageView mImage;
    @Bind(R.id.follow_loading)
    LoadingView mLoading;

    private FollowWx followWx;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.my_weixin);
        loadFollowWx();
    }

    @Override
    protected void bindListeners() {
        // Throttled to the first click per second, so a double tap copies and launches once.
        com.jakewharton.rxbinding.view.RxView.clicks(mFollowWx).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Void>() {
                    @Override
                    protected void handle(Void aVoid) {
                        copyAndOpenWeixin();
                    }
                });
    }

    // 复制微信号并跳转至微信
    private void copyAndOpenWeixin() {
        if (followWx == null) return;
        // 保存到剪切板
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copied before the launch, so the text stays on the clipboard even when the launch below
        // fails.
        manager.setText(followWx.content);
        // Any exception from the explicit launch, such as the target app not being installed,
        // lands in the catch and shows a toast instead of marking the follow.
        try {
            // 微信包名
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
            ToastUtil.show(this, R.string.weixin_copy_success);

            markWxFollowed();
        } catch (Exception e) {
            ToastUtil.show(this, R.string.weixin_toast);
        }
    }

    private void markWxFollowed() {
        // Result 4 is set on every successful launch, even when the user is already marked and no
        // request follows.
        setResult(4);
        final User user = UserManager.getInstance().getUser();
        // Once isWx is 1, repeat launches make no network call.
        if (user.isWx == 1) return;
        ApiServiceFactory.create(MiscApi.class)
                .getWechatTask()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((HttpResult) response);
                    }

                    public void handleResult(HttpResult result) {
                        // The flag is set only after the request succeeds, so a failed call is
                        // tried again on the next launch.
                        user.isWx = 1;
                        UserManager.getInstance().persist();
                        // mine更新
                        RxBus.getInstance().post(new Tray());
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    private void loadFollowWx() {
        ApiServiceFactory.create(MiscApi.class)
                .getPublicPlatConfig()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((HttpResult<FollowWx>) response);
                    }

                    public void handleResult(HttpResult<FollowWx> result) {
                        showFollowWx(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    private void showFollowWx(FollowWx followWx) {
        // Hides the loading view, keeps the config for the click handler and hands the image URL
        // to the loader; mLoading is null-checked for calls after unbind.
        if (mLoading != null)
            mLoading.setVisibility(View.GONE);
        this.followWx = followWx;
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.imageView = mImage;
        imageInfo.context = this;
        imageInfo.url = followWx.imageUrl;
        ImageLoaderFactory.createLoader().loadUrl(imageInfo);
    }

    /**
     * No presenter; requests go straight through ApiServiceFactory.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_wx;
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
