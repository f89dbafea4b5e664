/*
 * Hosts a three-step form for work, family and personal details, switching fragments in one
 * container under matching tab labels. It also holds a province, city and district picker that the
 * work and family steps get their city from. initData reads an optional loan id and
 * ConditionOther, then asks RegionPresenter for the base info and the region lists. Tabs stay
 * inert until showBaseInfo arrives. Each save through submitInfo comes back in showState, which
 * moves to the next tab, posts a Tray event and closes with result 60 once the form is reported
 * complete.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.app.R;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.fragment.FamilyFragment;
import com.lordevel.app.fragment.PersonalFragment;
import com.lordevel.app.fragment.WorkFragment;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.ConditionOther;
import com.lordevel.app.model.SelectPCA;
import com.lordevel.app.model.State;
import com.lordevel.app.presenter.RegionPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.BaseInfoView;
import com.lordevel.app.widget.LoadingView;

import java.util.Map;

public class PersonalAct extends BaseAct<RegionPresenter> implements BaseInfoView {
    @Bind(R.id.personal_layout_work)
    TextView mWork;
    @Bind(R.id.personal_layout_work_bottom)
    View mWorkBottom;
    @Bind(R.id.personal_layout_family)
    TextView mFamily;
    @Bind(R.id.personal_layout_family_bottom)
    View mFamilyBottom;
    @Bind(R.id.personal_layout)
    TextView mPersonal;
    @Bind(R.id.personal_layout_bottom)
    View mPersonalBottom;

    @Bind(R.id.personal_layout_loading)
    LoadingView mLoading;

    /**
     * Each fragment is built once, on its first visit, with the baseInfo and conditionOther
     * current at that time, and is then reused.
     */
    private Fragment workFragment;
    private Fragment familyFragment;
    private Fragment personalFragment;

    private OptionsPickerView pickerView;
    private SelectPCA areaData;
    /**
     * pickerTab records which step opened the picker (0 work, 1 family) so the chosen region goes
     * back to it. currentTab is the step on screen, which showState uses to pick the next one.
     */
    private int pickerTab;
    private int currentTab;

    private BaseInfo baseInfo;
    private Tray refreshEvent;

    private String loanId;
    private ConditionOther conditionOther;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.recommend_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both keys must be present. With only one, loanId and conditionOther both stay null
            // and submitInfo sends no loanId.
            if (bundle.containsKey("id") && bundle.containsKey("other")) {
                loanId = bundle.getString("id");
                conditionOther = (ConditionOther) bundle.getSerializable("other");
            }
        }

        presenter.loadBaseInfo();

        // baseInfo is still null here, so this call returns without effect; the first tab actually
        // appears from showBaseInfo.
        switchTab(0);

        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three picked indexes select the province, then that province's city, then
                // that city's district. The nested lists in areaData must therefore share the same
                // order.
                String region = ConcatUtils.concat(
                        areaData.proviceList.get(options1),
                        areaData.cityList.get(options1).get(options2),
                        areaData.areaList.get(options1).get(options2).get(options3)
                );
                switch (pickerTab) {
                    case 0:
                        ((WorkFragment) workFragment).setCity(region);
                        break;
                    case 1:
                        ((FamilyFragment) familyFragment).setCity(region);
                        break;
                    default:
                        break;
                }
            }
        }).build();

        presenter.loadProvinces();
    }

    @Override
    protected void bindListeners() {
        RxView.clicks(mWork).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                switchTab(0);
            }
        });
        RxView.clicks(mFamily).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                switchTab(1);
            }
        });
        RxView.clicks(mPersonal).compose(bindToLifecycle()).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                switchTab(2);
            }
        });
    }

    /**
     * The selected tab gets black text and a visible underline, and the other two get gray text
     * with no underline; any other value leaves the styles as they were.
     */
    private void updateTabStyle(int tab) {
        switch (tab) {
            case 0:
                mWork.setTextColor(getResources().getColor(R.color.black));
                mWorkBottom.setVisibility(View.VISIBLE);

                mFamily.setTextColor(getResources().getColor(R.color.text_gray));
                mFamilyBottom.setVisibility(View.GONE);

                mPersonal.setTextColor(getResources().getColor(R.color.text_gray));
                mPersonalBottom.setVisibility(View.GONE);
                break;
            case 1:
                mWork.setTextColor(getResources().getColor(R.color.text_gray));
                mWorkBottom.setVisibility(View.GONE);

                mFamily.setTextColor(getResources().getColor(R.color.black));
                mFamilyBottom.setVisibility(View.VISIBLE);

                mPersonal.setTextColor(getResources().getColor(R.color.text_gray));
                mPersonalBottom.setVisibility(View.GONE);
                break;
            case 2:
                mWork.setTextColor(getResources().getColor(R.color.text_gray));
                mWorkBottom.setVisibility(View.GONE);

                mFamily.setTextColor(getResources().getColor(R.color.text_gray));
                mFamilyBottom.setVisibility(View.GONE);

                mPersonal.setTextColor(getResources().getColor(R.color.black));
                mPersonalBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void switchTab(int tab) {
        // Guarding on baseInfo keeps fragments from being created without data. With it set, the
        // tab is recorded and styled first; a value outside 0–2 changes currentTab and nothing
        // else.
        if (baseInfo == null) {
            return;
        }
        currentTab = tab;
        updateTabStyle(tab);
        if (tab == 0) {
            if (workFragment == null) {
                workFragment = WorkFragment.newInstance(baseInfo, conditionOther);
            }
            switchFragment(workFragment, R.id.person_layout_container);
        } else if (tab == 1) {
            if (familyFragment == null) {
                familyFragment = FamilyFragment.newInstance(baseInfo, conditionOther);
            }
            switchFragment(familyFragment, R.id.person_layout_container);
        } else if (tab == 2) {
            if (personalFragment == null) {
                personalFragment = PersonalFragment.newInstance(baseInfo, conditionOther);
            }
            switchFragment(personalFragment, R.id.person_layout_container);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new RegionPresenter(PersonalAct.this, PersonalAct.this);
    }

    /**
     * type decides which fragment receives the region, 0 for work and 1 for family. The lists must
     * already have arrived through showSelectPca.
     */
    public void showAreaPicker(int type) {
        pickerTab = type;
        pickerView.show();
    }

    @Override
    public void showBaseInfo(BaseInfo baseInfo) {
        mLoading.setVisibility(View.GONE);
        this.baseInfo = baseInfo;
        // A null reply becomes an empty BaseInfo, so switchTab's guard passes and the form still
        // opens, just unfilled.
        if (this.baseInfo == null) {
            this.baseInfo = new BaseInfo();
        }
        switchTab(0);
    }

    /**
     * The caller's map is changed in place: loanId is added only when non-empty, and the loading
     * view stays up until showState.
     */
    public void submitInfo(Map<String, Object> map) {
        if (!TextUtils.isEmpty(loanId)) {
            map.put("loanId", loanId);
        }
        mLoading.setVisibility(View.VISIBLE);
        presenter.loadState(map);
    }

    @Override
    public void showState(State state) {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
        // Example: a save on tab 0 moves to tab 1, and one on tab 1 moves to tab 2. A save on tab
        // 2 shows the saved toast and stays. A state with complete == 1 also sets result code 60
        // and closes the screen.
        if (currentTab == 2) {
            ToastUtil.show(this, R.string.success_save);
        }
        if (currentTab == 0) {
            switchTab(1);
        } else if (currentTab == 1) {
            switchTab(2);
        }
        // One Tray instance is created lazily and posted again after every save.
        if (refreshEvent == null) {
            refreshEvent = new Tray();
        }
        RxBus.getInstance().post(refreshEvent);
        if (state != null && state.complete == 1) {
            setResult(60);
            finish();
        }
    }

    @Override
    public void showSelectPca(SelectPCA selectPCA) {
        areaData = selectPCA;
        pickerView.setPicker(selectPCA.proviceList, selectPCA.cityList, selectPCA.areaList);
    }

    @Override
    public void finish() {
        // The slide-out transition plays right after the screen finishes, including when showState
        // closes it.
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_layout;
    }
}
