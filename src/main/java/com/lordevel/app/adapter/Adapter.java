/*
 * Base RecyclerView adapter for product lists: it binds a ProductBean into a row and runs the
 * apply flow from that row's button. The constructor caches pixel sizes and strings, casts the
 * context to BaseAct and RxAppCompatActivity, and reads the current user once. It also subscribes
 * to Beacon events on RxBus until DESTROY; each event rebinds the rows and opens any product left
 * pending. applyProduct checks login, availability and VIP status, may show a join-register
 * dialog, then calls applyForProduct, which reports a page view and submits an Apply whose result
 * code opens a web view, the product detail or an ApplyDialog. canApply blocks further submits
 * until the submit subscriber's setLoading runs.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ApplyDialog;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.JoinRegisterDialog;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.Apply;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.ProductTag;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApplyRequest;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.PageViewApi;
import com.lordevel.app.util.SchedulersUtils;

import java.util.List;

public abstract class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Pixel sizes converted once from 10, 4 and 5 dp: the top margin of the first row, the icon
     * corner radius, and the padding for the activity drawable.
     */
    protected int topSpacing;
    protected int radius;
    protected int drawablePadding;
    protected Resources resources;
    /**
     * dayText is compared with lendTermsUnit in bindItem to decide whether the term view is
     * hidden.
     */
    protected String speedText;
    protected String dayText;
    protected BaseAct baseAct;
    /**
     * Set to false when a submit starts and back to true in the submit subscriber's setLoading, so
     * taps in between are ignored.
     */
    protected boolean canApply = true;
    /**
     * Read once at construction; isVipProduct, applyForProduct and openVipCenter all take isVip
     * from this object.
     */
    private User user;
    protected ApplyDialog dialog;
    protected JoinRegisterDialog joinDialog;
    protected ConfirmDialog vipDialog;
    protected int source;// 申请来源
    private RxAppCompatActivity lifecycleActivity;
    /**
     * Copied into Apply.type; when it is 1, applyProduct also lets through products whose online
     * value is not 1.
     */
    protected int type;

    public Adapter(Context context) {
        this.context = context;
        topSpacing = DensityUtil.dp2px(this.context, 10.0F);
        radius = DensityUtil.dp2px(this.context, 4.0F);
        drawablePadding = DensityUtil.dp2px(this.context, 5.0F);
        resources = this.context.getResources();
        speedText = resources.getString(R.string.pd_speed);
        dayText = resources.getString(R.string.day);
        // The context must be both a BaseAct and an RxAppCompatActivity, or one of these casts
        // throws ClassCastException.
        baseAct = (BaseAct) this.context;
        user = UserManager.getInstance().getUser();
        lifecycleActivity = (RxAppCompatActivity) this.context;
        // The subscription lives until the activity's DESTROY. pendingProduct is cleared before
        // its detail is opened, so a second Beacon does not open it again.
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(lifecycleActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        notifyDataSetChanged();
                        if (pendingProduct != null) {
                            ProductBean product = pendingProduct;
                            pendingProduct = null;
                            openProductDetail(product);
                        }
                    }
                });
    }

    /**
     * 绑定一个产品到列表项
     */
    public void bindItem(ViewHolder holder, final ProductBean product, int position) {
        // Only position 0 gets topSpacing; the else branch resets the margin because a recycled
        // holder may still carry it from the first row.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lp;
        if (position == 0) {
            params.topMargin = topSpacing;
        } else {
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);

        // Example: lendTerms 30 with a unit equal to dayText gives time as 30 followed by the day
        // label, and the check below then hides that view; rateText is creditLendSpeed followed by
        // the speed label.
        String rateText = ConcatUtils.concat(product.creditLendSpeed, speedText);
        String time = ConcatUtils.concat(product.lendTerms, product.lendTermsUnit);
        holder.setText(R.id.search_product_list_item_name, product.title)
                .setText(R.id.search_product_list_item_rate, time)
                .setText(R.id.search_product_list_item_ed, product.ed)
                .setText(R.id.search_product_list_item_apply_num, product.applyCount)
                .setText(R.id.search_product_list_item_rate_txt, rateText);
        // Both branches set visibility because a recycled row may keep the state it had for
        // another product.
        if (TextUtils.equals(product.lendTermsUnit, dayText)) {
            holder.setVisibility(R.id.search_product_list_item_rate, View.GONE);
        } else {
            holder.setVisibility(R.id.search_product_list_item_rate, View.VISIBLE);
        }

        ImageView imageView = (ImageView) holder.findView(R.id.search_product_list_item_icon);
        // A user who is not VIP sees a VIP product under the vip_name title with a fixed logo, in
        // place of its own name and picture.
        if (isVipProduct(product)) {
            holder.setTextRes(R.id.search_product_list_item_name, R.string.vip_name);
            imageView.setImageResource(R.mipmap.vip_list_logo);
        } else {
            // nullToEmpty keeps a missing picPath from reaching the image loader as null.
            ImageInfo imageInfo = new ImageInfo(NullSafeUtils.nullToEmpty(product.picPath), imageView, context);
            imageInfo.radius = radius;
            ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);
        }

        // This depends only on the product, not on the user: any VIP product shows both VIP marks
        // and hides the apply-count block.
        if (product.isVipPro == Constants.enabled) {
            holder.setVisibility(R.id.search_product_list_item_vip, View.VISIBLE)
                    .setVisibility(R.id.search_product_list_item_vip_special, View.VISIBLE)
                    .setVisibility(R.id.search_product_list_item_num_con, View.GONE);
        } else {
            holder.setVisibility(R.id.search_product_list_item_vip, View.GONE)
                    .setVisibility(R.id.search_product_list_item_vip_special, View.GONE)
                    .setVisibility(R.id.search_product_list_item_num_con, View.VISIBLE);
        }

        TextView activeText = (TextView) holder.findView(R.id.sp_item_active);
        // With online equal to 1, the row shows the normal apply button and shows the activity
        // line only when activity text exists; any other value shows the apply_over button and
        // always shows limitDesc with the limit icon.
        if (product.online == 1) {// 产品开放
            holder.setBackgroundRes(R.id.search_product_list_item_apply, R.drawable.red_color_circle_normal)
                    .setTextRes(R.id.search_product_list_item_apply, R.string.apply);
            if (TextUtils.isEmpty(product.activity)) {
                holder.setVisibility(R.id.sp_item_active_con, View.GONE);
            } else {
                holder.setVisibility(R.id.sp_item_active_con, View.VISIBLE)
                        .setText(R.id.sp_item_active, product.activity)
                        .setTextColor(R.id.sp_item_active, resources.getColor(R.color.color_8169B1));
                activeText.setCompoundDrawablePadding(drawablePadding);
                activeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.adapter_list_active,
                        0, 0, 0);
            }
        } else {// 名额已满
            holder.setBackgroundRes(R.id.search_product_list_item_apply, R.drawable.shape_apply_over_bg)
                    .setTextRes(R.id.search_product_list_item_apply, R.string.apply_over);
            holder.setVisibility(R.id.sp_item_active_con, View.VISIBLE)
                    .setText(R.id.sp_item_active, product.limitDesc)
                    .setTextColor(R.id.sp_item_active, resources.getColor(R.color.blue));
            activeText.setCompoundDrawablePadding(drawablePadding);
            activeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_limit,
                    0, 0, 0);
        }

        TextView apply = (TextView) holder.findView(R.id.search_product_list_item_apply);
        // A new listener is set on each bind and captures this row's product, so a recycled view
        // applies for the product it now shows.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyProduct(product);
            }
        });

        List<ProductTag> tagList = product.tagList;
        LinearLayout llTitleTips = (LinearLayout) holder.findView(R.id.search_product_list_item_tags);
        // Tags are rebuilt on every bind; removeAllViews drops the tags of the product this view
        // showed before, and a null tagList leaves the block empty.
        llTitleTips.removeAllViews();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                View tagView = LayoutInflater.from(context).inflate(R.layout.home_tag_item, null);
                TextView tvTitleTips = (TextView) tagView.findViewById(R.id.home_tag_item);
                tvTitleTips.setBackgroundResource(R.drawable.shape_red_raduis_2);
                tvTitleTips.setTextColor(resources.getColor(R.color.color_AE873C));
                tvTitleTips.setText(tagList.get(i).name);
                llTitleTips.addView(tagView);
            }
        }
    }

    /**
     * True only when the user read at construction is not VIP and the product's isVipPro equals
     * Constants.enabled; for a VIP user it returns false for every product.
     */
    protected boolean isVipProduct(ProductBean productBean) {
        return !user.isVip && productBean.isVipPro == Constants.enabled;
    }

    /**
     * The checks run in this order: login, availability, VIP gate. Example: a logged-in user who
     * is not VIP taps an online VIP product, so pendingProduct is set, the VIP dialog opens and no
     * request is sent. An online product that is not VIP and has joinRegister 1 shows the join
     * dialog and applies only from its onApply.
     */
    protected void applyProduct(final ProductBean product) {
        if (!UserManager.getInstance().isLoggedIn()) {// 未登录
            baseAct.openActivity(LoginAct.class);
            baseAct.playStartSlideAnim();
            return;
        }
        // A product whose online value is not 1 is skipped unless type is 1.
        if (product.online != 1 && type != 1) {// 未开放
            return;
        }
        if (isVipProduct(product)) {// vip产品
            pendingProduct = product;
            showVipDialog();
            return;
        }
        // Drops any product left waiting by an earlier VIP tap, so a later Beacon will not open
        // it.
        pendingProduct = null;
        if (product.joinRegister != 1) {
            applyForProduct(product);
        } else {
            if (joinDialog == null) {
                joinDialog = new JoinRegisterDialog(context);
            }
            // The listener is replaced on every call, so the reused dialog applies for the product
            // from the latest tap.
            joinDialog.setListener(new JoinRegisterDialog.ApplyListener() {
                @Override
                public void onApply() {
                    applyForProduct(product);
                }
            });
            joinDialog.show();
        }
    }

    protected void showVipDialog() {
        showVipDialog(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onYes() {
                openVipCenter();
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * The listener is attached only when the dialog is first built; later calls show that same
     * dialog with its first listener.
     */
    protected void showVipDialog(ConfirmDialog.OnConfirmListener listener) {
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(context);
            vipDialog.setContentRes(R.string.vip_dialog_content);
            vipDialog.setNoRes(R.string.vip_dialog_cancel);
            vipDialog.setYesRes(R.string.vip_dialog_confirm);
            vipDialog.setListener(listener);
        }
        vipDialog.show();
    }

    private Apply apply;

    /**
     * @goal 申请产品
     */
    protected void applyForProduct(final ProductBean product) {
        if (!canApply) {// 防止重复申请
            return;
        }
        // The flag stays false until setLoading on the submit subscriber below sets it back to
        // true.
        canApply = false;
        // Runs alongside the submit below; its result reaches an empty onResult and does not
        // change the apply flow.
        PageViewApi.reportPageView(product.id, Constants.StatusCodes.statusClosed)
                .compose(lifecycleActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        onResult((HttpResult) value);
                    }

                    public void onResult(HttpResult result) {
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });

        // One Apply object is reused and its fields are overwritten for each submit.
        if (apply == null) {
            apply = new Apply();
        }
        apply.proId = product.id;
        apply.type = type;
        apply.source = source;
        apply.applyType = Constants.listApplyType;
        ApplyRequest.submitApply(apply)
                .compose(SchedulersUtils.schedulersTransformer())
                .compose(lifecycleActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        onResult((HttpResult) value);
                    }

                    public void onResult(HttpResult<ApplyInfo> result) {
                        final ApplyInfo data = result.data;
                        // Code 0 opens data.url titled with the product name; -201 opens the
                        // product detail; any other code shows ApplyDialog with data.desc.
                        if (data.code == 0) {// 申请成功
                            openWebView(data.url, product.title);
                        } else if (data.code == -201) {
                            openProductDetail(product);
                        } else {
                            if (dialog == null) {
                                dialog = new ApplyDialog(context);
                                dialog.setListener(new ApplyDialog.OnLoanClickListener() {
                                    @Override
                                    public void onLoanClick() {
                                        openVipCenter();
                                    }
                                });
                            }
                            String desc = data.desc;
                            // For a user who is not VIP, the open-VIP text is appended to desc and
                            // the button reads pd_open_vip; a VIP user gets the apply_dialog_loan
                            // label. Either way, the button calls openVipCenter, which returns at
                            // once for a VIP user.
                            if (!user.isVip) {
                                desc = ConcatUtils.concat(desc, resources.getString(R.string.pd_open_vip_info));
                                dialog.setLoanRes(R.string.pd_open_vip);
                            } else {
                                dialog.setLoanRes(R.string.apply_dialog_loan);
                            }
                            dialog.setDesc(desc);
                            dialog.show();
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Re-enables applying; this relies on the subscriber calling setLoading
                        // once the request has ended.
                        canApply = true;
                    }
                });
    }

    /**
     * @goal 打开会员中心
     */
    protected void openVipCenter() {
        // Does nothing for a user who was VIP when the adapter was constructed.
        if (user.isVip) {
            return;
        }
        Intent intent = new Intent(context, VipCenterAct.class);
        context.startActivity(intent);
        baseAct.playStartSlideAnim();
    }

    /**
     * @goal 打开产品详情
     */
    protected void openProductDetail(ProductBean product) {
        Bundle bundle = new Bundle();
        // ProductDetailAct receives the product id under "pid" and this adapter's source under
        // "source".
        bundle.putString("pid", product.id);
        bundle.putInt("source", source);
        baseAct.openActivity(ProductDetailAct.class, bundle);
        baseAct.playStartSlideAnim();
    }

    protected void openWebView(String url, String name) {
        Bundle bundle = new Bundle();
        // The url and the product title are passed to WebViewAct under the keys "url" and "name".
        bundle.putString("url", url);
        bundle.putString("name", name);
        Intent intent = new Intent(context, WebViewAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        baseAct.playStartSlideAnim();
    }

    /**
     * Set by a VIP-gated tap or by setPendingProduct. Cleared when applyProduct goes ahead. Opened
     * and cleared on the next Beacon event.
     */
    private ProductBean pendingProduct;

    /**
     * source goes into each Apply and each product-detail launch, so it should be set before any
     * row can be tapped.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Queues a product to be opened in detail on the next Beacon event, the same way a VIP-gated
     * tap does.
     */
    public void setPendingProduct(ProductBean pendingProduct) {
        this.pendingProduct = pendingProduct;
    }
}
