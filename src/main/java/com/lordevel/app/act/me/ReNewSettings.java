/*
 * Runs the auto-renew settings screen. It shows the user's mobile number, loads the renew
 * product's name, price, struck-through market price, date and current renew flag, and lets the
 * user switch auto-renew through a confirm dialog and a server call. isRenewing is the shared
 * state. It is set from the server, drives the button's look and the dialog text, and is flipped
 * locally only after a toggle request succeeds. One loading view serves both the initial load and
 * every toggle request.
 */
package com.lordevel.app.act.me;

import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.VipListRequest;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.config.Constants;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Renew;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.widget.LoadingView;

public class ReNewSettings extends BaseAct {

    @Bind(R.id.renew_mobile) TextView mMobile;
    @Bind(R.id.renew_auto) TextView mRenewAuto;

    @Bind(R.id.renew_amount) TextView mAmount;
    @Bind(R.id.renew_market_amount) TextView mMarketAmount;

    @Bind(R.id.renew_pro) TextView mName;
    @Bind(R.id.renew_date) TextView mDate;

    @Bind(R.id.renew_loading) LoadingView mLoading;

    private ConfirmDialog dialog;
    private boolean isRenewing;

    @Override
    protected int getLayoutId() {
        return R.layout.renew_settings;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.renew_settings_title);
        // Assumes a logged-in user is present. The number is shown after a prefix string.
        User user = UserManager.getInstance().getUser();
        String content =  ConcatUtils.concat(getResources().getString(R.string.renew_settings_no),user.mobile);
        mMobile.setText(content);

        // The text is set once here. The same loading view and text are reused each time
        // toggleRenew shows it again.
        mLoading.setText(R.string.ing_submit);
        loadRenewInfo();
    }

    private void loadRenewInfo() {
        ApiServiceFactory.create(VipListRequest.class).getRenew(Constants.sortOrder)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<Renew>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Renew>>() {
                    @Override
                    public void onSuccess(HttpResult<Renew> result) {
                        showRenewInfo(result.data);
                    }

                    // Hides the loader whatever isShow is, so it works as a completion hook.
                    @Override
                    public void setLoading(boolean isShow) {
                        hideLoading();
                    }
                });
    }

    private void showRenewInfo(Renew renew) {
        mName.setText(renew.name);
        Resources resources = getResources();

        String amount =  ConcatUtils.concat(renew.price,resources.getString(R.string.rbm));
        mAmount.setText(amount);

        String memberPriceStr =  ConcatUtils.concat(renew.marketPrice,resources.getString(R.string.rbm));
        mMarketAmount.setText(memberPriceStr);
        // OR-ing the flag keeps the view's existing paint flags and adds the strike-through line.
        mMarketAmount.setPaintFlags(mMarketAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mDate.setText(renew.date);

        // The server's flag becomes the local state that updateRenewButton and showRenewDialog
        // read.
        isRenewing = renew.isRenew;
        updateRenewButton();
    }

    /**
     * true shows the cancel label on a grey background with accent text. false shows the enable
     * label on an orange background with white text.
     */
    private void updateRenewButton() {
        if (isRenewing) {
            mRenewAuto.setText(R.string.renew_settings_cancel);
            mRenewAuto.setBackgroundResource(R.drawable.shape_f2f2f2_5);
            mRenewAuto.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            mRenewAuto.setText(R.string.renew_settings_auto);
            mRenewAuto.setBackgroundResource(R.drawable.shape_ff8f00_5);
            mRenewAuto.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mRenewAuto, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        showRenewDialog();
                    }
                });
    }

    /**
     * The text is chosen on every call, because the dialog is built only once and reused. Its
     * content must follow the current isRenewing rather than the value at creation.
     */
    private void showRenewDialog() {
        String content = getResources().getString(R.string.renew_dialog_open);
        if (isRenewing) {
            content = getResources().getString(R.string.renew_dialog_close);
        }
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
            dialog.setYesRes(R.string.sure);
            dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onYes() {
                    toggleRenew();
                }

                @Override
                public void onNo() {

                }
            });
        }
        dialog.setContent(content);
        dialog.show();
    }

    private void toggleRenew() {
        mLoading.setVisibility(View.VISIBLE);
        // Sends the wanted new state, the opposite of the current one. isRenewing itself is left
        // unchanged until the server confirms in onSuccess, so a failed request leaves the screen
        // as it was.
        ApiServiceFactory.create(VipListRequest.class).alterRenew(!isRenewing)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        onRenewToggled();
                    }

                    @Override
                    public void setLoading(boolean isShow) {
                        hideLoading();
                    }
                });
    }

    /**
     * For example, with isRenewing false, the request sends true. On success the flag becomes
     * true, the button switches to the cancel style and the success_renew toast shows. With
     * isRenewing true, the flag becomes false and the renew_settings_toast message shows.
     */
    private void onRenewToggled() {
        isRenewing = !isRenewing;
        updateRenewButton();
        if (isRenewing) {
            ToastUtil.show(this, R.string.success_renew);
        } else {
            ToastUtil.show(this, R.string.renew_settings_toast);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is started after super.finish().
        playFinishSlideAnim();
    }
}
