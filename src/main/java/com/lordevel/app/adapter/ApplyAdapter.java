/*
 * Binds product rows for an apply list. Each row shows the title, term, amount and speed text; it
 * either swaps in a VIP name and logo or loads a rounded remote icon, toggles the VIP badges, the
 * service button and the activity banner, and rebuilds a strip of tag views. BaseAdapter looks up
 * each item by position and hands it to bindItem. The apply button passes the product to
 * applyProduct. The service button goes through a CALL_PHONE permission request, then a shared
 * confirm dialog, and only then dials the product's phone number.
 */
package com.lordevel.app.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.R;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.ProductTag;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.ToastUtil;

import java.util.List;

public class ApplyAdapter extends BaseAdapter {

    /**
     * Built on the first call to showCallDialog and reused after that. Only its listener changes
     * per call, so one dialog instance serves every row.
     */
    private ConfirmDialog callDialog;

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        // The raw BaseAdapter hands items over as Object, so each one must be a ProductBean or
        // this cast throws ClassCastException.
        bindApplyItem(holder, (ProductBean) item, position);
    }

    public ApplyAdapter(Context context, List<ProductBean> items) {
        // Every row uses apply_item_layout, and BaseAdapter keeps the list and reads it by
        // position at bind time.
        super(context, items, R.layout.apply_item_layout);
    }

    public void bindApplyItem(ViewHolder holder, final ProductBean product, int position) {
        holder.setText(R.id.apply_item_name, product.title);
        // The term and its unit are joined into one label; further down, this view is hidden when
        // the unit equals dayText.
        final String rate = ConcatUtils.concat(product.lendTerms, product.lendTermsUnit);
        holder.setText(R.id.apply_item_rate, rate);
        holder.setText(R.id.apply_item_ed, product.ed);
        final String speed = ConcatUtils.concat(product.creditLendSpeed, speedText);
        holder.setText(R.id.apply_item_rate_txt, speed);
        holder.setTextRes(R.id.apply_item_apply, R.string.apply_progress);

        // Visibility is set in both branches because rows are recycled: a row hidden for an
        // earlier product must be shown again for this one.
        if (TextUtils.equals(product.lendTermsUnit, dayText)) {
            holder.setVisibility(R.id.apply_item_rate, View.GONE);
        } else {
            holder.setVisibility(R.id.apply_item_rate, View.VISIBLE);
        }

        final ImageView imageView = (ImageView) holder.findView(R.id.apply_item_icon);

        // VIP products get a fixed name string and a bundled logo, so the title set above is
        // overwritten and picPath is not loaded.
        if (isVipProduct(product)) {
            holder.setTextRes(R.id.apply_item_name, R.string.vip_name);
            imageView.setImageResource(R.mipmap.vip_list_logo);
        } else {
            // picPath goes through nullToEmpty so the loader is never handed null; the corner
            // rounding comes from radius.
            final ImageInfo imageInfo = new ImageInfo(NullSafeUtils.nullToEmpty(product.picPath), imageView, context);
            imageInfo.radius = radius;
            ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);
        }

        // Only the exact value Constants.enabled shows both VIP badges; any other value hides
        // them.
        if (product.isVipPro == Constants.enabled) {
            holder.setVisibility(R.id.apply_item_vip, View.VISIBLE);
            holder.setVisibility(R.id.apply_item_vip_special, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.apply_item_vip, View.GONE);
            holder.setVisibility(R.id.apply_item_vip_special, View.GONE);
        }

        // With no phone number there is nothing to call, so the service button is hidden; a GONE
        // view receives no taps even though a listener is attached below.
        if (TextUtils.isEmpty(product.phone)) {
            holder.setVisibility(R.id.apply_item_service, View.GONE);
        } else {
            holder.setVisibility(R.id.apply_item_service, View.VISIBLE);
        }

        TextView applyView = (TextView) holder.findView(R.id.apply_item_apply);
        // Listeners are replaced on every bind, so they capture this row's current product rather
        // than one from an earlier bind of a recycled view.
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyProduct(product);
            }
        });

        holder.setOnClickListener(R.id.apply_item_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callService(product);
            }
        });

        // The activity text is only written when there is one; otherwise its whole container is
        // hidden.
        if (TextUtils.isEmpty(product.activity)) {
            holder.setVisibility(R.id.sp_item_active_con, View.GONE);
        } else {
            holder.setVisibility(R.id.sp_item_active_con, View.VISIBLE);
            holder.setText(R.id.sp_item_active, product.activity);
        }

        final List<ProductTag> tagList = product.tagList;
        LinearLayout tagView = (LinearLayout) holder.findView(R.id.apply_item_tags);
        // Clears the tags left by an earlier bind of a recycled row; without this, tags would pile
        // up each time the row is rebound.
        tagView.removeAllViews();
        // A null tagList leaves the strip empty. Each tag inflates its own home_tag_item view with
        // the same background and text color.
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.home_tag_item, null);
                TextView tagTextView = (TextView) view.findViewById(R.id.home_tag_item);
                tagTextView.setBackgroundResource(R.drawable.shape_red_raduis_2);
                tagTextView.setTextColor(resources.getColor(R.color.color_AE873C));
                tagTextView.setText(tagList.get(i).name);
                tagView.addView(view);
            }
        }
        // The apply button's text color and background and the amount color are reset on every
        // bind, whatever the product.
        holder.setTextColor(R.id.apply_item_apply, resources.getColor(R.color.white));
        holder.setBackgroundRes(R.id.apply_item_apply, R.drawable.red_color_circle_normal);
        holder.setTextColor(R.id.apply_item_ed, resources.getColor(R.color.colorAccent));
    }

    private void callService(final ProductBean product) {
        // The adapter's context must be an RxAppCompatActivity, or this cast throws
        // ClassCastException; the activity is needed to tie the request to its lifecycle.
        RxAppCompatActivity activity = (RxAppCompatActivity) this.context;
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a late
        // permission result shows no toast or dialog.
        RxPermissions.getInstance(this.context).request(Manifest.permission.CALL_PHONE)
                .compose(activity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoggingSubscriber<Boolean>() {
                    @Override
                    public void handle(Boolean granted) {
                        // If permission is denied, an explanation toast is shown and the method
                        // stops, so no dialog opens and no call is made.
                        if (!granted) {
                            ToastUtil.show(context, R.string.question_call_permission);
                            return;
                        }
                        showCallDialog(product);
                    }

                });
    }

    private void showCallDialog(final ProductBean product) {
        // Lazy creation: the yes text and content text are set only once, when the dialog is first
        // built.
        if (callDialog == null) {
            callDialog = new ConfirmDialog(context);
            callDialog.setYesRes(R.string.sure);
            callDialog.setContentRes(R.string.call_service);
        }
        // The listener is set on every call so that Yes dials the phone of the product just
        // tapped; No does nothing here.
        callDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onYes() {
                Logger.log(product.phone);
                AppUtils.callPhone(product.phone, context);
            }

            @Override
            public void onNo() {
            }
        });
        callDialog.show();
    }

    /**
     * Stores the given value in the type field.
     */
    public void setPosition(int type) {
        this.type = type;
    }

}
