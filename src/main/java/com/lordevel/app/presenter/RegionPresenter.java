/*
 * Loads and updates a user's extra profile information through ProductApi, and builds province,
 * city and area pick lists from CityRepository for a BaseInfoView. loadBaseInfo and loadState
 * start from a ParamsObservable map and make their request in flatMap; loadProvinces maps the
 * repository's province list into a SelectPCA. Every chain is bound to the activity's DESTROY
 * event and uses the shared scheduler transformer. Each then passes response.data, or the built
 * SelectPCA, to the view without checking ret.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.CityRepository;
import com.lordevel.app.model.Area;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.City;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Province;
import com.lordevel.app.model.SelectPCA;
import com.lordevel.app.model.State;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.BaseInfoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 地址信息
 */
public class RegionPresenter extends BasePresenter<BaseInfoView,RxAppCompatActivity> {

    public RegionPresenter(BaseInfoView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 请求用户基础信息
     */
    public void loadBaseInfo() {
        ParamsObservable.createEmptyParams()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> map) {
                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<BaseInfo>>>() {
                    @Override
                    public Observable<HttpResult<BaseInfo>> call(
                            Map<String, Object> map) {
                        // The emitted parameter map is sent unchanged to getUserExtraInfo.
                        return ApiServiceFactory.create(ProductApi.class)
                                .getUserExtraInfo(map);
                    }
                })
                .compose(activity.<HttpResult<BaseInfo>>bindUntilEvent(
                        ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<BaseInfo>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<BaseInfo>>() {

                    @Override
                    public void onSuccess(HttpResult<BaseInfo> response) {
                        view.showBaseInfo(response.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 提交用户扩展信息
     * @param params 请求参数
     */
    public void loadState(final Map<String,Object> params) {
        ParamsObservable.createEmptyParams()
                .map(new Func1<Map<String, Object>,  Map<String, Object>>() {
                    @Override
                    public  Map<String, Object> call( Map<String, Object> map) {
                        return map;
                    }
                })
                .flatMap(new Func1< Map<String, Object>,  Observable<HttpResult<State>>>() {
                    @Override
                    public  Observable<HttpResult<State>> call(Map<String, Object> map) {
                        // The caller's params are sent rather than the map emitted by
                        // ParamsObservable, so nothing in that emitted map becomes part of this
                        // request.
                        return ApiServiceFactory.create(ProductApi.class)
                                .updateUserExtraInfo(params);
                    }
                })
                .compose(activity.<HttpResult<State>>bindUntilEvent(
                        ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <HttpResult<State>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<State>>() {

                    @Override
                    public void onSuccess(HttpResult<State> response) {
                        view.showState(response.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * 读取省市区数据
     */
    public void loadProvinces() {
        // The conversion runs in map on the province list the repository emits, so the view only
        // ever receives the finished SelectPCA.
        CityRepository.getInstance()
                .getProvinces().map(new Func1<List<Province>, SelectPCA>() {
            @Override
            public SelectPCA call(List<Province> provinces) {
                // SelectPCA is filled as three parallel lists. For the province at index i,
                // cityList.get(i) holds its city names and areaList.get(i) holds one area-name
                // list per city, in the same order.
                SelectPCA sp = new SelectPCA();

                for (Province province : provinces) {
                    ArrayList<String> cities = new ArrayList<>();
                    ArrayList<ArrayList<String>> areas = new ArrayList<>();
                    for (City city : province.cities) {
                        // A city with a null areaList is skipped whole: neither its name nor an
                        // area list is added, which keeps the city and area lists the same length.
                        // Example: cities A{x,y}, B{null}, C{z} give cities [A, C] and areas [[x,
                        // y], [z]].
                        if (city.areaList == null) {
                            continue;
                        }

                        ArrayList<String> area = new ArrayList<>();
                        for (Area item : city.areaList) {
                            area.add(item.name);
                        }

                        cities.add(city.name);
                        areas.add(area);
                    }

                    // Each province is added even when all its cities were skipped, leaving empty
                    // city and area lists at its index, so the three top-level lists always grow
                    // together.
                    sp.proviceList.add(province.name);
                    sp.cityList.add(cities);
                    sp.areaList.add(areas);
                }

                return sp;
            }
        })
                .compose(activity.<SelectPCA>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<SelectPCA>schedulersTransformer())
                .subscribe(new HttpSubscriber<SelectPCA>() {
                    @Override
                    public void onSuccess(SelectPCA data) {
                        view.showSelectPca(data);
                    }

                    @Override
                    public void setLoading(boolean isLoading) {
                    }
                });
    }
}
