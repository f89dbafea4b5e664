/*
 * Binds loan products into rows with icon, title, amounts, lending speed, apply count, VIP badges,
 * apply state, online state and tag chips, and sends the apply button to the base adapter's
 * applyProduct. The constructor also subscribes to Beacon events on RxBus, bound to the hosting
 * activity's lifecycle; each event redraws the list and, when selectedBean is non-null, opens that
 * product's detail. The context passed in must be both a BaseAct and an RxAppCompatActivity.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.ProductTag;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.NullSafeUtils;

import java.util.List;

public class RefuseAdapter extends BaseAdapter<ProductBean> {

    /**
     * Stored by showVipDialog; the Listener type declares no methods.
     */
    private Listener listener;

    /**
     * Starts true.
     */
    private boolean enabled = true;

    /**
     * When non-null, the product whose detail is opened after a Beacon arrives.
     */
    private ProductBean selectedBean;

    private Resources resources;

    /**
     * Read from UserManager once at construction, so later changes to the current user are not
     * seen here.
     */
    private User user;

    private BaseAct activity;

    private RxAppCompatActivity lifecycleActivity;

    public RefuseAdapter(Context context, List<ProductBean> list, int layoutId) {
        super(context, list, layoutId);
        resources = context.getResources();
        // Both casts throw ClassCastException unless the context is an activity of these types.
        activity = (BaseAct) context;
        user = UserManager.getInstance().getUser();
        lifecycleActivity = (RxAppCompatActivity) context;

        // The subscription ends when the activity reaches DESTROY. Every Beacon, whatever it
        // holds, triggers a full redraw.
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(lifecycleActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon data) {
                        notifyDataSetChanged();
                        if (selectedBean != null) {
                            openProductDetail(selectedBean);
                        }
                    }
                });
    }

    @Override
    public void bindItem(ViewHolder holder, ProductBean data, int position) {
        final ProductBean bean = data;

        ImageView iconView = (ImageView) holder.findView(R.id.refuse_item_icon);
        TextView tvName = (TextView) holder.findView(R.id.refuse_item_name);
        TextView tvRate = (TextView) holder.findView(R.id.refuse_item_rate);
        TextView tvAmount = (TextView) holder.findView(R.id.refuse_item_ed);
        TextView tvApplyNum = (TextView) holder.findView(R.id.refuse_item_apply_num);

        // String.valueOf turns the numeric amount into text before it is set.
        holder.setText(R.id.refuse_item_amount, String.valueOf(bean.maxPayMoney));

        tvAmount.setText(bean.ed);


        // The plain title is set first and replaced below for VIP products, which also get a
        // bundled logo instead of a loaded image.
        tvName.setText(bean.title);

        if (isVipProduct(bean)) {
            tvName.setText(R.string.vip_name);
            iconView.setImageResource(R.mipmap.vip_list_logo);
        } else {
            ImageInfo info = new ImageInfo(NullSafeUtils.nullToEmpty(bean.picPath), iconView, context);
            ImageLoaderFactory.createLoader().loadUrl(info);
        }

        // VIP products show both VIP markers and hide the apply count, others the reverse; each
        // branch sets all three views, so recycled rows stay consistent.
        if (bean.isVipPro == Constants.enabled) {
            holder.setVisibility(R.id.refuse_item_vip, View.VISIBLE)
                    .setVisibility(R.id.refuse_item_vip_special, View.VISIBLE)
                    .setVisibility(R.id.refuse_item_apply_num, View.GONE);
        } else {
            holder.setVisibility(R.id.refuse_item_vip, View.GONE)
                    .setVisibility(R.id.refuse_item_vip_special, View.GONE)
                    .setVisibility(R.id.refuse_item_apply_num, View.VISIBLE);
        }

        // Compared with Constants.visible rather than Constants.enabled; the result picks the
        // applied or not-applied text and background.
        if (bean.isApply == Constants.visible) {
            holder.setTextRes(R.id.refuse_item_state, R.string.apply_yes)
                    .setBackgroundRes(R.id.refuse_item_state, R.drawable.shape_5598f9_bg_2);
        } else {
            holder.setTextRes(R.id.refuse_item_state, R.string.apply_no)
                    .setBackgroundRes(R.id.refuse_item_state, R.drawable.shape_ff8f00_2);
        }

        // Only online == 1 counts as open; any other value shows the closed button and puts
        // limitDesc in the activity container.
        if (bean.online == 1) {
            holder.setTextRes(R.id.refuse_item_apply, R.string.apply)
                    .setBackgroundRes(R.id.refuse_item_apply, R.drawable.shape_refuse_apply)
                    .setVisibility(R.id.refuse_item_active_con, View.GONE);
        } else {
            holder.setTextRes(R.id.refuse_item_apply, R.string.apply_over)
                    .setBackgroundRes(R.id.refuse_item_apply, R.drawable.shape_apply_over_bg)
                    .setVisibility(R.id.refuse_item_active_con, View.VISIBLE)
                    .setText(R.id.refuse_item_active, bean.limitDesc);
        }


        tvRate.setText(ConcatUtils.concat(bean.creditLendSpeed, resources.getString(R.string.refuse_speed)));

        tvApplyNum.setText(ConcatUtils.concat(bean.applyCount, resources.getString(R.string.refuse_give)));

        TextView tvApply = (TextView) holder.findView(R.id.refuse_item_apply);
        // The click is wired the same way whatever the online state; only the button's text and
        // background differ.
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyClick(bean);
            }
        });

        List<ProductTag> tagList = bean.tagList;
        LinearLayout tagWrapper = (LinearLayout) holder.findView(R.id.refuse_item_tags);
        // Cleared first because recycled rows keep their old chips, which would otherwise pile up.
        // Inflating with a null parent drops the chip root's layout attributes, so chips get the
        // LinearLayout's default parameters.
        tagWrapper.removeAllViews();
        // A null tagList leaves the container empty.
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                View tagItem = LayoutInflater.from(context).inflate(R.layout.refuse_tag_item, null);
                TextView tag = (TextView) tagItem.findViewById(R.id.home_tag_item);
                tag.setText(tagList.get(i).name);
                tagWrapper.addView(tagItem);
            }
        }
    }

    /**
     * Passes the product straight to applyProduct.
     */
    private void onApplyClick(ProductBean bean) {

        applyProduct(bean);
    }

    /**
     * Only stores the listener; nothing is shown here.
     */
    public void showVipDialog(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
