/*
 * Binds points redemption records: the item name, the points spent with a point suffix, the date
 * and the item image.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.PayRecord;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class PointPayAdapter extends BaseAdapter<PayRecord> {

    private Resources resources;

    public PointPayAdapter(Context context, List<PayRecord> list, int layoutId) {
        super(context, list, layoutId);
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, PayRecord data, int position) {
        // Only context and url are set, so the image loads with whatever other values ImageInfo
        // carries by default.
        ImageInfo info = new ImageInfo();
        info.context = context;
        info.url = data.image;

        // The suffix is looked up from resources on every bind.
        String scoreStr = ConcatUtils.concat(data.point, resources.getString(R.string.point_));
        holder.setText(R.id.pay_item_name, data.name)
                .setText(R.id.pay_item_point, scoreStr)
                .setText(R.id.pay_item_date, data.createdDate)
                .loadImage(R.id.pay_item_image, info);
    }
}
