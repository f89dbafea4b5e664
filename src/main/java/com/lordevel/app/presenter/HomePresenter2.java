/*
 * Presenter that loads two sets of data for a MineView: the user's module from
 * CertificationService, and a list of Classify entries from ProductApi's banner call. Each load
 * method builds its own request, binds it to the fragment lifecycle so it stops delivering on
 * DESTROY, applies the shared scheduler transformer, and passes result.data to the view. The two
 * loads do not depend on each other and can be called in any order.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Mine;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.MineView;

import java.util.List;

public class HomePresenter2
        extends BasePresenter<MineView, RxFragment> {

    public HomePresenter2(MineView inView, RxFragment inFragment) {
        super(inView, inFragment);
    }

    public void loadMine() {
        ApiServiceFactory.create(CertificationService.class).getMineModule()
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        // onSuccess gets an untyped Object, so it is cast to the result type this
                        // request produces, and only its data field is read.
                        handleMine((HttpResult<Mine>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleMine(HttpResult<Mine> httpResult) {
                        view.showMine(httpResult.data);
                    }
                });
    }

    public void loadClassify() {
        ApiServiceFactory.create(ProductApi.class).getBannerByLocation("user_home")
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleClassifies((HttpResult<List<Classify>>) data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }

                    public void handleClassifies(HttpResult<List<Classify>> httpResult) {
                        view.showClassifies(httpResult.data);
                    }
                });
    }

}
