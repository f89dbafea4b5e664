/*
 * Collects a user's work details (company name, industry, city, address, years in the job and
 * monthly income) as one page of PersonalAct. newInstance stores a BaseInfo and a ConditionOther
 * in the arguments. initView reads both back, prefills the form from BaseInfo and uses the
 * ConditionOther flags to hide rows. Industry and years are picked from bottom dialogs and kept as
 * indexes; the city picker is opened through the activity, and setCity writes a name into the city
 * view. submit validates, in form order, each field the condition asks for, then hands the
 * collected map to the activity or, when nothing was asked, calls switchTab(1).
 */
package com.lordevel.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.listener.OnItemClickListener;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.ConditionOther;
import com.lordevel.app.util.BottomDialogUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.widget.ImageTextLRView;

import java.util.HashMap;
import java.util.Map;

public class WorkFragment extends BaseFragment {

    @Bind(R.id.work_company_name_con)
    LinearLayout mNameCon;

    @Bind(R.id.work_company_name)
    EditText mName;

    @Bind(R.id.work_company_industry)
    ImageTextLRView mIndustry;

    @Bind(R.id.work_city)
    ImageTextLRView mCity;

    @Bind(R.id.work_address_con)
    LinearLayout mAddressCon;

    @Bind(R.id.work_address)
    EditText mAddress;

    @Bind(R.id.work_year)
    ImageTextLRView mYear;

    @Bind(R.id.work_income_con)
    LinearLayout mIncomeCon;

    @Bind(R.id.work_month)
    EditText mIncome;

    @Bind(R.id.work_submit)
    TextView mSubmit;

    /**
     * Passed to the bottom dialogs; submit treats a picker whose right text equals this string as
     * not yet chosen.
     */
    private String chooseText;

    /**
     * Index into industries for the current choice, sent as companyType; it stays 0 until fillInfo
     * or the dialog sets it.
     */
    private int industryIndex;

    /**
     * Index into years for the current choice, sent as jobAge; it stays 0 until fillInfo or the
     * dialog sets it.
     */
    private int yearIndex;

    private PersonalAct activity;

    /**
     * Created on the first submit and reused afterwards; later submits overwrite the same keys
     * because condition is only set in initView.
     */
    private Map<String,Object> params;

    /**
     * Per-field flags: 1 makes submit require and send the field, and 0 makes fillInfo hide its
     * row. When condition is null, every field is shown and required.
     */
    private ConditionOther condition;

    /**
     * Order matters: a string's index here is what submit puts under companyType and what fillInfo
     * reads from BaseInfo.companyIndustry.
     */
    private final int[] industries = new int[]{
            R.string.work_industry_1, R.string.work_industry_2,
            R.string.work_industry_3, R.string.work_industry_4,
            R.string.work_industry_5, R.string.work_industry_6,
            R.string.work_industry_7, R.string.work_industry_8,
            R.string.work_industry_9, R.string.work_industry_10};

    /**
     * Index here is what submit sends as jobAge and what fillInfo reads from BaseInfo.companyYear.
     */
    private final int[] years = new int[]{
            R.string.work_year_1, R.string.work_year_2,
            R.string.work_year_3, R.string.work_year_4
    };

    @Override
    protected int getLayoutId() {
        return R.layout.work_fragment;
    }

