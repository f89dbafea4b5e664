/*
 * Binds loan products into grid cells with title, amount, rounded logo and lending speed, and
 * sends a tap on the cell's action button to the base adapter's applyProduct.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter<ProductBean> {

    public ProductGridAdapter(Context context, List<ProductBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, ProductBean data, int position) {
        // A final copy lets the anonymous click listener capture this row's product.
        final ProductBean bean = data;

        ImageInfo info = new ImageInfo();
        info.context = context;
        info.url = data.picPath;
        // Uses the inherited radius for the rounded logo load.
        info.radius = radius;

        holder.setText(R.id.grid_item_title,data.title).setText(R.id.grid_item_amount,bean.ed)
                .loadImageRound(R.id.grid_item_logo,info).setText(R.id.grid_item_speed,bean.creditLendSpeed);

        // The listener is replaced on every bind, so a recycled cell applies for the product it
        // currently shows.
        holder.setOnClickListener(R.id.grid_item_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProduct(bean);
            }
        });
    }
}
