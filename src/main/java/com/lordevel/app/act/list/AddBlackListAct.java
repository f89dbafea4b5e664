/*
 * Lets the signed-in user enter a name, ID card number and mobile number for a blacklist report,
 * then sends them on to payment, a VIP purchase or BlackListReportAct. initData fills the form
 * from UserManager's user, shows any VIP quota and asks the presenter to load the blacklist. The
 * BlacklistView callbacks showBlackList, showTip and showLoading then drive the dialogs and the
 * loading view. The Bundle params is shared by every path into BlackListReportAct and collects the
 * identity before an order number or record id is added.
 */
package com.lordevel.app.act.list;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.NameHolder;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.PromptDialog;
import com.lordevel.app.model.BlackListResult;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.BlacklistPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.BlacklistView;
import com.lordevel.app.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 添加黑名单
 */
public class AddBlackListAct extends BaseAct<BlacklistPresenter> implements BlacklistView {

    @Bind(R.id.add_list_name) EditText mUsername;
    @Bind(R.id.add_list_card) EditText mCard;
    @Bind(R.id.add_list_mobile) EditText mMobile;
    @Bind(R.id.add_list_agreement) TextView mAgreement;
    @Bind(R.id.add_list_cb) CheckBox mBox;
    @Bind(R.id.add_list_vip) TextView mVipBtn;
    @Bind(R.id.add_list_pay) TextView mPay;
    @Bind(R.id.add_list_people) TextView mPeoples;
    @Bind(R.id.add_list_loading) LoadingView mLoading;
    @Bind(R.id.add_list_top) ImageView mTop;
    /**
     * Fetched once in initData; the VIP flag and vipBlackListCount read by showVipInfo, onVipClick
     * and payOrSubmit come from this object.
     */
    private User user;
    private Resources resources;
    /**
     * Set only by openReportWithOrder, just before it calls finish, so that finish plays the
     * forward animation.
     */
    private boolean reportOpened;
    private ConfirmDialog confirmDialog;
    /**
     * Shared extras for BlackListReportAct. Keys written by earlier calls stay in it; a new report
     * drops the isRecord flag that viewing a record put in.
     */
    private Bundle params;
    private PromptDialog promptDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.add_black_list;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_black_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opening the record list does not finish this screen, and the item is still passed on to
        // the base class.
        if(id == R.id.black_list_menu){
            openActivity(BlackListRecordAct.class);
            playStartSlideAnim();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initPresenter() {
        presenter = new BlacklistPresenter(this,this);
    }

    @Override
    protected void initData() {
        // resources must be set before showVipInfo reads strings from it, and params is created
        // here, before the blacklist load whose callbacks write into it.
        setToolbarTitle(R.string.add_list_title);
        resources = getResources();
        user = UserManager.getInstance().getUser();
        // Each field is filled only when the user value is non-null and non-empty; the cursor is
        // moved to the end of the prefilled name.
        if(!TextUtils.isEmpty(user.name)){
            mUsername.setText(user.name);
            mUsername.setSelection(user.name.length());
        }
        if(!TextUtils.isEmpty(user.idCard)){
            mCard.setText(user.idCard);
        }
        if(!TextUtils.isEmpty(user.mobile)){
            mMobile.setText(user.mobile);
        }
        showVipInfo();
        params = new Bundle();
        presenter.loadBlacklist();
    }

    private void showVipInfo() {
        // For a non-VIP user the pay button and VIP text stay as the layout has them. For a VIP
        // the pay button is hidden, and the VIP text joins the left string, the count and the
        // right string, so a count of 3 gives left + "3" + right.
        if(!user.isVip) return;
        mPay.setVisibility(View.GONE);
        String text = ConcatUtils.concat(resources.getString(R.string.add_list_vip_left),
                user.vipBlackListCount, resources.getString(R.string.add_list_vip_right));
        mVipBtn.setText(text);
    }

    @Override
    protected void bindListeners() {
        // Every click stream here keeps only the first click in each one-second window and is
        // bound to the activity lifecycle.
        com.jakewharton.rxbinding.view.RxView.clicks(mPay).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                submitBlackList();
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(mAgreement).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Void>() {
            @Override
            protected void handle(Void aVoid) {
                String url = "http://static.example/www/black_list_agreement.html";
                // Appending the current time in milliseconds as a timestamp parameter gives each
                // opening a different URL.
                url = ConcatUtils.concat(url,"?timestamp=",System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                openActivity(WebViewAct.class,bundle);
                AddBlackListAct.this.playStartSlideAnim();
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(mVipBtn).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                onVipClick();
            }
        });
        ViewClickUtils.throttleClicks(mTop,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openReportWeb();
            }
        });
        // A Beacon posted on the bus re-runs showVipInfo against the object held in user.
        RxBus.getInstance().toObservable(Beacon.class).compose(bindToLifecycle()).subscribe(new CatchingSubscriber<Beacon>() {
            @Override
            protected void handle(Beacon beacon) {
                //显示最新vip信息
                showVipInfo();
            }
        });
        RxBus.getInstance().toObservable(NameHolder.class).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<NameHolder>() {
            @Override
            public void handle(NameHolder nameHolder) {
                // The name carried by the NameHolder is used as the order number of a new report.
                openReportWithOrder(nameHolder.name);
            }
        });
    }

    private void openReportWeb() {
        Bundle bundle = new Bundle();
        bundle.putString("url","https://m.app.example/checkReport/blacklistReport.html");
        openActivity(WebViewAct.class,bundle);
        playStartSlideAnim();
    }

    /**
     * vip按钮点击事件
     * 如果是vip，提交黑名单
     * 否则 跳转VIP支付中心
     */
    private void onVipClick() {
        if(user.isVip){
            submitBlackList();
        }else{
            openActivity(VipPayAct.class);
            playStartSlideAnim();
        }
    }

    /**
     * 提交黑名单
     */
    private void submitBlackList() {
        // Checks run in the order name, ID card, mobile, agreement box, and the first failure
        // shows its toast and stops. Values are trimmed, so whitespace alone counts as empty.
        String username = mUsername.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            ToastUtil.show(this,R.string.contact_name_hint);
            return;
        }
        String card = mCard.getText().toString().trim();
        if(TextUtils.isEmpty(card)){
            ToastUtil.show(this,R.string.certification_card_hint);
            return;
        }
        String mobile = mMobile.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)){
            ToastUtil.show(this,R.string.recommend_mobile_hint);
            return;
        }
        if(!mBox.isChecked()){
            ToastUtil.show(this,R.string.add_list_cb_agree);
            return;
        }
        // The values go into params under username, idCard and mobile for the report screen, while
        // the request map uses the keys phone, idcard and name.
        params.putString("username",username);
        params.putString("idCard",card);
        params.putString("mobile",mobile);
        Map<String,Object> map = new HashMap<>();
        map.put("phone",mobile);
        map.put("idcard",card);
        map.put("name",username);
        // The loading view is shown before the request, and showLoading is the callback that hides
        // it again.
        mLoading.setVisibility(View.VISIBLE);
        presenter.submitReport(map);
    }

    @Override
    public void showTip(final String recordId) {
        // A null or empty recordId goes straight to payOrSubmit. Otherwise the dialog lets the
        // user start a new report or open the existing record.
        if(TextUtils.isEmpty(recordId)){
            payOrSubmit();
            return;
        }
        // The dialog is built only on the first call. Its listener is set on every call, so onNo
        // opens the record of this call's recordId.
        if(confirmDialog == null){
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContentRes(R.string.add_list_dialog_content);
            confirmDialog.setNoRes(R.string.add_list_dialog_cancel);
            confirmDialog.setYesRes(R.string.add_list_dialog_sure);
        }
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onYes() {
                payOrSubmit();
            }

            @Override
            public void onNo() {
                openRecordReport(recordId);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showBlackList(final BlackListResult result) {
        // Only a paid order that is not yet marked successful prompts the user; any other result
        // is ignored.
        if(!result.paySuccess) return;
        if(result.success) return;
        //如果有支付成功订单未填写,提示并填写
        if(promptDialog == null){
            promptDialog = new PromptDialog(this);
            promptDialog.setContent(R.string.add_list_prompt_content);
            promptDialog.setSubmitText(R.string.add_list_prompt_go);
        }
        promptDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                // On confirm, the order's name, ID card and mobile overwrite whatever
                // submitBlackList put in params, so the report opens with the order's identity.
                params.putString("idCard",result.idCard);
                params.putString("username",result.name);
                params.putString("mobile",result.mobile);
                openReportWithOrder(result.orderNo);
            }
        });
        promptDialog.show();
    }

    @Override
    public void showLoading() {
        // Despite its name, this hides the loading view; the null check covers a call after the
        // views were unbound.
        if(mLoading != null){
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 查看已填写记录
     */
    private void openRecordReport(String recordId){
        // recordId must parse as an int, or parseInt throws NumberFormatException. This screen is
        // not finished, so it stays behind the record.
        params.putBoolean("isRecord",true);
        params.putInt("id",Integer.parseInt(recordId));
        openActivity(BlackListReportAct.class,params);
        playStartSlideAnim();
    }

    /**
     * 支付或提交
     */
    private void payOrSubmit(){
        // Non-VIP users and VIPs with a count of zero or less go to the pay center. For example, a
        // VIP with a count of 2 opens a new report with an empty order number.
        if(!user.isVip){
            goToPayCenter();
            return;
        }
        if(user.vipBlackListCount<=0){
            goToPayCenter();
            return;
        }
        openReportWithOrder("");
    }

    private void goToPayCenter() {
        // The pay center receives a Pay with the fixed amount "10.00" and the project name, stored
        // as a Serializable under the key pay.
        Pay pay = new Pay();
        pay.amount = "10.00";
        pay.name = getResources().getString(R.string.pay_project_name);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay",pay);
        openActivity(PayCenterAct.class,bundle);
        playStartSlideAnim();
    }
    private void openReportWithOrder(String orderNo){
        // Removing isRecord keeps an earlier record view from marking this new report as a record.
        // Unlike openRecordReport, this starts the screen directly and finishes the form.
        reportOpened = true;
        params.remove("isRecord");
        params.putString("orderNo",orderNo);
        Intent outIntent = new Intent(this, BlackListReportAct.class);
        outIntent.putExtras(params);
        startActivity(outIntent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is chosen after super.finish: forward when the report screen replaced this
        // one, back otherwise.
        if(reportOpened){
            playStartSlideAnim();
        }else{
            playFinishSlideAnim();
        }
    }
}
