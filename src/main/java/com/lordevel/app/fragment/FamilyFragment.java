/*
 * Collects the marry, city, address, way and year details as one form page inside PersonalAct.
 * initView reads a BaseInfo and a ConditionOther from the arguments that newInstance stores, then
 * prefills the form. The condition's flags hide a row when 0 and make it required when 1; with no
 * condition, every row is shown and required. The pickers set the three index fields, and setCity
 * writes the city row. submit checks the required rows, fills params and hands them to
 * PersonalAct.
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

/**
 * initPresenter is empty, so presenter stays null here; the page works only through PersonalAct.
 */
public class FamilyFragment extends BaseFragment {

    @Bind(R.id.family_marry) ImageTextLRView mMarry;
    @Bind(R.id.family_city) ImageTextLRView mCity;
    @Bind(R.id.family_address_con) LinearLayout mAddressCon;
    @Bind(R.id.family_address) EditText mAddress;
    @Bind(R.id.family_way) ImageTextLRView mWay;
    @Bind(R.id.family_year) ImageTextLRView mYear;
    @Bind(R.id.family_submit) TextView mSubmit;

    private PersonalAct personalAct;
    /**
     * May be null, which makes every field visible and required in both fillInfo and submit.
     */
    private ConditionOther condition;
    /**
     * Created on the first submit and reused afterwards, so a later submit overwrites the same
     * keys.
     */
    private Map<String,Object> params;

    /**
     * Indices into the matching option arrays; they stay 0 until fillInfo or a picker sets them.
     */
    private int marryIndex;
    private int wayIndex;
    private int yearIndex;
    /**
     * A row whose right text still equals this placeholder counts as not chosen in submit.
     */
    private String chooseText;

    private final int[] marryOptions = {R.string.family_marry_1,R.string.family_marry_2,R.string.family_marry_3};
    private final int[] wayOptions = {R.string.family_way_1,R.string.family_way_2,R.string.family_way_3,
            R.string.family_way_4,R.string.family_way_5,R.string.family_way_6,R.string.family_way_7};
    private final int[] yearOptions = {R.string.family_year_1,R.string.family_year_2,R.string.family_year_3};

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        chooseText = getResources().getString(R.string.choose);
        personalAct = (PersonalAct) getActivity();
        Bundle bundle = getArguments();
        // Arguments must come from newInstance; otherwise the bundle is null. Condition is read
        // before fillInfo because fillInfo uses it to hide rows.
        BaseInfo info = (BaseInfo) bundle.getSerializable("info");
        condition = (ConditionOther) bundle.getSerializable("other");
        fillInfo(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.family_fragment;
    }

