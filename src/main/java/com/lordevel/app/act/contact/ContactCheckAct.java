/*
 * Runs the contact check screen. On opening it fetches the past check records and then asks
 * whether a paid order is still unchecked; submitting validates one name and mobile, saves that
 * contact on the server, then either spends a VIP free check or opens PayCenterAct. Every path
 * ends in checkContacts, which sends the contacts field with the session and an order number and
 * puts the answer into the results list the adapter shows. The payment result comes back through
 * RxBus as a TitleHolder, so the check after payment runs from that subscription rather than from
 * startPayment.
 */
package com.lordevel.app.act.contact;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.adapter.ContactRecordAdapter;
import com.lordevel.app.api.ContactCheckApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.TitleHolder;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.CheckContact;
import com.lordevel.app.model.ContactInfo;
import com.lordevel.app.model.ContactObj;
import com.lordevel.app.model.ContactResult;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.ContactCheckView;
import com.lordevel.app.view.ContactResultView;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 联系人查询：填写联系人，保存后支付（会员可用免费次数），支付成功后验证并显示结果；下方是查询记录。
 */
public class ContactCheckAct extends BaseAct implements ContactCheckView, ContactResultView {

    /**
     * ButterKnife assigns these five views from the layout and clears them when unbinding, so they
     * can be null after the screen is gone.
     */
    @Bind(R.id.contact_check_name)
    EditText mName;
    @Bind(R.id.contact_check_mobile)
    EditText mMobile;
    @Bind(R.id.contact_check_submit)
    TextView mSubmit;
    @Bind(R.id.contact_check_recycler)
    RecyclerView mRecycler;
    @Bind(R.id.contact_check_loading)
    LoadingView mLoading;

