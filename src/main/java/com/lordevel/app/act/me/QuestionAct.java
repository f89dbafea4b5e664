/*
 * Runs the help screen. It fetches grouped help questions from the server, lists the "hot" group,
 * and lets four category buttons open QuestionTypeAct with the list for that category. The fetched
 * result is kept in questionType, and each category button does nothing until that field is set.
 * Three more buttons lead to another screen, to feedback, or to a phone call. The call path asks
 * for the CALL_PHONE permission, then shows a confirm dialog, then dials.
 */
package com.lordevel.app.act.me;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.FeedbackAct;
import com.lordevel.app.adapter.QuestionAdapter;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Question;
import com.lordevel.app.model.QuestionType;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.widget.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionAct extends BaseAct {

    @Bind(R.id.question_recycler) RecyclerView mRecycler;

    @Bind(R.id.question_account) TextView mAccount;
    @Bind(R.id.question_loan) TextView mLoan;
    @Bind(R.id.question_verify) TextView mVerify;
    @Bind(R.id.question_repay) TextView mRepay;

    @Bind(R.id.question_loading) LoadingView mLoading;

    @Bind(R.id.question_online) TextView mOnline;
    @Bind(R.id.question_call) TextView mCall;
    @Bind(R.id.question_feedback) TextView mFeedback;

    /**
     * The adapter is given this same list instance. Appending to it and calling
     * notifyDataSetChanged refreshes the view. Assigning a new list to the field would not reach
     * the adapter.
     */
    List<Question> questions;
    QuestionAdapter adapter;

    private ConfirmDialog dialog;
    /**
     * Holds the whole server response, the hot list and the four category lists. It stays null
     * until loadQuestionTypes succeeds.
     */
    private QuestionType questionType;

    @Override
    protected int getLayoutId() {
        return R.layout.question;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * The list and adapter are set up before loadQuestionTypes runs, so the success callback
     * always has both to fill.
     */
    @Override
    protected void initData() {
        setToolbarTitle(R.string.my_question);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        questions = new ArrayList<>();
        adapter = new QuestionAdapter(this, questions, R.layout.question_item);
        mRecycler.setAdapter(adapter);

        loadQuestionTypes();
    }

    /**
     * bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a late
     * response is not delivered to a dead screen. The request is made once, from initData.
     */
    private void loadQuestionTypes() {
        ApiServiceFactory.create(CertificationService.class).getHelpList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<QuestionType>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<QuestionType>>() {

                    public void onSuccess(HttpResult<QuestionType> result) {
                        // The field is set to null by the binder's unbind, so it is checked before
                        // use.
                        if (mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }
                        questionType = result.data;
                        // Only the hot group goes into the main list. The other groups stay in
                        // questionType until a category is tapped. addAll appends, so this relies
                        // on the request being made only once.
                        questions.addAll(questionType.hot);
                        adapter.notifyDataSetChanged();
                    }

                    // Left empty, so the loading view is hidden only in onSuccess, on a
                    // successful result.
                    @Override
                    public void setLoading(boolean isShow) {

                    }
                });
    }

    @Override
    protected void bindListeners() {
        // Each button's clicks pass through ViewClickUtils.throttleClicks with this activity. The
        // four category buttons share one shape: return while questionType is still null,
        // otherwise open the category with its title string id and its question list.
        ViewClickUtils.throttleClicks(mAccount, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // A tap before the help list has loaded, or after it failed, is ignored.
                        if (questionType == null) {
                            return;
                        }
                        startQuestionType(R.string.question_account, questionType.account);
                    }
                });

        ViewClickUtils.throttleClicks(mLoan, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (questionType == null) {
                            return;
                        }
                        startQuestionType(R.string.question_loan, questionType.loan);
                    }
                });

        ViewClickUtils.throttleClicks(mVerify, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (questionType == null) {
                            return;
                        }
                        startQuestionType(R.string.question_verify, questionType.verify);
                    }
                });

        ViewClickUtils.throttleClicks(mRepay, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (questionType == null) {
                            return;
                        }
                        startQuestionType(R.string.question_repay, questionType.repay);
                    }
                });

        // Opens FollowWxAct with the same slide animation used for the other forward navigations.
        ViewClickUtils.throttleClicks(mOnline, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        openActivity(FollowWxAct.class);
                        playStartSlideAnim();
                    }
                });

        // Does not dial directly. It starts the permission-then-confirm chain in
        // callCustomerService.
        ViewClickUtils.throttleClicks(mCall, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        callCustomerService();
                    }
                });

        ViewClickUtils.throttleClicks(mFeedback, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        openActivity(FeedbackAct.class);
                        playStartSlideAnim();
                    }
                });
    }

    /**
     * The CALL_PHONE request is bound to DESTROY like the network call. If the permission is
     * denied, a toast explains why nothing happens and the dialog is never shown. If it is
     * granted, showCallDialog asks for confirmation.
     */
    private void callCustomerService() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CALL_PHONE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Boolean>() {
                    @Override
                    public void handle(Boolean granted) {
                        if (!granted) {
                            ToastUtil.show(QuestionAct.this, R.string.question_call_permission);
                            return;
                        }
                        showCallDialog();
                    }
                });
    }

    /**
     * The dialog is built and given its listener only on first use, then reused. Later calls only
     * show it again, so its text and buttons are fixed at creation.
     */
    private void showCallDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
            dialog.setContentRes(R.string.question_dialog_content);
            dialog.setYesRes(R.string.question_dialog_sure);
            dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                public void onYes() {
                    // Dialing happens only after both the permission grant and the user's
                    // confirmation. The number is passed along with this activity.
                    AppUtils.callPhone("4001234567", QuestionAct.this);
                    playStartAlphaAnim();
                }

                public void onNo() {

                }
            });
        }
        dialog.show();
    }

    /**
     * The extras use the keys "title" (an int string resource id) and "questions", which
     * QuestionTypeAct reads back under the same names. The cast assumes the runtime list type
     * implements Serializable.
     */
    private void startQuestionType(int res, List<Question> questions) {
        Intent intent = new Intent(this, QuestionTypeAct.class);
        intent.putExtra("title", res);
        intent.putExtra("questions", (Serializable) questions);
        startActivity(intent);
        playStartSlideAnim();
    }

    /**
     * The slide-out animation is started after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
