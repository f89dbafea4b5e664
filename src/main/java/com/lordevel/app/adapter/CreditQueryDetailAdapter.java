/*
 * Binds product tiles for the nested lists of CreditQueryAdapter, each showing a rounded picture
 * from picPath and the product title.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

public class CreditQueryDetailAdapter extends BaseAdapter {
    private int cornerRadius;

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        // Items arrive as Object from the raw list and must be ProductBean, or the cast throws
        // ClassCastException.
        bindProduct(holder, (ProductBean) item, position);
    }

    public CreditQueryDetailAdapter(Context context, List items, int layoutRes) {
        super(context, items, layoutRes);
        // 4dp is converted to pixels once for this density and reused as the corner radius of
        // every image.
        this.cornerRadius = DensityUtil.dp2px(context, 4.0f);
    }

    public void bindProduct(ViewHolder holder, ProductBean item, int position) {
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.context = context;
        imageInfo.url = item.picPath;
        imageInfo.radius = cornerRadius;
        holder.loadImageRound(R.id.cq_detail_image, imageInfo).setText(R.id.cq_detail_name, item.title);
    }
}
