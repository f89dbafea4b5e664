/*
 * A search result list of products that also runs the apply flow: applyProduct checks login,
 * online status, VIP status and the join-register flag, in that order, before applying. A VIP
 * product is kept in selectedProduct while the VIP dialog shows. The bus subscription made in the
 * constructor redraws the list on each Beacon and reopens the kept product's detail. The
 * subscription lasts until the hosting activity is destroyed.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.JoinRegisterDialog;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

public class SearchProductListAdapter extends BaseAdapter {

    private RxAppCompatActivity activity2;

    private int smallPadding;

    private int bigPadding;

    private boolean enabled = true;

    private String speedText;

    private String dayText;
    private int mediumPadding;
    private Resources resources;
    private JoinRegisterDialog registerDialog;
    private ProductBean selectedProduct;
    private User user;
    private BaseAct activity;

    public SearchProductListAdapter(Context ctx, List<ProductBean> items){
        super(ctx, items, R.layout.search_product_list_item_layout);
        bigPadding = DensityUtil.dp2px(ctx,10.0F);
        smallPadding = DensityUtil.dp2px(ctx,4.0F);
        mediumPadding = DensityUtil.dp2px(ctx,5.0F);
        resources = ctx.getResources();
        speedText = resources.getString(R.string.pd_speed);
        dayText = resources.getString(R.string.day);
        // ctx must be both a BaseAct and an RxAppCompatActivity, or these casts throw
        // ClassCastException. The second type is needed to tie the subscription to the activity
        // lifecycle.
        activity = (BaseAct)ctx;
        user = UserManager.getInstance().getUser();
        activity2 = (RxAppCompatActivity)ctx;
        // refresh the list on each bus event and reopen the product that was waiting
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(activity2.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        notifyDataSetChanged();
                        // The product is taken and the field cleared before the detail opens, so
                        // each stored product is opened by one Beacon only. A Beacon with nothing
                        // stored just redraws the list.
                        if (selectedProduct != null){
                            ProductBean product = selectedProduct;
                            selectedProduct = null;
                            openProductDetail(product);
                        }
                    }
                });

    }
    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        bindProduct(holder,(ProductBean) item,position);
    }

    public void bindProduct(ViewHolder holder, ProductBean item, int position){
        bindItem(holder, item, position);
    }

    @Override
    public void applyProduct(final ProductBean product){
        // A logged-out user is sent to the login screen, and nothing is kept for a later Beacon to
        // reopen.
        if (!UserManager.getInstance().isLoggedIn()){
            activity.openActivity(LoginAct.class);
            activity.playStartSlideAnim();
            return;
        }
        // A product whose online value is anything but 1 is ignored without any feedback.
        if (product.online != 1){
            return;
        }
        if (isVipProduct(product)) {
            // Kept so that a later Beacon can reopen this product's detail.
            selectedProduct = product;
            showVipDialog();
        }else{
            // Cleared so that a VIP product kept by an earlier call is not reopened by a later
            // Beacon.
            selectedProduct = null;
            if(product.joinRegister != 1) {
                applyForProduct(product);
            }else{
                // The dialog is built the first time it is needed and then reused. Its listener is
                // replaced on each call, so onApply applies for the product from the current call.
                if (registerDialog == null){
                    registerDialog = new JoinRegisterDialog(context);
                }
                registerDialog.setListener(new JoinRegisterDialog.ApplyListener() {
                    @Override
                    public void onApply() {
                        applyForProduct(product);
                    }
                });
                registerDialog.show();
            }
        }
    }

}