    /**
     * Read once in initData; checkContacts takes its sessionId and checkVipQuota reads and lowers
     * its VIP quota.
     */
    private User user;
    /**
     * The adapter keeps this list instance, so showContactResults refills it in place.
     */
    private List<ContactResult> results;
    private ContactRecordAdapter adapter;
    /**
     * The contacts saved before payment; they are sent again with the order number to check them.
     */
    private List<ContactInfo> contacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.contact_check;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.contact_check_title);
        user = UserManager.getInstance().getUser();
        // The list and adapter must exist before loadRecords runs, because its answer is written
        // into this list.
        results = new ArrayList<>();
        adapter = new ContactRecordAdapter(this, results, R.layout.contact_record_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
        // Shown here and hidden by the setLoading callback of loadRecords, which hides it whatever
        // flag it gets.
        showLoading();
        loadRecords();
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mSubmit, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submitContact();
            }
        });
        // PayCenterAct and BankPayAct post the order number in a TitleHolder after a payment of
        // type contactPayType.
        RxBus.getInstance().toObservable(TitleHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<TitleHolder>() {
                    @Override
                    protected void handle(TitleHolder titleHolder) {
                        // titleHolder.title carries the order number; the contacts checked are
                        // those submitContact or showCheckResult last stored in the contacts
                        // field. The subscription ends when the activity is destroyed.
                        checkContacts(titleHolder.title);
                    }
                });
    }

    /**
     * 查询记录; then the pay state, so a check made on opening is not replaced by the older records.
     */
    private void loadRecords() {
        ApiServiceFactory.create(ContactCheckApi.class)
                .getCheckContactsList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<ContactResult>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ContactResult>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ContactResult>> result) {
                        showContactResults(result.data);
                        // Started only after the records are shown, and only when they load
                        // successfully; a failed record request never asks for the pay state.
                        loadPayState();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });
    }

    /**
     * 是否有已支付未验证的订单
     */
    private void loadPayState() {
        ApiServiceFactory.create(ContactCheckApi.class)
                .checkContactPayHaveContact()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<CheckContact>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<CheckContact>>() {
                    @Override
                    public void onSuccess(HttpResult<CheckContact> result) {
                        showCheckResult(result.data);
                    }

                    // Leaves the loading view alone; its visibility is left to the loadRecords
                    // callback and to checkContacts.
                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * A paid order whose contacts were not checked yet (paySuccess true, success false) is
     * checked now with the contacts saved for it.
     */
    @Override
    public void showCheckResult(CheckContact checkContact) {
        // Example: paySuccess true and success false passes both checks; an unpaid order or one
        // already checked stops here.
        if (!checkContact.paySuccess) return;
        if (checkContact.success) return;
        // Without a list from the server, the contacts already in the field are kept: the empty
        // list set at creation, or the one from the last submission on this screen.
        if (checkContact.list != null) {
            contacts = checkContact.list;
        }
        checkContacts(checkContact.orderNo);
    }

    /**
     * Name and mobile are required. The contact is saved first, then checked or paid for.
     */
    private void submitContact() {
        // Trimmed, so a field of only spaces counts as empty and shows the hint.
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.contact_name_hint);
            return;
        }
        String mobile = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, R.string.recommend_mobile_hint);
            return;
        }
        ContactInfo info = new ContactInfo();
        info.name = name;
        info.phone = mobile;
        // A new single-entry list replaces whatever an earlier order left, so the save and the
        // later check both send just this contact.
        contacts = new ArrayList<>();
        contacts.add(info);
        showLoading();
        ApiServiceFactory.create(ContactCheckApi.class)
                .checkContactBeforePay(toJsonBody(contacts))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // Reached only when the save succeeds; a failed save leaves the user on
                        // the form with no payment started.
                        checkVipQuota();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });
    }

    /**
     * VIP users with checks left use one (for example 3 becomes 2) and need no order number.
     * Everyone else pays first.
     */
    private void checkVipQuota() {
        // Example: a VIP with contactCount 0, or any non-VIP, goes to payment; a VIP with 1 uses
        // it and drops to 0.
        if (!user.isVip || user.contactCount <= 0) {
            startPayment();
            return;
        }
        // Lowered on the User object held here, before the check request is sent.
        user.contactCount--;
        // Sent with an empty order number, as no payment was made.
        checkContacts("");
    }

    private void startPayment() {
        Pay pay = new Pay();
        pay.type = Constants.contactPayType;
        // The price is fixed at "10.00" for each check, whatever the user.
        pay.amount = "10.00";
        pay.name = getResources().getString(R.string.contact_check_title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay", pay);
        openActivity(PayCenterAct.class, bundle);
        playStartSlideAnim();
    }

    /**
     * 验证联系人
     */
    private void checkContacts(String orderNo) {
        // The request body pairs the user's session and the order number (empty for a VIP check)
        // with the contacts field as set by the last submission or pending order.
        ContactObj contactObj = new ContactObj();
        contactObj.sessionId = user.sessionId;
        contactObj.orderNo = orderNo;
        contactObj.contacts = contacts;
        // Shown here and hidden by this request's setLoading callback.
        showLoading();
        ApiServiceFactory.create(ContactCheckApi.class)
                .checkAction(toJsonBody(contactObj))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<ContactResult>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<ContactResult>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ContactResult>> result) {
                        // Only the results returned by this check are shown; the records loaded on
                        // opening are cleared from the list.
                        showContactResults(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });
    }

    private RequestBody toJsonBody(Object body) {
        // Serializes with a new Gson each time and labels the body as UTF-8 JSON, the form both
        // the checkContactBeforePay and checkAction bodies take.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }

    /**
     * Replaces the list with the given results. A null list leaves it as it was.
     */
    @Override
    public void showContactResults(List<ContactResult> resultList) {
        if (resultList == null) return;
        results.clear();
        results.addAll(resultList);
        // Redraws all rows, as the whole content may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Unlike hideLoading, this does not check mLoading for null.
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * mLoading is null once the views are unbound.
     */
    @Override
    public void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the closing slide after super.finish, matching playStartSlideAnim used when
        // opening PayCenterAct.
        playFinishSlideAnim();
    }
}
