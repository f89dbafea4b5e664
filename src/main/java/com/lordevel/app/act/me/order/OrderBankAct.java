/*
 * Runs the repayment of one loan term. initData fills the views from the intent extras. Tapping
 * submit sends the loan id and order number to activeH5Repayment, and the reply either opens a web
 * page or starts a code flow. In the code flow, requestVerifyImage asks the server for a code; the
 * server may first require an image answer in a second dialog before the pay dialog's countdown
 * starts. Submitting the code calls activeRepayment, and on success the screen posts a Relay
 * event, opens OrderBankSuccessAct and closes.
 */
package com.lordevel.app.act.me.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Relay;
import com.lordevel.app.dialog.ImageVerifyDialog;
import com.lordevel.app.dialog.OrderPayDialog;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.OrderPay;
import com.lordevel.app.model.OrderTerm;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.widget.LoadingView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OrderBankAct extends BaseAct
{
    @Bind(R.id.order_bank_amount)
    TextView mAmount;
    @Bind(R.id.order_bank_info)
    TextView mBankInfo;
    @Bind(R.id.order_bank_current_term)
    TextView mCurrentTerm;
    @Bind(R.id.order_bank_principal)
    TextView mPrincipal;
    @Bind(R.id.order_bank_interest)
    TextView mInterest;
    @Bind(R.id.order_bank_days_con)
    FrameLayout mDaysCon;
    @Bind(R.id.order_bank_days)
    TextView mOverdueDays;
    @Bind(R.id.order_bank_overdue_amount_con)
    FrameLayout mOverdueAmounCon;
    @Bind(R.id.order_bank_overdue_amount)
    TextView mOverdueAmount;
    @Bind(R.id.order_bank_submit)
    TextView mSubmit;
    @Bind(R.id.order_bank_loading)
    LoadingView mLoading;

    /**
     * The term being repaid, read from the "order" extra; its amount is also passed on to the
     * success screen.
     */
    private OrderTerm orderTerm;
    /**
     * mobile, orderNo and loanId come from the extras and are resent with each request; orderNo
     * goes out as "orderNo" when submitting and as "orderId" when requesting a code.
     */
    private String mobile;
    private String orderNo;
    private int loanId;
    private boolean submitted;

    /**
     * Both dialogs are created on first use and reused after that; this class never resets either
     * one to null.
     */
    private OrderPayDialog payDialog;
    private ImageVerifyDialog imageVerifyDialog;

    /**
     * Consumes every touch while the loading overlay is visible, so nothing on the screen can be
     * tapped during a submit; mLoading is null after unbind.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.order_bank;
    }

    @Override
    protected void initData()
    {
        setToolbarTitle(R.string.order_bank_title);

        // Requires the "order" extra to be an OrderTerm; if the intent has no extras the bundle is
        // null and the reads below throw.
        Bundle bundle = getIntent().getExtras();

        String rmb = getResources().getString(R.string.rbm);
        orderTerm = (OrderTerm) bundle.getSerializable("order");
        String amount = ConcatUtils.concat(orderTerm.amount, rmb);
        String bankInfo = bundle.getString("bankInfo");

        Resources resources = getResources();
        String term = ConcatUtils.concat(orderTerm.term, resources.getString(R.string.term));
        mCurrentTerm.setText(term);

        String principal = ConcatUtils.concat(orderTerm.principal, rmb);
        mPrincipal.setText(principal);

        String interest = ConcatUtils.concat(orderTerm.interest, rmb);
        mInterest.setText(interest);

        String overdueDays = ConcatUtils.concat(orderTerm.overdueDays, resources.getString(R.string.day));
        mOverdueDays.setText(overdueDays);
        // A term with zero overdue days hides the whole days row.
        if (orderTerm.overdueDays == 0)
        {
            mDaysCon.setVisibility(View.GONE);
        }

        String overdueAmount = ConcatUtils.concat(orderTerm.overdueAmount, rmb);
        mOverdueAmount.setText(overdueAmount);
        // Example: an overdueAmount that is null, empty or "0.00" hides the row; "12.50" stays
        // visible as "12.50" followed by the rbm text.
        if (TextUtils.isEmpty(orderTerm.overdueAmount) || TextUtils.equals(orderTerm.overdueAmount, "0.00"))
        {
            mOverdueAmounCon.setVisibility(View.GONE);
        }

        mobile = bundle.getString("mobile");
        orderNo = bundle.getString("orderNo");
        // getInt returns 0 when "loanId" is absent.
        loanId = bundle.getInt("loanId");

        mAmount.setText(amount);
        mBankInfo.setText(bankInfo);
    }

    @Override
    protected void bindListeners()
    {
        // Only the first tap in each second passes, so one press sends a single submit.
        RxView.clicks(mSubmit)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>()
                {
                    @Override
                    public void handle(Void t)
                    {
                        submitOrder();
                    }
                });
    }

    @Override
    protected void initPresenter()
    {

    }

    /**
     * 提交订单
     */
    private void submitOrder()
    {
        // The overlay goes up before the request, and the callback's setLoading takes it down;
        // until then dispatchTouchEvent swallows touches.
        mLoading.setText(R.string.ing_submit);
        mLoading.setVisibility(View.VISIBLE);
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>()
                {
                    @Override
                    public void call(Map<String, Object> params)
                    {
                        params.put("loanId", loanId);
                        params.put("orderNo", orderNo);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<OrderPay>>>()
                {
                    @Override
                    public Observable<HttpResult<OrderPay>> call(Map<String, Object> params)
                    {
                        return ApiServiceFactory.create(OrderApi.class).activeH5Repayment(params);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber()
                {
                    @Override
                    public void onSuccess(Object t)
                    {
                        handleResult((HttpResult<OrderPay>) t);
                    }

                    public void handleResult(HttpResult<OrderPay> result)
                    {
                        OrderPay orderPay = result.data;

                        // isH5 picks the route: a web page at h5Url, or the in-app code dialog.
                        if (orderPay.isH5)
                        {
                            //跳转到webview
                            openWebView(orderPay.h5Url);
                        }
                        else
                        {
                            //显示验证码
                            showVerifyDialog();
                        }
                    }

                    // Hides the overlay whatever the loading argument is; the null check covers a
                    // view that is already unbound.
                    @Override
                    public void setLoading(boolean loading)
                    {
                        if (mLoading != null)
                        {
                            mLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 跳转到webview
     */
    private void openWebView(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebViewAct.class, bundle);

        playStartSlideAnim();
    }

    /**
     * 显示验证码弹窗
     */
    private void showVerifyDialog()
    {
        // Created once and reused, so its listener is wired only once. onGetCode asks for a code
        // without an image answer, and onSubmit sends the typed code.
        if (payDialog == null)
        {
            payDialog = new OrderPayDialog(this);
            payDialog.setListener(new OrderPayDialog.PayDialogListener()
            {
                @Override
                public void onGetCode()
                {
                    requestVerifyImage(null);
                }

                @Override
                public void onSubmit(final String code)
                {
                    verifyCode(code);
                }
            });
        }
        payDialog.show();
    }

    /**
     * 提交验证码
     */
    private void verifyCode(final String code)
    {
        // Sends the typed code with orderNo and loanId to activeRepayment; the order completes
        // only on a successful reply.
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>()
                {
                    @Override
                    public void call(Map<String, Object> params)
                    {
                        params.put("verifyCode", code);
                        params.put("orderNo", orderNo);
                        params.put("loanId", loanId);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>()
                {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> params)
                    {
                        return ApiServiceFactory.create(OrderApi.class).activeRepayment(params);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber()
                {
                    @Override
                    public void onSuccess(Object t)
                    {
                        handleResult((HttpResult) t);
                    }

                    public void handleResult(HttpResult result)
                    {
                        // Without a pay dialog the success is ignored and onOrderSuccess does not
                        // run.
                        if (payDialog == null)
                        {
                            return;
                        }

                        payDialog.dismiss();
                        onOrderSuccess();
                    }

                    @Override
                    public void setLoading(boolean loading)
                    {
                        // Clears the pay dialog's spinner after the request ends.
                        if (payDialog != null)
                        {
                            payDialog.hideLoading();
                        }
                    }
                });
    }

    /**
     * 请求图形验证码
     */
    private void requestVerifyImage(final ImageVerifyCode code)
    {
        // With code null this asks for a new code or image; with an ImageVerifyCode it also sends
        // the user's image answer under "code".
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>()
                {
                    @Override
                    public void call(Map<String, Object> params)
                    {
                        params.put("mobile", mobile);
                        // orderNo is sent under the key "orderId" here.
                        params.put("orderId", orderNo);
                        params.put("loanId", loanId);

                        if (code == null)
                        {
                            return;
                        }

                        params.put("code", code.verify);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<ImageVerifyCode>>>()
                {
                    @Override
                    public Observable<HttpResult<ImageVerifyCode>> call(Map<String, Object> params)
                    {
                        return ApiServiceFactory.create(OrderApi.class).sendVerifyCodeForApi(params);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber()
                {
                    @Override
                    public void onSuccess(Object t)
                    {
                        handleResult((HttpResult<ImageVerifyCode>) t);
                    }

                    public void handleResult(HttpResult<ImageVerifyCode> result)
                    {
                        // A non-zero id means the server wants an image answered first. An id of 0
                        // means the code was issued, so the image dialog closes and the pay dialog
                        // starts its countdown.
                        ImageVerifyCode imageVerify = result.data;

                        if (imageVerify.id != 0)
                        {
                            showImageVerify(imageVerify);
                        }
                        else
                        {
                            if (imageVerifyDialog != null)
                            {
                                imageVerifyDialog.dismiss();
                            }
                            // payDialog exists here because this method is reached only from its
                            // listener or from the image dialog, which itself opens only after
                            // such a request.
                            payDialog.startCodeCountdown();
                        }
                    }

                    @Override
                    public void setLoading(boolean loading)
                    {
                        // Both spinners are cleared because either dialog may have started this
                        // request.
                        if (payDialog != null)
                        {
                            payDialog.hideLoading();
                        }

                        if (imageVerifyDialog != null)
                        {
                            imageVerifyDialog.hideLoading();
                        }
                    }
                });
    }

    /**
     * 显示图形验证码
     */
    private void showImageVerify(ImageVerifyCode code)
    {
        // An existing dialog gets the new image, for example after a refresh, and is shown again
        // only if it had been closed.
        if (imageVerifyDialog != null)
        {
            imageVerifyDialog.hideLoading();
            imageVerifyDialog.updateImage(code);

            if (imageVerifyDialog.isShowing())
            {
                return;
            }

            imageVerifyDialog.show();
            imageVerifyDialog.focusInput();
            return;
        }

        imageVerifyDialog = new ImageVerifyDialog(this);
        imageVerifyDialog.updateImage(code);
        // onVerify resends the request with the user's answer; onRefresh asks for a new image
        // without one.
        imageVerifyDialog.setListener(new ImageVerifyDialog.OnImageVerifyListener()
        {
            @Override
            public void onVerify(ImageVerifyCode imageVerify)
            {
                requestVerifyImage(imageVerify);
            }

            @Override
            public void onRefresh()
            {
                requestVerifyImage(null);
            }
        });
        imageVerifyDialog.show();
        imageVerifyDialog.focusInput();
    }

    /**
     * 下单成功
     */
    private void onOrderSuccess()
    {
        RxBus.getInstance().post(new Relay());

        // Must be set before finish() runs so that playStartSlideAnim is chosen.
        submitted = true;
        Bundle bundle = new Bundle();
        // The success screen shows this "amount" extra as it is: the term amount without the rbm
        // suffix.
        bundle.putString("amount", orderTerm.amount);
        openActivity(OrderBankSuccessAct.class, bundle);
        finish();
    }

    /**
     * playStartSlideAnim when handing over to the success screen, playFinishSlideAnim on any other close.
     */
    @Override
    public void finish()
    {
        super.finish();
        if (submitted)
        {
            playStartSlideAnim();
        }
        else
        {
            playFinishSlideAnim();
        }
    }
}
