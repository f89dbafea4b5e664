/*
 * Lets the user pick a VIP plan from a server list and start paying for it. initData sets up the
 * toolbar, the adapter over vipList and the exit dialog, then starts loadVipList, which fills
 * vipList and preselects its last plan; tapping a row changes selectedVip. submitPay requires the
 * agreement box, wraps the chosen plan in a Pay and opens PayCenterAct. Leaving through the
 * toolbar or back always goes through confirmDialog, whose "no" choice finishes the page, while a
 * Beacon on the RxBus marks the page paid and closes it.
 */
package com.lordevel.app.act.me.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.VipPayAdapter;
import com.lordevel.app.api.VipListRequest;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.config.Constants;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.VipInfo;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 会员支付
 */
public class VipPayAct extends BaseAct {
    @Bind(R.id.vip_pay_cb)
    CheckBox mCb;
    @Bind(R.id.vip_pay_renew_cb)
    CheckBox mRenew;
    @Bind(R.id.vip_pay_agreement)
    TextView mAgreement;
    @Bind(R.id.vip_pay_submit)
    TextView mSubmit;
    @Bind(R.id.vip_pay_loading)
    LoadingView mLoading;
    @Bind(R.id.vip_pay_recycler)
    RecyclerView mRecycler;

    private VipPayAdapter adapter;
    /**
     * The adapter holds this same list, so new data must be copied into it rather than assigned to
     * the field.
     */
    private List<VipInfo> vipList;
    /**
     * Null until the list loads or a row is tapped; submitPay does nothing while it is null.
     */
    private VipInfo selectedVip;
    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.vip_pay;
    }

    @Override
    protected void initData() {
        initToolbar(R.string.vip_pay_title);
        vipList = new ArrayList<>();
        adapter = new VipPayAdapter(this, vipList, R.layout.vip_pay_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
        loadVipList();
        // Built here because bindListeners sets its listener, and both the toolbar and back press
        // show it.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentRes(R.string.vip_pay_dialog_content);
        confirmDialog.setNoRes(R.string.vip_pay_dialog_cancel);
        confirmDialog.setYesRes(R.string.vip_pay_dialog_sure);
    }

    private void initToolbar(int titleRes) {
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        // A titleRes of 0 leaves the layout's toolbar title as it is.
        if (titleRes != 0) mTitle.setText(titleRes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow asks for confirmation instead of closing the page.
                confirmDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super isn't called, so back never closes the page by itself; only the dialog's "no"
        // choice, a Beacon or another finish call does.
        confirmDialog.show();
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                selectedVip = (VipInfo) object;
                // The adapter gets the index to mark the row, while selectedVip keeps the plan
                // itself for submitPay.
                adapter.setSelectedIndex(position);
            }
        });
        RxView.clicks(mSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        submitPay();
                    }
                });
        RxView.clicks(mAgreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // The current time is added as a timestamp parameter, so each open gives
                        // the web view a different address.
                        String url = ConcatUtils.concat("http://static.example/www/vip_agreement.html", "?timestamp=", System.currentTimeMillis());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        openActivity(WebViewAct.class, bundle);
                        playStartSlideAnim();
                    }
                });
        RxBus.getInstance()
                .toObservable(Beacon.class)
                .compose(bindToLifecycle())
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        paid = true;
                        finish();
                    }
                });
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {
                finish();
            }
        });
    }

    //提交支付
    private void submitPay() {
        // The agreement box is checked first, so an unchecked box shows its toast even before the
        // list has loaded.
        if (!mCb.isChecked()) {
            ToastUtil.show(this, R.string.vip_pay_agreement_toast);
            return;
        }
        // With no plan yet, for example when the list hasn't loaded or came back empty, the tap
        // ends silently.
        if (selectedVip == null) return;
        Pay pay = new Pay();
        pay.amount = selectedVip.amount;
        pay.name = getResources().getString(R.string.my_vip_);
        pay.type = Constants.vipPayType;
        // The chosen plan's startTime and lastTime are joined as "start - last" for display.
        pay.vipText = ConcatUtils.concat(selectedVip.startTime, " - ", selectedVip.lastTime);
        pay.vipLastTime = selectedVip.lastTime;
        pay.vipMonth = selectedVip.month;
        // renew is set to 1 only when the box is checked; otherwise it keeps Pay's default.
        if (mRenew.isChecked()) pay.renew = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay", pay);
        openActivity(PayCenterAct.class, bundle);
        playStartSlideAnim();
    }

    //加载会员列表
    private void loadVipList() {
        ApiServiceFactory.create(VipListRequest.class).getVipList(Constants.sortOrder)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult((HttpResult<List<VipInfo>>) object);
                    }

                    public void handleResult(HttpResult<List<VipInfo>> result) {
                        showVipList(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Hides the loading view whatever value is passed; the null check covers a
                        // callback arriving after the fields are nulled.
                        if (mLoading != null) mLoading.setVisibility(View.GONE);
                    }
                });
    }

    //显示会员信息
    private void showVipList(List<VipInfo> vipInfoList) {
        int size = vipInfoList.size();
        // An empty list returns early, leaving the current list and selection in place.
        if (size <= 0) return;
        // The last plan is preselected; for example, with three plans that is index 2.
        int index = size - 1;
        selectedVip = vipInfoList.get(index);
        // Cleared and refilled in place because the adapter holds this same list;
        // notifyDataSetChanged then redraws every row.
        vipList.clear();
        vipList.addAll(vipInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initPresenter() {

    }

    private boolean paid;

    @Override
    public void finish() {
        // Every close, including the dialog's "no" choice and a Beacon, plays the slide-out
        // animation.
        super.finish();
        if (paid) {
            playFinishSlideAnim();
        } else {
            playFinishSlideAnim();
        }
    }
}
