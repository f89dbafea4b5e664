/*
 * Shows the user's progress on six credit verification items, along with the predicted amount and
 * the credit score, and routes taps to the screens that complete each item. initData reads the
 * User from UserManager and draws the screen from its flags. It then asks the presenter for data,
 * whose callbacks fill verifyUrl and zmfUrl. Clicks are throttled, and each opener checks the
 * flags first; identity verification gates the operator and contact items. Results come back
 * through onActivityResult and two RxBus event types, which redraw from the same User object and
 * post a shared Tray on the bus.
 */
package com.lordevel.app.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.operator.OperatorAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Pouch;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.PromptDialog;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.ClassifyPresenter2;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.view.ClassifyPickView;

import java.util.concurrent.TimeUnit;

/**
 * Implements ClassifyPickView so the presenter can hand back the two URLs through showTip and
 * showClassify.
 */
public class CreditVerifyAct extends BaseAct<ClassifyPresenter2> implements ClassifyPickView {
    @Bind(R.id.credit_verify)
    LinearLayout mVerify;
    @Bind(R.id.credit_verify_finish)
    TextView mVerifyFinish;
    @Bind(R.id.credit_verify_icon)
    TextView mVerifyIcon;
    @Bind(R.id.credit_verify_more)
    LinearLayout mOther;
    @Bind(R.id.credit_verify_more_finish)
    TextView mOtherFinish;
    @Bind(R.id.credit_verify_more_icon)
    TextView mOtherIcon;
    @Bind(R.id.credit_verify_contact)
    LinearLayout mContact;
    @Bind(R.id.credit_verify_contact_finish)
    TextView mContactFinish;
    @Bind(R.id.credit_verify_contact_icon)
    TextView mContactIcon;
    @Bind(R.id.credit_verify_operator)
    LinearLayout mOperator;
    @Bind(R.id.credit_verify_operator_finish)
    TextView mOperatorFinish;
    @Bind(R.id.credit_verify_operator_icon)
    TextView mOperatorIcon;
    @Bind(R.id.credit_verify_match)
    TextView mGoBtn;
    @Bind(R.id.credit_verify_amount)
    TextView mAmount;
    @Bind(R.id.credit_verify_question)
    ImageView mQuestion;
    @Bind(R.id.credit_verify_score)
    TextView mCreditScore;
    @Bind(R.id.credit_verify_bank)
    LinearLayout mBank;
    @Bind(R.id.credit_verify_bank_finish)
    TextView mBankFinish;
    @Bind(R.id.credit_verify_bank_icon)
    TextView mBankIcon;
    @Bind(R.id.credit_verify_zmf)
    LinearLayout mZmf;
    @Bind(R.id.credit_verify_zmf_finish)
    TextView mZmfFinish;
    @Bind(R.id.credit_verify_zmf_icon)
    TextView mZmfIcon;

