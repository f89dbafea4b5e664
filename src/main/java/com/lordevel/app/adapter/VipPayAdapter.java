/*
 * Binds VIP plan rows: it builds each row's month, price, market price, expiry and discount
 * strings from resources and strikes through the market price. The row at position 2 always shows
 * the limit badge. The row at selectedIndex gets the gold background and light text colors, and
 * all other rows get the bordered style.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.VipInfo;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

/**
 * 支付会员
 */

public class VipPayAdapter extends BaseAdapter<VipInfo> {

    /**
     * Defaults to 2, the same position that shows the limit badge, so that row starts highlighted.
     */
    private int selectedIndex = 2;
    private Resources resources;
    public VipPayAdapter(Context ctx,List<VipInfo> items,int resId){
        super(ctx, items, resId);
        resources = ctx.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, VipInfo item, int position) {
        // For example, month 3 becomes "3" followed by the month_ string, and amount 30 becomes
        // "￥30" followed by the yuan_month string.
        String month = ConcatUtils.concat(item.month,resources.getString(R.string.month_));
        String amount = ConcatUtils.concat("￥",item.amount,resources.getString(R.string.yuan_month));
        String marketAmount = ConcatUtils.concat("￥", item.marketAmount,resources.getString(R.string.yuan_month));
        String lastText = ConcatUtils.concat(resources.getString(R.string.vip_center_expires), item.lastTime);
        String limited = ConcatUtils.concat(resources.getString(R.string.vip_pay_limit), item.discount, resources.getString(R.string.vip_pay_discount));

        holder.setText(R.id.vp_item_month,month)
                .setText(R.id.vp_item_amount,amount)
                .setText(R.id.vp_item_market_amount, marketAmount)
                .setText(R.id.vp_item_last,lastText)
                .setText(R.id.vp_item_discount, limited)
                .setStrikeThrough(R.id.vp_item_market_amount);
        // The badge depends on the position, not on the item, so reordering the list moves it to a
        // different plan.
        if (position == 2){
            holder.setVisibility(R.id.vp_item_limit, View.VISIBLE);
        }
        else{
            holder.setVisibility(R.id.vp_item_limit,View.GONE);
        }
        // Both branches set the background and all three colors, so a recycled row never keeps the
        // selected look from its previous position.
        if (position == selectedIndex){
            holder.setBackgroundRes(R.id.vp_item_con,R.drawable.shape_d8bf84_bg)
                    .setTextColor(R.id.vp_item_month, resources.getColor(R.color.color_EEDCB2))
                    .setTextColor(R.id.vp_item_discount, resources.getColor(R.color.white))
                    .setTextColor(R.id.vp_item_last,resources.getColor(R.color.white));
        }else{
            holder.setBackgroundRes(R.id.vp_item_con,R.drawable.shape_d3d3d3_border)
                    .setTextColor(R.id.vp_item_month, resources.getColor(R.color.color_D8BF84))
                    .setTextColor(R.id.vp_item_discount, resources.getColor(R.color.color_D8BF84))
                    .setTextColor(R.id.vp_item_last, resources.getColor(R.color.color_D8BF84));
        }
    }

    /**
     * Rebinds every row, so the old and the new selection both repaint.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

}
