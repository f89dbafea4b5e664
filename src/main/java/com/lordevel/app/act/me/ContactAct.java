/*
 * Edits the user's two required contacts. On opening it fetches the saved contacts and fills the
 * two form rows from the first two; on submit it reads both rows, saving the first contact and
 * only then the second, each as its own request. The contacts field links the two halves:
 * readContact copies the id of the saved contact at the same position so an existing entry is
 * updated. When both saves succeed the user is marked as having contacts and the screen closes
 * with result 30.
 */
package com.lordevel.app.act.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Contact;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.ContactListView;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 联系人认证：填写两位联系人并保存。保存成功后以结果码 30 返回（CreditVerifyAct、ProductDetailAct 等待它）。
 */
public class ContactAct extends BaseAct implements ContactListView {

    /**
     * ButterKnife assigns these eight views and sets them back to null on unbind.
     */
    @Bind(R.id.contact_name_1)
    EditText mName1;
    @Bind(R.id.contact_mobile_1)
    EditText mMobile1;
    @Bind(R.id.contact_relation_1)
    EditText mRelation1;
    @Bind(R.id.contact_name_2)
    EditText mName2;
    @Bind(R.id.contact_mobile_2)
    EditText mMobile2;
    @Bind(R.id.contact_relation_2)
    EditText mRelation2;
    @Bind(R.id.contact_submit)
    TextView mSubmit;
    @Bind(R.id.contact_loading)
    LoadingView mLoading;

    /**
     * The contacts already saved, in the order the server sends them. Their ids go back with the
     * form so the server updates them instead of adding new ones.
     */
    private List<Contact> contacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.contact;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.contact_title);
        // Visible until the setLoading callback below hides it.
        showLoading();
        ApiServiceFactory.create(CertificationService.class)
                .getUserContact()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<List<Contact>>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<Contact>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<Contact>> result) {
                        // A failed load leaves the form empty and the contacts field as the empty
                        // list, so a later submit sends no ids.
                        showContacts(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mSubmit, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submitContacts();
            }
        });
    }

    /**
     * The first two saved contacts fill the form. A null list leaves it blank.
     */
    @Override
    public void showContacts(List<Contact> contactList) {
        // mName1 stands for all six fields; when it is null the views are unbound and nothing is
        // filled or stored.
        if (contactList == null || mName1 == null) return;
        // Stored before filling, so readContact later finds the ids even when only one contact
        // came back.
        contacts = contactList;
        // Example: a list of three contacts fills both rows and ignores the third; a list of one
        // fills only the first row.
        if (contactList.size() > 0) {
            fillContact(contactList.get(0), mName1, mMobile1, mRelation1);
        }
        if (contactList.size() > 1) {
            fillContact(contactList.get(1), mName2, mMobile2, mRelation2);
        }
    }

    private void fillContact(Contact contact, EditText name, EditText mobile, EditText relation) {
        name.setText(contact.name);
        mobile.setText(contact.mobile);
        relation.setText(contact.relationship);
    }

    /**
     * Every field is required. The first empty one shows a toast and stops the submission.
     */
    private void submitContacts() {
        // The first row is checked before the second, so its empty field's hint shows first.
        Contact first = readContact(0, mName1, mMobile1, mRelation1);
        if (first == null) return;
        final Contact second = readContact(1, mName2, mMobile2, mRelation2);
        if (second == null) return;
        showLoading();
        // The second request is built only after the first one answers, so the two saves never run
        // at the same time.
        saveContact(first)
                .flatMap(new Func1<HttpResult, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(HttpResult result) {
                        // A refused first contact is passed on unchanged, so HttpSubscriber shows
                        // its msg and the second is not sent.
                        if (result.ret != 0) {
                            return Observable.just(result);
                        }
                        return saveContact(second);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        onContactSaved();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Hides the view whatever flag it receives.
                        hideLoading();
                    }
                });
    }

    /**
     * userContactSave takes one contact per request, in the fields getUserContact returns.
     */
    private Observable<HttpResult> saveContact(Contact contact) {
        Map<String, Object> params = new HashMap<>();
        // Example: a row that had no saved contact keeps id 0, so no id is sent and the server
        // gets only the three text fields.
        if (contact.id > 0) {
            params.put("id", contact.id);
        }
        params.put("name", contact.name);
        params.put("mobile", contact.mobile);
        params.put("relationship", contact.relationship);
        // Each call builds the service again through ApiServiceFactory and returns the request
        // without subscribing, so nothing is sent until the chain in submitContacts subscribes.
        return ApiServiceFactory.create(CertificationService.class).saveUserContact(params);
    }

    private Contact readContact(int index, EditText name, EditText mobile, EditText relation) {
        Contact contact = new Contact();
        // Keeps the id of the contact shown in this row, if there was one.
        if (contacts.size() > index) {
            contact.id = contacts.get(index).id;
        }
        // Each value is trimmed, so text of only spaces counts as empty; checks run name, then
        // mobile, then relation.
        contact.name = name.getText().toString().trim();
        if (TextUtils.isEmpty(contact.name)) {
            ToastUtil.show(this, R.string.contact_name_hint);
            return null;
        }
        contact.mobile = mobile.getText().toString().trim();
        if (TextUtils.isEmpty(contact.mobile)) {
            ToastUtil.show(this, R.string.recommend_mobile_hint);
            return null;
        }
        contact.relationship = relation.getText().toString().trim();
        if (TextUtils.isEmpty(contact.relationship)) {
            ToastUtil.show(this, R.string.contact_relation_hint);
            return null;
        }
        return contact;
    }

    /**
     * Marks the contact step done on the stored user, then returns result 30 to the caller.
     */
    private void onContactSaved() {
        // Sets the contact flag to 1 on the managed user and persists it before the result goes
        // back.
        UserManager.getInstance().getUser().contact = 1;
        UserManager.getInstance().persist();
        setResult(30);
        finish();
    }

    @Override
    public void showLoading() {
        // Unlike hideLoading, this does not check for an unbound view.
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
        // Plays the closing slide after the normal finish, including when onContactSaved closes
        // the screen.
        playFinishSlideAnim();
    }
}