    /**
     * Loaded in initData. It must be set before showAmountAndScore runs.
     */
    private String creditScoreFormat;
    /**
     * Created on first use and reused afterwards. Its content is set only once, when it is
     * created.
     */
    private PromptDialog verifyDialog;
    /**
     * Created on the first tap of the question icon and shown as is, with no content set here.
     */
    private PromptDialog questionDialog;
    /**
     * Created once, but its content, button text and confirm listener are set again on every
     * showContactDialog call.
     */
    private PromptDialog contactDialog;
    /**
     * Filled by showClassify. While it is empty, submitVerify reloads instead of opening the page.
     */
    private String verifyUrl;
    /**
     * Filled by showTip. While it is empty, openZmfAuth does nothing.
     */
    private String zmfUrl;
    /**
     * Read by every check on this screen. The Pouch handler writes isTelecom into it directly.
     */
    private User user;
    /**
     * Built once by registerRefreshListener and posted again on each later call, so subscribers
     * receive the same instance every time.
     */
    private Tray refreshListener;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.personal_title);
        creditScoreFormat = getResources().getString(R.string.personal_credit_score);
        // user must be set before refreshVerifyStatus and showAmountAndScore, because both
        // dereference it.
        user = UserManager.getInstance().getUser();
        refreshVerifyStatus();
        showAmountAndScore();
        // Both loads start after the first draw. Until their callbacks arrive, verifyUrl and
        // zmfUrl stay null.
        presenter.loadTopClassify();
        presenter.loadClassify();
    }

    private void showAmountAndScore() {
        // predictionAmount is shown exactly as stored on the User.
        mAmount.setText(user.predictionAmount);
        // creditScoreFormat is passed as the first piece to ConcatUtils.concat, with the score
        // after it.
        String creditScore = ConcatUtils.concat(creditScoreFormat, user.creditScore);
        mCreditScore.setText(creditScore);
    }

    /**
     * Only moves items to the finished look. A flag of 1 marks the label and swaps in that item's
     * finished icon; any other value leaves the view unchanged, so a flag that drops back from 1
     * is not reflected here. Calling it again is harmless, because it only reapplies the same
     * text, colour, background and icon.
     */
    private void refreshVerifyStatus() {
        // 刷新通讯录状态
        if (user.contact == 1) {
            markFinished(mContactFinish);
            mContactIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_contact_, 0, 0);
        }
        // 刷新身份认证状态
        if (user.verified == 1) {
            markFinished(mVerifyFinish);
            mVerifyIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_, 0, 0);
        }
        // 刷新运营商状态
        if (user.isTelecom == 1) {
            markFinished(mOperatorFinish);
            mOperatorIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_operator_, 0, 0);
        }
        // 刷新完善认证状态
        if (user.isComplete == 1) {
            markFinished(mOtherFinish);
            mOtherIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_more_, 0, 0);
        }
        // 刷新卡认证状态
        if (user.isBank == 1) {
            markFinished(mBankFinish);
            mBankIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_bank_, 0, 0);
        }
        // 刷新芝麻分认证
        if (user.isZmf == 1) {
            markFinished(mZmfFinish);
            mZmfIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.credit_verify_zmf_, 0, 0);
        }
    }

    /**
     * Applies the finished text, the green colour resource and the bordered background to one
     * status label. Every item's label goes through here, so all finished items look alike.
     */
    private void markFinished(TextView textView) {
        textView.setText(R.string.rule_finish);
        textView.setTextColor(getResources().getColor(R.color.color_52CA95));
        textView.setBackgroundResource(R.drawable.shape_52ca95_border_9);
    }

    @Override
    protected void bindListeners() {
        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap opens only one screen. bindToLifecycle ends the subscription at the matching
        // lifecycle event.
        RxView.clicks(mVerify).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openFaceIdCard();
            }
        });
        RxView.clicks(mOther).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openPersonal();
            }
        });
        RxView.clicks(mGoBtn).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submitVerify();
            }
        });
        RxView.clicks(mContact).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openContact();
            }
        });
        RxView.clicks(mOperator).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openOperator();
            }
        });
        RxView.clicks(mZmf).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openZmfAuth();
            }
        });
        RxView.clicks(mQuestion).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // The question dialog is kept in a field, so repeated taps reuse one instance.
                if (questionDialog == null) {
                    questionDialog = new PromptDialog(CreditVerifyAct.this);
                }
                questionDialog.show();
            }
        });
        RxView.clicks(mBank).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openBank();
            }
        });
        // Bus subscriptions are tied explicitly to DESTROY, so events posted while the screen is
        // stopped are still applied.
        RxBus.getInstance().toObservable(Pouch.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Pouch>() {
                    @Override
                    protected void handle(Pouch pouch) {
                        // A Pouch sets the operator flag on the local User and calls
                        // UserManager.persist. The screen then redraws before posting the Tray.
                        user.isTelecom = 1;
                        UserManager.getInstance().persist();
                        refreshVerifyStatus();
                        registerRefreshListener();
                    }
                });
        RxBus.getInstance().toObservable(Ticket.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Ticket>() {
                    @Override
                    protected void handle(Ticket ticket) {
                        // A Ticket only triggers refreshAfterEvent; nothing in it is read here.
                        refreshAfterEvent();
                    }
                });
    }

    private void openZmfAuth() {
        // 已经认证过了或者获取跳转不到
        if (user.isZmf == 1) {
            return;
        }
        // A value of -1 blocks the item, as does a zmfUrl that has not been loaded yet. Past these
        // checks, WebViewAct opens with the URL and the item's title string under the keys "url"
        // and "name".
        if (TextUtils.isEmpty(zmfUrl) || user.isZmf == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", zmfUrl);
        bundle.putString("name", getResources().getString(R.string.personal_zmf));
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    private void registerRefreshListener() {
        if (refreshListener == null) {
            refreshListener = new Tray();
        }
        RxBus.getInstance().post(refreshListener);
    }

    /**
     * Counts the six flags that equal exactly 1, so the result runs from 0 to 6 and values such as
     * -1 count as not finished. For example, verified, contact and isBank at 1 with the rest at 0
     * gives 3.
     */
    private int countFinished() {
        int finished = 0;
        if (user.verified == 1) {
            finished++;
        }
        if (user.contact == 1) {
            finished++;
        }
        if (user.isTelecom == 1) {
            finished++;
        }
        if (user.isBank == 1) {
            finished++;
        }
        if (user.isZmf == 1) {
            finished++;
        }
        if (user.isComplete == 1) {
            finished++;
        }
        return finished;
    }

    private void submitVerify() {
        int verifyCount = countFinished();
        // With nothing finished, the prompt is shown instead. With no verifyUrl yet, the load
        // restarts and the method returns, so the user has to tap again once showClassify has run.
        if (verifyCount == 0) {
            showMactDialog();
            return;
        }
        if (TextUtils.isEmpty(verifyUrl)) {
            presenter.loadClassify();
            // 重新加载
            return;
        }
        // 链接上附带已完成的认证项数量
        String url = verifyUrl.contains("?") ?
                ConcatUtils.concat(verifyUrl, "&verifyCount=", verifyCount) :
                ConcatUtils.concat(verifyUrl, "?verifyCount=", verifyCount);
        // Example: "page?a=1" with 3 finished becomes "page?a=1&verifyCount=3", and "page" becomes
        // "page?verifyCount=3". appendSessionParams then works on that result. Unlike openZmfAuth,
        // no "name" is put in the bundle.
        url = AppUtils.appendSessionParams(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    private void showMactDialog() {
        if (verifyDialog == null) {
            verifyDialog = new PromptDialog(this);
            verifyDialog.setContent(R.string.credit_verify_mact_dialog);
        }
        verifyDialog.show();
    }

    private void openBank() {
        if (user.isBank == 1) {
            return;
        }
        // Request code 0 is shared with the contact and FaceIDCardAct launches, so
        // onActivityResult cannot tell them apart and treats them all the same way.
        startActivityForResult(new Intent(this, AddBankAct.class), 0);
        playStartSlideAnim();
    }

    private void openOperator() {
        // Without identity verification, the tap goes to FaceIDCardAct instead. OperatorAct is
        // opened without requesting a result, so onActivityResult never sees it.
        if (user.verified != 1) {
            openFaceIdCard();
            return;
        }
        if (user.isTelecom == 1) {
            return;
        }
        openActivity(OperatorAct.class);
        playStartSlideAnim();
    }

    private void openContact() {
        // Without identity verification, a dialog offers to start FaceIDCardAct. Otherwise
        // ContactAct opens for a result under request code 0.
        if (user.verified != 1) {
            showContactDialog();
            return;
        }
        startActivityForResult(new Intent(this, ContactAct.class), 0);
        playStartSlideAnim();
    }

    private void showContactDialog() {
        if (contactDialog == null) {
            contactDialog = new PromptDialog(CreditVerifyAct.this);
        }
        // Content, button text and listener are reapplied on each show, so confirming always
        // routes to openFaceIdCard.
        contactDialog.setContent(R.string.credit_verify_contact_content);
        contactDialog.setSubmitText(R.string.ok);
        contactDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                openFaceIdCard();
            }
        });
        contactDialog.show();
    }

    private void openPersonal() {
        // Unlike the other items, this opens with no flag check and without requesting a result.
        startActivity(new Intent(this, PersonalAct.class));
        playStartSlideAnim();
    }

    private void openFaceIdCard() {
        // Returning once verified is 1 also ends the redirects that openOperator and the contact
        // dialog send here.
        if (user.verified == 1) {
            return;
        }
        startActivityForResult(new Intent(this, FaceIDCardAct.class), 0);
        playStartSlideAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, and within it result codes 2, 3 and 30, which all take
        // the same path; any other code leaves the screen untouched. refreshVerifyStatus reads the
        // User as it stands, so it shows only changes already written to it.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 2:
                    case 3:
                        refreshVerifyStatus();
                        registerRefreshListener();
                        break;
                    case 30:
                        refreshVerifyStatus();
                        registerRefreshListener();
                        break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_verify;
    }

    @Override
    protected void initPresenter() {
        // The activity is passed as both constructor arguments. Because it implements
        // ClassifyPickView, it can receive showTip and showClassify.
        presenter = new ClassifyPresenter2(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Playing the animation after super.finish makes every call to finish, including the
        // default back press, slide out.
        playFinishSlideAnim();
    }

    /**
     * Always redraws the amount and score. The status labels are redrawn when isComplete or isZmf
     * is 1; when both are 1, refreshVerifyStatus runs twice with the same result.
     */
    public void refreshAfterEvent() {
        showAmountAndScore();
        // 刷新完善认证状态
        if (user.isComplete == 1) {
            refreshVerifyStatus();
        }
        if (user.isZmf == 1) {
            refreshVerifyStatus();
        }
    }

    @Override
    public void showTip(String url) {
        // The stored URL is what openZmfAuth needs before it will open anything.
        zmfUrl = url;
    }

    @Override
    public void showClassify(Classify classify) {
        // Only the url of the Classify is kept.
        verifyUrl = classify.url;
    }
}
