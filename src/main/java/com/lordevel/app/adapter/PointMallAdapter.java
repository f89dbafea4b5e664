/*
 * Binds goods in a points mall laid out as a three-column grid, loading each item's image and
 * setting per-column margins so the gap between cells matches the outer edges.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lordevel.app.R;
import com.lordevel.app.model.Goods;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

public class PointMallAdapter extends BaseAdapter<Goods> {

    /**
     * Full spacing in pixels: 16dp converted once with DensityUtil.
     */
    private int margin;

    public PointMallAdapter(Context context, List<Goods> list, int layoutId) {
        super(context, list, layoutId);
        margin = DensityUtil.dp2px(context, 16.0F);
    }

    @Override
    public void bindItem(ViewHolder holder, Goods data, int position) {
        ImageInfo info = new ImageInfo();
        info.context = context;
        info.url = data.image;
        holder.setText(R.id.mall_item_point, data.point).setText(R.id.mall_item_name, data.name)
                .loadImage(R.id.mall_item_image, info);

        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.mall_item_con);

        // The cast assumes the item sits in a RecyclerView; params from another parent type would
        // throw ClassCastException.
        RecyclerView.LayoutParams ll = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();

        ll.bottomMargin = margin;
        // The column follows position modulo 3, which matches the screen only with three spans.
        // With margin m, inner edges get m/2 each, so neighbours leave a gap of m, equal to the
        // outer edges; position 4 is the middle column with m/2 on both sides.
        int index = position % 3;

        if (index == 0) {// first column
            ll.leftMargin = margin;
            ll.rightMargin = margin / 2;
        } else if (index == 1) {// middle column
            ll.leftMargin = margin / 2;
            ll.rightMargin = margin / 2;
        } else if (index == 2) {// last column
            ll.leftMargin = margin / 2;
            ll.rightMargin = margin;
        }


        // Setting the params again requests a layout pass so the changed margins take effect.
        linearLayout.setLayoutParams(ll);
    }
}