    @Override
    protected void initListener() {
        ViewClickUtils.throttleClicks(mMarry,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showMarryPicker();
            }
        });
        ViewClickUtils.throttleClicks(mCity,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // Only asks the activity to show its area picker. The row's text changes through
                // setCity, not here.
                personalAct.showAreaPicker(1);
            }
        });
        ViewClickUtils.throttleClicks(mWay,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showWayPicker();
            }
        });
        ViewClickUtils.throttleClicks(mYear,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showYearPicker();
            }
        });
        ViewClickUtils.throttleClicks(mSubmit,this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                submit();
            }
        });
    }

    private void submit() {
        if(params == null) {
            params = new HashMap<>();
        }

        Context context = getContext();
        // Each check returns at the first unchosen or empty field, after a toast. Keys for the
        // fields before it are already in params, for example isMarry when the city is missing.
        if(condition == null || condition.isMarry == 1) {
            if(TextUtils.equals(mMarry.getRightText(),chooseText)) {
                ToastUtil.show(context,R.string.family_marry_toast);
                return;
            }
            // The chosen index is sent, not the displayed text; the city and address are sent as
            // text.
            params.put("isMarry",marryIndex);
        }
        if(condition == null || condition.liveCity == 1) {
            String city = mCity.getRightText();
            if(TextUtils.equals(city,chooseText)) {
                ToastUtil.show(context,R.string.family_city_toast);
                return;
            }
            params.put("liveCity",city);
        }
        if(condition == null || condition.liveAddress == 1) {
            String address = mAddress.getText().toString().trim();
            if(TextUtils.isEmpty(address)) {
                ToastUtil.show(context,R.string.family_address_hint);
                return;
            }
            params.put("liveAddress",address);
        }
        if(condition == null || condition.liveStyle == 1) {
            if(TextUtils.equals(mWay.getRightText(),chooseText)) {
                ToastUtil.show(context,R.string.family_way_toast);
                return;
            }
            params.put("liveStyle",wayIndex);
        }
        if(condition == null || condition.liveTime == 1) {
            if(TextUtils.equals(mYear.getRightText(),chooseText)) {
                ToastUtil.show(context,R.string.family_year_toast);
                return;
            }
            params.put("liveTime",yearIndex);
        }

        // With nothing to send, move on to tab 2 instead of submitting.
        if(params.isEmpty()) {
            personalAct.switchTab(2);
        }else {
            personalAct.submitInfo(params);
        }
    }

    public void setCity(String city) {
        mCity.setRightText(city);
    }

    /**
     * For the three picker fields, -1 means unset. Any other value is used directly as an array
     * index, so it must be 0 to 2 for marry and year, and 0 to 6 for way. Empty city or address
     * strings leave the row as it is.
     */
    public void fillInfo(BaseInfo info) {
        if(!TextUtils.isEmpty(info.familyCity)) {
            mCity.setRightText(info.familyCity);
        }
        if(!TextUtils.isEmpty(info.familyAddress)) {
            mAddress.setText(info.familyAddress);
        }
        if(info.familyMarry != -1) {
            marryIndex = info.familyMarry;
            mMarry.setRightText(marryOptions[marryIndex]);
        }
        if(info.familyWay != -1) {
            wayIndex = info.familyWay;
            mWay.setRightText(wayOptions[wayIndex]);
        }
        if(info.familyYear != -1) {
            yearIndex = info.familyYear;
            mYear.setRightText(yearOptions[yearIndex]);
        }

        // Rows are hidden only when the flag is exactly 0; the prefill above runs whatever the
        // condition.
        if(condition == null) {
            return;
        }
        if(condition.isMarry == 0) {
            mMarry.setVisibility(View.GONE);
        }
        if(condition.liveCity == 0) {
            mCity.setVisibility(View.GONE);
        }
        if(condition.liveAddress == 0) {
            mAddressCon.setVisibility(View.GONE);
        }
        if(condition.liveStyle == 0) {
            mWay.setVisibility(View.GONE);
        }
        if(condition.liveTime == 0) {
            mYear.setVisibility(View.GONE);
        }
    }

    /**
     * Both objects are stored as Serializable arguments under the keys initView reads. The
     * condition may be null, but info is used by fillInfo without a null check.
     */
    public static FamilyFragment newInstance(BaseInfo info, ConditionOther condition) {
        FamilyFragment fragment =  new FamilyFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("info",info);
        bundle.putSerializable("other",condition);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void showMarryPicker() {
        BottomDialogUtil.showBottomBtnDialog(getActivity(), marryOptions, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog's positions are offset by 2 from the array: position 2 picks
                // marryOptions[0], and position 4 picks marryOptions[2].
                marryIndex = position - 2;
                mMarry.setRightText(marryOptions[marryIndex]);
            }
        },chooseText);
    }

    private void showWayPicker() {
        BottomDialogUtil.showBottomBtnDialog(getActivity(), wayOptions, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same offset as the marry picker: position 2 maps to wayOptions[0], and position
                // 8 maps to the seventh and last option.
                wayIndex = position - 2;
                mWay.setRightText(wayOptions[wayIndex]);
            }
        },chooseText);
    }

    public void showYearPicker() {
        BottomDialogUtil.showBottomBtnDialog(getActivity(), yearOptions, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same offset again: positions 2 to 4 map to the three entries of yearOptions.
                yearIndex = position - 2;
                mYear.setRightText(yearOptions[yearIndex]);
            }
        },chooseText);
    }
}