    @Override
    protected void initView() {
        chooseText = getResources().getString(R.string.choose);
        activity = (PersonalAct) getActivity();
        // Expects the arguments written by newInstance. condition must be read before fillInfo,
        // because fillInfo uses it to hide rows.
        Bundle bundle = getArguments();
        BaseInfo info = (BaseInfo) bundle.getSerializable("info");
        condition = (ConditionOther) bundle.getSerializable("other");
        fillInfo(info);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        ViewClickUtils.throttleClicks(mIndustry, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                selectIndustry();
            }
        });
        ViewClickUtils.throttleClicks(mCity, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                activity.showAreaPicker(0);
            }
        });
        ViewClickUtils.throttleClicks(mYear, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                selectYear();
            }
        });

        ViewClickUtils.throttleClicks(mSubmit, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submit();
            }
        });

        // Caps the monthly income input at 1000000
        RxTextView.textChanges(mIncome)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new LoggingSubscriber<CharSequence>() {
                    @Override
                    public void handle(CharSequence charSequence) {
                        // Reads the field itself rather than the emitted text. Setting the capped
                        // text fires this handler again, where 1000000 no longer exceeds the cap,
                        // so the chain stops. Typing 1500000, for example, leaves 1000000 with the
                        // cursor at its end.
                        String num = mIncome.getText().toString().trim();
                        if (!TextUtils.isEmpty(num)){
                            int income = Integer.parseInt(num);
                            if (income > 1000000){
                                mIncome.setText("1000000");
                                mIncome.setSelection("1000000".length());
                            }
                        }
                    }
                });
    }

    /**
     * Returns at the first required field that is empty or unchosen and shows that field's toast;
     * values already put into params stay there. Text inputs are trimmed, so input that is only
     * whitespace counts as empty.
     */
    private void submit() {
        if (params == null) {
            params = new HashMap<>();
        }
        Context context = getContext();
        if (condition == null || condition.workUnitFullName == 1){
            String companyName = mName.getText().toString().trim();
            if (TextUtils.isEmpty(companyName)){
                ToastUtil.show(context, R.string.work_company_name_hint);
                return;
            }
            params.put("workUnitFullName", companyName);
        }

        if (condition == null || condition.companyType == 1){
            String companyIndustry = mIndustry.getRightText();
            if (TextUtils.equals(companyIndustry, chooseText)) {
                ToastUtil.show(context, R.string.work_company_industry_toast);
                return;
            }
            // Industry and years go into params as array indexes, while city goes in as its
            // displayed name.
            params.put("companyType", industryIndex);
        }

        if (condition == null || condition.companyCity == 1){
            String companyCity = mCity.getRightText();
            if (TextUtils.equals(companyCity, chooseText)) {
                ToastUtil.show(context, R.string.work_company_city_toast);
                return;
            }
            params.put("companyCity", companyCity );
        }

        if (condition == null || condition.companyAddress == 1){
            String companyAddress = mAddress.getText().toString().trim();
            if (TextUtils.isEmpty(companyAddress)){
                ToastUtil.show(context, R.string.work_company_address_hint);
                return;
            }
            params.put("companyAddress", companyAddress);
        }

        if (condition == null || condition.jobAge == 1){
            String companyYear = mYear.getRightText();
            if (TextUtils.equals(companyYear, chooseText)) {
                ToastUtil.show(context, R.string.work_year_toast);
                return;
            }
            params.put("jobAge", yearIndex);
        }

        if (condition == null || condition.income == 1){
            String companyIncome = mIncome.getText().toString().trim();
            if (TextUtils.isEmpty(companyIncome)){
                ToastUtil.show(context, R.string.work_month_hint);
                return;
            }
            params.put("income", companyIncome);
        }

        // params stays empty only when condition sets every flag to 0, so nothing is asked and the
        // page moves to tab 1 without submitting.
        if (params.isEmpty()){
            activity.switchTab(1);
        } else {
            activity.submitInfo(params);
        }

    }

    public static WorkFragment newInstance(BaseInfo info, ConditionOther other) {
        WorkFragment fragment = new WorkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("other", other);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCity(String name) {
        mCity.setRightText(name);
    }

    /**
     * Text fields are filled only when BaseInfo has a non-empty value. For industry and year, -1
     * means not set; any other value becomes the current index and picks the string to show. For
     * example, companyYear 2 shows years[2] and later submits jobAge 2.
     */
    public void fillInfo(BaseInfo info) {

        if (!TextUtils.isEmpty(info.companyName)) {
            mName.setText(info.companyName);
        }

        if (!TextUtils.isEmpty(info.companyAddress)) {
            mAddress.setText(info.companyAddress);
        }

        if (!TextUtils.isEmpty(info.income)) {
            mIncome.setText(info.income);
        }

        if (!TextUtils.isEmpty(info.companyCity)) {
            mCity.setRightText(info.companyCity);
        }

        if (info.companyIndustry != -1) {
            industryIndex = info.companyIndustry;
            mIndustry.setRightText(industries[industryIndex]);
        }

        if (info.companyYear != -1) {
            yearIndex = info.companyYear;
            mYear.setRightText(years[yearIndex]);
        }

        // With no condition every row stays visible. Otherwise each flag of 0 hides its whole row:
        // the container for text inputs, or the picker view itself.
        if (condition == null) {
            return;
        }
        if (condition.workUnitFullName == 0) {
            mNameCon.setVisibility(View.GONE);
        }
        if (condition.companyType == 0) {
            mIndustry.setVisibility(View.GONE);
        }
        if (condition.companyCity == 0) {
            mCity.setVisibility(View.GONE);
        }
        if (condition.companyAddress == 0) {
            mAddressCon.setVisibility(View.GONE);
        }
        if (condition.jobAge == 0) {
            mYear.setVisibility(View.GONE);
        }
        if (condition.income == 0) {
            mIncomeCon.setVisibility(View.GONE);
        }

    }

    private void selectIndustry() {
        BottomDialogUtil.showBottomBtnDialog(getActivity(), industries, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Subtracts two from the dialog position to get the array index: position 2 gives
                // industries[0] and position 11 gives industries[9].
                industryIndex = position - 2;
                mIndustry.setRightText(industries[industryIndex]);
            }
        }, chooseText);

    }

    private void selectYear() {
        BottomDialogUtil.showBottomBtnDialog(getActivity(), years, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same offset as for industries: position 2 gives years[0] and position 5 gives
                // years[3].
                yearIndex = position - 2;
                mYear.setRightText(years[yearIndex]);
            }
        }, chooseText);

    }
}
