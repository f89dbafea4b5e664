/*
 * Binds bank rows for card progress, each showing the bank name and a logo loaded from the item's
 * logo URL.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.CreditBank;
import com.lordevel.app.model.ImageInfo;

import java.util.List;

public class CardProgressAdapter extends BaseAdapter<CreditBank> {

    public CardProgressAdapter(Context context, List<CreditBank> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public void bindItem(ViewHolder holder, CreditBank item, int position) {
        // Only url and context are filled in, and the image goes through plain loadImage rather
        // than the rounded loader.
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = item.logo;
        imageInfo.context = this.context;
        holder.setText(R.id.c_progress_item_name, item.name)
                .loadImage(R.id.c_progress_item_logo, imageInfo);
    }
}
