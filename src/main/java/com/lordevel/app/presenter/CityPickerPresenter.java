/*
 * Supplies a city picker view with data from the CityRepository singleton and with city-switch
 * events from the RxBus singleton. The full letter list and the keyword search both end in
 * showLetters, so search results reach the view by the same path as the full list.
 * loadCurrentProvince maps the repository's province list to a single province name with
 * findProvinceName before anything reaches the view. Each chain is tied to the activity lifecycle
 * and goes through the shared scheduler transformer before subscribing.
 */
package com.lordevel.app.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.CityRepository;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.Province;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.CityListView;

import java.util.List;

import rx.functions.Func1;

/**
 * 城市选择
 */
public class CityPickerPresenter extends BasePresenter<CityListView,RxAppCompatActivity> {

    public CityPickerPresenter(CityListView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 订阅城市切换信息
     */
    public void subscribeCitySwitch() {
        // bindToLifecycle ends the subscription at the lifecycle event that pairs with the one in
        // which it was made. Called from onCreate, the bus events keep arriving until onDestroy.
        RxBus.getInstance().toObservable(SwitchCityEvent.class)
                .compose(((RxAppCompatActivity)activity).<SwitchCityEvent>bindToLifecycle())
                .compose(SchedulersUtils.<SwitchCityEvent>schedulersTransformer())
                .subscribe(new HttpSubscriber<SwitchCityEvent>() {

                    @Override
                    public void onSuccess(SwitchCityEvent response) {
                        view.showSwitchCity(response);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    /**
     * 读取城市首字母信息
     */
    public void loadLetters() {
        CityRepository.getInstance()
                .getLetters()
                .compose(activity.<List<Letter>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<List<Letter>>schedulersTransformer())
                .subscribe(new HttpSubscriber<List<Letter>>() {

                    @Override
                    public void onSuccess(List<Letter> response) {
                        view.showLetters(response);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    /**
     * 检索城市信息
     * @param keyword 关键字
     */
    public void filterLetters(String keyword) {
        // The keyword goes to the repository unchanged. The result has the same List<Letter> type
        // as in loadLetters, so the view renders both the same way.
        CityRepository.getInstance().searchCities(keyword)
                .compose(activity.<List<Letter>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <List<Letter>>schedulersTransformer())
                .subscribe(new HttpSubscriber<List<Letter>>() {

                    @Override
                    public void onSuccess(List<Letter> response) {
                        view.showLetters(response);
                    }

                    @Override
                    public void setLoading(boolean flag) {

                    }
                });
    }

    /**
     * 查找城市所属省份
     */
    public void loadCurrentProvince(final City city) {
        // The city parameter is final so the map function can read it. The lookup runs in map on
        // the emitted province list, before the view is touched.
        CityRepository.getInstance()
                .getProvinces()
                .map(new Func1<List<Province>, String>() {
                    @Override
                    public String call(List<Province> provinces) {
                        return findProvinceName(city, provinces);
                    }
                })
                .compose( ((RxAppCompatActivity)activity). <String>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <String>schedulersTransformer())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onSuccess(String province) {
                        // province is an empty string, not null, when no province lists the city.
                        view.showCity(province);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Do nothing.
                    }
                });
    }

    /**
     * Scans provinces in list order, and each province's cities in order, comparing names with
     * TextUtils.equals, which treats two nulls as equal. The first match wins. Example: [P1{X},
     * P2{Y}] with city Y returns "P2", and city Z returns "".
     */
    private String findProvinceName(City city, List<Province> provinces) {
        for (Province province : provinces) {
            for (City item : province.cities) {
                if (TextUtils.equals(item.name, city.name)) {
                    return province.name;
                }
            }
        }
        return "";
    }
}
