/*
 * Collects identity and profile answers for auto-matching and sends them through VerifyPresenter.
 * initData asks the presenter for base info and pre-fills name and ID number for a verified user,
 * and showBaseInfo fills the four choice rows from that info. Each choice row opens a bottom
 * dialog that writes the picked text into the row. submit checks every field in order, builds the
 * request map and calls verifyIdentity. The view callbacks showClassify and showError handle the
 * outcome: the first opens the returned link in WebViewAct, the second toasts the message, and
 * both hide the loading view.
 */
package com.lordevel.app.act.me.auto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.listener.OnItemClickListener;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.VerifyPresenter;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.BottomDialogUtil;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.BaseClassifyView;
import com.lordevel.app.widget.ImageTextLRView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.TextEditImageView;

import java.util.HashMap;
import java.util.Map;

public class AutoMatchInputAct extends BaseAct<VerifyPresenter> implements BaseClassifyView {
    /**
     * Created on the first submit and then reused, so keys from an earlier attempt stay in the map
     * until the next attempt overwrites them.
     */
    private Map<String, Object> params;
    /**
     * Placeholder text of an unanswered choice row; submit treats a row whose right text equals it
     * as not yet chosen.
     */
    private String chooseText;
    @Bind(R.id.am_input_name) TextEditImageView mRealName;
    @Bind(R.id.am_input_idCard) TextEditImageView mIdCard;
    @Bind(R.id.am_input_role) ImageTextLRView mRole;
    @Bind(R.id.am_input_car) ImageTextLRView mCar;
    @Bind(R.id.am_input_loan) ImageTextLRView mLoan;
    @Bind(R.id.am_input_isSb) ImageTextLRView mSb;
    @Bind(R.id.am_input_go) TextView mGo;
    @Bind(R.id.am_input_loading) LoadingView mLoading;
    private User user;

    @Override protected void initData() {
        setToolbarTitle(R.string.auto_match_title);
        chooseText = getResources().getString(R.string.choose);
        presenter.loadBaseInfo();
        mIdCard.setMaxLength(18);
        user = UserManager.getInstance().getUser();
        // Only a user with isRealNameVerified equal to 1 gets name and ID number filled in;
        // otherwise both rows are left as the layout sets them.
        if (user.isRealNameVerified == 1) {
            mRealName.setInputText(user.name);
            mIdCard.setInputText(user.idCard);
        }
    }

