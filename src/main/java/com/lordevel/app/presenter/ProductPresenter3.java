/*
 * Loads the user's product browse list for a ProductsView. Before the request is made, userId, a
 * timestamp and the device UUID are serialized to JSON, encrypted with DesCrypto, and put as one
 * string under data in the parameter map. getBrowseList then receives that map. The chain ends
 * when the activity emits DESTROY, and the returned list is passed unchanged to showProducts.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.DeviceUuid;
import com.lordevel.app.util.DesCrypto;
import com.lordevel.app.util.JsonUtil;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.TimeUtils;
import com.lordevel.app.view.ProductsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductPresenter3 extends BasePresenter<ProductsView, RxAppCompatActivity> {


    public ProductPresenter3(ProductsView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void loadProductList() {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // the request fields are sent as one encrypted JSON string under "data"
                        Map<String, String> params = new HashMap<>();
                        // If getting the user, serializing or encrypting throws, the exception is
                        // printed and caught. The map then continues downstream without a data
                        // entry, so the request is still sent.
                        try {
                            // getUser() has to return a user here. Without one this line throws,
                            // and the catch below absorbs the exception.
                            params.put("userId", UserManager.getInstance().getUser().userId);
                            params.put("timestamp", TimeUtils.currentTimestamp());
                            params.put("uuid", DeviceUuid.getUuid());
                            Logger.log("mapToJson: " + JsonUtil.toJsonString(params));

                            // The JSON is built again from the same three fields before being
                            // encrypted, so it matches the string logged above.
                            String encryptString = DesCrypto.encrypt(JsonUtil.toJsonString(params));
                            Logger.log("encryptString: " + encryptString);

                            // Only the encrypted string goes into the outer map. The plain HashMap
                            // is not used after this call.
                            map.put("data", encryptString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<Product>>>>() {
                    @Override
                    public Observable<HttpResult<List<Product>>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).getBrowseList(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<List<Product>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<Product>> result) {
                        view.showProducts(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.showLoading();
                    }
                });
    }
}
