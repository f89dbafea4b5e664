/*
 * Lets the user create or edit a delivery address and sends it to the score shop API. initData
 * fills the form from an Address extra when that address has a positive id, builds the province,
 * city and area picker, and starts loadPcaData. loadPcaData turns the repository's province tree
 * into the three nested lists that the picker and its selection callback index together.
 * bindListeners opens the picker on taps of mCity and runs submitAddress on taps of mSave.
 * submitAddress validates the form and posts it; on success it stores the returned id, publishes
 * the address on RxBus and closes the screen.
 */
package com.lordevel.app.act.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.api.ScoreShopApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.AddressHolder;
import com.lordevel.app.data.CityRepository;
import com.lordevel.app.model.Address;
import com.lordevel.app.model.Area;
import com.lordevel.app.model.City;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Province;
import com.lordevel.app.model.SelectPCA;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

/**
 * 新建/编辑地址页面
 */

public class AddressAct extends BaseAct {

    @Bind(R.id.address_people)
    EditText mPeople;
    @Bind(R.id.address_mobile)
    EditText mMobile;
    @Bind(R.id.address_detail)
    EditText mDetail;
    @Bind(R.id.address_city)
    TextView mCity;
    @Bind(R.id.address_save)
    TextView mSave;
    @Bind(R.id.address_loading)
    LoadingView mLoading;