    @Override protected void bindListeners() {
        ViewClickUtils.throttleClicks(mGo, this).subscribe(new CatchingSubscriber<Void>() {
            @Override protected void handle(Void aVoid) {
                submit();
            }
        });
        ViewClickUtils.throttleClicks(mRole, this).subscribe(new CatchingSubscriber<Void>() {
            @Override protected void handle(Void aVoid) {
                showRoleDialog();
            }
        });
        ViewClickUtils.throttleClicks(mCar, this).subscribe(new CatchingSubscriber<Void>() {
            @Override protected void handle(Void aVoid) {
                showCarDialog();
            }
        });
        ViewClickUtils.throttleClicks(mLoan, this).subscribe(new CatchingSubscriber<Void>() {
            @Override protected void handle(Void aVoid) {
                showYesNoDialog(0);
            }
        });
        ViewClickUtils.throttleClicks(mSb, this).subscribe(new CatchingSubscriber<Void>() {
            @Override protected void handle(Void aVoid) {
                showYesNoDialog(1);
            }
        });
    }
    /**
     * Checks run in screen order and stop at the first failure with its own toast: name, ID
     * number, role, car, loan, then the mSb row. role and carProduction are stored as the row's
     * displayed text, while particleLoan and isSb are stored as "1" or "0".
     */
    private void submit() {
        if (params == null) {
            params = new HashMap<>();
        }
        String realname = mRealName.getText();
        if (TextUtils.isEmpty(realname)) {
            ToastUtil.show(this, R.string.certification_name_hint);
            return;
        }
        String idCard = mIdCard.getText();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(this, R.string.certification_card_hint);
            return;
        }
        // Only 15 or 18 characters pass: an 18-character entry continues, while a 17-character one
        // shows the length toast; nothing beyond the length is checked here.
        int count = idCard.length();
        if (count != 15 && count != 18) {
            ToastUtil.show(this, R.string.pd_card_15_18);
            return;
        }
        if (TextUtils.equals(mRole.getRightText(), chooseText)) {
            ToastUtil.show(this, R.string.personal_role_toast);
            return;
        }
        params.put("role", mRole.getRightText());
        if (TextUtils.equals(mCar.getRightText(), chooseText)) {
            ToastUtil.show(this, R.string.personal_car_toast);
            return;
        }
        params.put("carProduction", mCar.getRightText());
        if (TextUtils.equals(mLoan.getRightText(), chooseText)) {
            ToastUtil.show(this, R.string.personal_loan_toast);
            return;
        }else {
            // Only the exact text "有" counts as yes; any other chosen text, such as the no option,
            // sends "0". The mSb check below trims the text first, and this one does not.
            if(TextUtils.equals(mLoan.getRightText(), "有")) {
                params.put("particleLoan", "1");
            }else {
                params.put("particleLoan", "0");
            }
        }
        if (TextUtils.equals(mSb.getRightText(), chooseText)) {
            ToastUtil.show(this, R.string.personal_sb_toast);
            return;
        }else {
            if(TextUtils.equals(mSb.getRightText().trim(), "有")) {
                params.put("isSb", "1");
            }else {
                params.put("isSb", "0");
            }
        }
        // Shown before the request; showError and showClassify hide it again through showLoading.
        mLoading.setVisibility(View.VISIBLE);
        // realname and idCard are passed separately; the map carries only the four choice answers.
        presenter.verifyIdentity(realname,idCard,params);
    }

    private void showRoleDialog() {
        final int[] eduId = new int[]{
                R.string.recommend_role_gxz,
                R.string.recommend_role_qyz,
                R.string.recommend_role_zyzyz};
        BottomDialogUtil.showBottomBtnDialog(this, eduId, new OnItemClickListener() {
            @Override public void onItemClick(int which) {
                // The index is offset by 2: which 2 selects eduId[0], and which 4 selects
                // eduId[2].
                mRole.setRightText(eduId[which - 2]);
            }
        }, "请选择");
    }

    /**
     * type 0 writes the picked answer into the loan row, type 1 into the mSb row, and any other
     * type ignores the pick. Both rows share the same two options and the same offset of 2 as
     * showRoleDialog.
     */
    private void showYesNoDialog(final int type) {
        final int loanId[] = new int[]{R.string.my_resume_has, R.string.my_resume_no};
        BottomDialogUtil.showBottomBtnDialog(this, loanId, new OnItemClickListener() {
            @Override public void onItemClick(int which) {
                if (type == 0) {
                    mLoan.setRightText(loanId[which - 2]);
                }else if (type == 1) {
                    mSb.setRightText(loanId[which - 2]);
                }
            }
        }, "请选择");
    }

    private void showCarDialog() {
        final int carId[] = new int[]{R.string.car_1, R.string.car_2, R.string.car_3};
        BottomDialogUtil.showBottomBtnDialog(this, carId, new OnItemClickListener() {
            @Override public void onItemClick(int which) {
                mCar.setRightText(carId[which - 2]);
            }
        }, "请选择");
    }

    @Override protected void initPresenter() {
        presenter = new VerifyPresenter(this, this);
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    /**
     * Each row is overwritten only when its field is non-empty, so missing data keeps whatever the
     * row already shows. loan is parsed as an integer, with 0 meaning no and any other number yes.
     * isSb is compared as text, with "0" giving "无" and anything else "有", which submit later maps
     * back to "1".
     */
    @Override public void showBaseInfo(BaseInfo baseInfo) {
        if (!TextUtils.isEmpty(baseInfo.role)) {
            mRole.setRightText(NullSafeUtils.nullToEmpty(baseInfo.role));
        }
        if (!TextUtils.isEmpty(baseInfo.car)) {
            mCar.setRightText(baseInfo.car);
        }
        if (!TextUtils.isEmpty(baseInfo.loan)) {
            if (Integer.parseInt(baseInfo.loan) == 0) {
                mLoan.setRightText(R.string.my_resume_no);
            }else {
                mLoan.setRightText(R.string.my_resume_has);
            }
        }
        if (!TextUtils.isEmpty(baseInfo.isSb)) {
            if (TextUtils.equals(NullSafeUtils.nullToEmpty(baseInfo.isSb),"0")) {
                mSb.setRightText("无");
            }else {
                mSb.setRightText("有");
            }
        }
    }

    /**
     * Despite its name this hides the loading view; the null check covers a call made after the
     * views are unbound.
     */
    @Override public void showLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override public void showError(int error_type, String msg) {
        ToastUtil.show(this, msg);
        showLoading();
    }

    /**
     * Hides the loading view first, so it is cleared even for an empty url, which ends here
     * without opening anything. Otherwise the url is formatted, session parameters are appended,
     * and the result is passed as the "url" extra to WebViewAct.
     */
    @Override public void showClassify(Classify classify) {
        showLoading();
        String materialUrl = classify.url;
        if (TextUtils.isEmpty(materialUrl)) {
            return;
        }
        boolean urlHasParam = materialUrl.contains(("?"));
        if (urlHasParam) {
            materialUrl = StringUtils.formatUrl(materialUrl);
        }else {
            materialUrl = StringUtils.formatUrl(materialUrl);
        }
        materialUrl = AppUtils.appendSessionParams(materialUrl);
        Bundle bundle = new Bundle();
        bundle.putString("url", materialUrl);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    @Override protected int getLayoutId() {
        return R.layout.auto_match_input;
    }
}
