/*
 * Binds credit card rows showing the name, the description, a logo loaded from the item's URL, and
 * a count line made of item.total followed by the localized people word.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.CreditCard;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class CreditAdapter extends BaseAdapter<CreditCard> {
    private Resources res;

    public CreditAdapter(Context context, List<CreditCard> items, int layoutRes) {
        super(context, items, layoutRes);
        this.res = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, CreditCard item, int position) {
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.context = this.context;
        imageInfo.url = item.logo;
        // item.total and the people string are joined into one label, and the string is looked up
        // again on every bind.
        final String count = ConcatUtils.concat(item.total, res.getString(R.string.people));
        holder.setText(R.id.credit_item_name, item.name)
                .setText(R.id.credit_item_desc, item.desc)
                .setText(R.id.credit_item_count, count)
                .loadImage(R.id.credit_item_logo, imageInfo);
    }
}