    /**
     * Holds the edited address. It is null when no extra was passed, until the picker creates one.
     * Its province, city and area come only from the extra or a picker selection, never from
     * mCity's text.
     */
    private Address address;
    /**
     * Built once in initData; it has no options until loadPcaData calls setPicker.
     */
    private OptionsPickerView pickerView;
    /**
     * Filled by loadPcaData with parallel lists: index i in proviceList, cityList and areaList
     * refers to the same province.
     */
    private SelectPCA pca;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.point_mall_setting);
        address = (Address) getIntent().getExtras().getSerializable("address");
        // Only an address with a positive id counts as existing and pre-fills the form, with the
        // cursor at the end of the name. An id of 0, or no extra at all, leaves the fields empty.
        if (address != null && address.id > 0) {
            mPeople.setText(address.people);
            mPeople.setSelection(address.people.length());
            mMobile.setText(address.mobile);
            mDetail.setText(address.detail);
            String text = ConcatUtils.concat(address.province, address.city, address.area);
            mCity.setText(text);
        }
        // 初始化选择器
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int areaIndex, View view) {
                // The three indices address the nested lists in the same order. For example,
                // provinceIndex 2, cityIndex 0 and areaIndex 3 read proviceList[2], cityList[2][0]
                // and areaList[2][0][3].
                String province = pca.proviceList.get(provinceIndex);
                String city = pca.cityList.get(provinceIndex).get(cityIndex);
                String area = pca.areaList.get(provinceIndex).get(cityIndex).get(areaIndex);
                // Because the Address is created here, mCity gets text in this class only where
                // address is non-null, which submitAddress depends on.
                if (address == null) {
                    address = new Address();
                }
                address.province = province;
                address.city = city;
                address.area = area;
                mCity.setText(ConcatUtils.concat(province, city, area));
            }
        })
                .build();
        loadPcaData();
    }

    @Override
    protected void bindListeners() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap opens the picker once; the save button behaves the same way.
        com.jakewharton.rxbinding.view.RxView
                .clicks(mCity)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // 点击弹出地址选择器
                        KeyboardUtil.hideKeyboard(AddressAct.this);
                        pickerView.show();
                    }
                });
        com.jakewharton.rxbinding.view.RxView
                .clicks(mSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // 保存
                        submitAddress();
                    }
                });
    }

    /**
     * Checks run in form order and stop at the first failure with the matching hint toast, so only
     * one message shows per tap.
     */
    private void submitAddress() {
        // 判断
        String people = mPeople.getText().toString();
        if (TextUtils.isEmpty(people)) {
            ToastUtil.show(this, R.string.address_people_hint);
            return;
        }
        String mobile = mMobile.getText().toString();
        // The mobile must be exactly 11 characters. Length is the only check, so a 10-character
        // entry is rejected while any 11 characters pass.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil.show(this, R.string.address_mobile_hint);
            return;
        }
        // Non-empty city text means address is non-null with its region fields set, since mCity
        // receives text in this class only alongside an existing address.
        String city = mCity.getText().toString();
        if (TextUtils.isEmpty(city)) {
            ToastUtil.show(this, R.string.address_city_hint);
            return;
        }
        String detail = mDetail.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show(this, R.string.address_detail_hint);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("consignee", people);
        params.put("prov", address.province);
        params.put("city", address.city);
        params.put("region", address.area);
        params.put("detailAddress", detail);
        params.put("mobile", mobile);
        // The id is sent only for an existing address, so the same call creates a new address when
        // id is absent and updates one when it is present.
        if (address.id > 0) {
            params.put("id", address.id);
        }
        // 保存更新的字段
        address.detail = detail;
        address.mobile = mobile;
        address.people = people;
        // The overlay stays visible until HttpSubscriber calls setLoading, and this subscriber
        // hides it only when that call passes true.
        mLoading.setVisibility(View.VISIBLE);
        // The subscription ends when the activity is destroyed, so no callback below runs after
        // that.
        ApiServiceFactory
                .create(ScoreShopApi.class)
                .saveAddress(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Address>>() {
                    @Override
                    public void onSuccess(HttpResult<Address> addressHttpResult) {
                        onAddressSaved(addressHttpResult);
                    }

                    public void onAddressSaved(HttpResult<Address> addressHttpResult) {
                        // The server's id replaces the local one, so a newly created address
                        // leaves this screen with a positive id and later edits of it send that
                        // id.
                        address.id = addressHttpResult.data.id;
                        // 发送地址更新事件
                        AddressHolder holder = new AddressHolder();
                        holder.address = address;
                        // Listeners on RxBus receive the full updated Address inside an
                        // AddressHolder before this screen closes.
                        RxBus.getInstance().post(holder);
                        finish();
                    }

                    @Override
                    public void setLoading(boolean b) {
                        if (b && mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Maps the repository's province list into a SelectPCA and hands it to the picker; the
     * subscription ends with the activity.
     */
    private void loadPcaData() {
        CityRepository
                .getInstance()
                .getProvinces()
                .map(new Func1<List<Province>, SelectPCA>() {
                    @Override
                    public SelectPCA call(List<Province> provinces) {
                        SelectPCA selectPCA = new SelectPCA();
                        for (Province province : provinces) {
                            ArrayList<String> city = new ArrayList<>();
                            ArrayList<ArrayList<String>> cityArea = new ArrayList<>();
                            for (City cit : province.cities) {
                                // A city without an area list is skipped for both city and
                                // cityArea, so the two lists keep the same length and cityIndex
                                // lines up with areaIndex. For example, city X with areas [a, b]
                                // and city Y with none give city [X] and cityArea [[a, b]].
                                if (cit.areaList == null) {
                                    continue;
                                }
                                ArrayList<String> area = new ArrayList<>();
                                for (Area ar : cit.areaList) {
                                    area.add(ar.name);
                                }
                                city.add(cit.name);
                                cityArea.add(area);
                            }
                            // Every province is added, even one whose cities were all skipped; its
                            // city and area lists are then empty.
                            selectPCA.proviceList.add(province.name);
                            selectPCA.cityList.add(city);
                            selectPCA.areaList.add(cityArea);
                        }
                        return selectPCA;
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new LoggingSubscriber<SelectPCA>() {
                    @Override
                    public void handle(SelectPCA selectPCA) {
                        // pca is assigned before setPicker, so the selection callback has the
                        // lists it indexes.
                        pca = selectPCA;
                        pickerView.setPicker(selectPCA.proviceList, selectPCA.cityList,
                                selectPCA.areaList);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address;
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    /**
     * Left empty because this screen calls ApiServiceFactory and CityRepository itself instead of
     * going through a presenter.
     */
    @Override
    protected void initPresenter() {

    }
}
