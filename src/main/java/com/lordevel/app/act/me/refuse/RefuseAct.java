package com.lordevel.app.act.me.refuse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.RefuseAdapter;
import com.lordevel.app.adapter.RefuseApplyAdapter;
import com.lordevel.app.api.RefuseApi;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Sheet;
import com.lordevel.app.config.Constants;
import com.lordevel.app.dialog.RefuseDialog;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.Refuse;
import com.lordevel.app.model.RefuseApply;
import com.lordevel.app.model.RefuseInfo;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 拒绝列表：申请被拒的记录（点击支付进入免还款）和推荐产品
 */
public class RefuseAct extends BaseAct {

    @Bind(R.id.refuse_apply_recycler)
    RecyclerView mApplyRecycler;
    @Bind(R.id.refuse_pro_desc)
    TextView mProDesc;
    @Bind(R.id.refuse_pro_recycler)
    RecyclerView mProRecycler;
    @Bind(R.id.refuse_loading)
    LoadingView mLoading;

    /**
     * Both adapters keep these list instances, so they are refilled in place.
     */
    private List<RefuseApply> applies;
    private RefuseApplyAdapter applyAdapter;
    private List<ProductBean> products;
    private RefuseAdapter productAdapter;
    /**
     * Created the first time the server asks for the pop-up, so it is shown once per screen.
     */
    private RefuseDialog refuseDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.refuse;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.refuse_title);
        applies = new ArrayList<>();
        applyAdapter = new RefuseApplyAdapter(this, applies, R.layout.refuse_apply_item);
        mApplyRecycler.setLayoutManager(new LinearLayoutManager(this));
        mApplyRecycler.setNestedScrollingEnabled(false);
        mApplyRecycler.setAdapter(applyAdapter);

        products = new ArrayList<>();
        productAdapter = new RefuseAdapter(this, products, R.layout.refuse_item);
        mProRecycler.setLayoutManager(new LinearLayoutManager(this));
        mProRecycler.setNestedScrollingEnabled(false);
        mProRecycler.setAdapter(productAdapter);

        mLoading.setVisibility(View.VISIBLE);
        loadRefuseApplies();
        loadRefuseProducts();
    }

    @Override
    protected void bindListeners() {
        // RefusePayAct posts Sheet after a refund request or a VIP payment, so the list is
        // reloaded to show the new state.
        RxBus.getInstance().toObservable(Sheet.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Sheet>() {
                    @Override
                    protected void handle(Sheet sheet) {
                        loadRefuseApplies();
                        loadRefuseProducts();
                    }
                });
    }

    /**
     * 申请被拒列表
     */
    private void loadRefuseApplies() {
        ApiServiceFactory.create(RefuseApi.class)
                .getMyRefuseList(Constants.sortOrder)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<RefuseInfo>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<RefuseInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<RefuseInfo> result) {
                        showRefuseInfo(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        if (mLoading != null) mLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 推荐产品列表
     */
    private void loadRefuseProducts() {
        ParamsObservable.createEmptyParams()
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Refuse>>>() {
                    @Override
                    public Observable<HttpResult<Refuse>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(RefuseApi.class).getRefuseList(params);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<Refuse>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<Refuse>>() {
                    @Override
                    public void onSuccess(HttpResult<Refuse> result) {
                        showRefuse(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    private void showRefuseInfo(RefuseInfo info) {
        // The counts travel with each row to RefusePayAct.
        applyAdapter.setRefuseCount(info.refuseCount);
        applyAdapter.setDoubleCount(info.doubleCount);
        applies.clear();
        if (info.list != null) {
            applies.addAll(info.list);
        }
        applyAdapter.notifyDataSetChanged();
        if (info.isAlert && refuseDialog == null) {
            refuseDialog = new RefuseDialog(this);
            refuseDialog.show();
        }
    }

    private void showRefuse(Refuse refuse) {
        // For example 2 applied and 3 left gives "已申请2个产品，还可申请3个".
        mProDesc.setText(ConcatUtils.concat(getResources().getString(R.string.refuse_pro_applied),
                refuse.applyCount, getResources().getString(R.string.refuse_pro_left),
                refuse.max, getResources().getString(R.string.refuse_pro_unit)));
        products.clear();
        if (refuse.list != null) {
            products.addAll(refuse.list);
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
