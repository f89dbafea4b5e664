/*
 * Binds title and description pairs into the rows of a dialog list.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.Simple;

import java.util.List;

public class RefuseDialogAdapter extends BaseAdapter<Simple> {

    public RefuseDialogAdapter(Context context, List<Simple> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Simple data, int position) {
        // Only the two texts are set; rows get no click handling here.
        holder.setText(R.id.rd_item_title,data.title)
                .setText(R.id.rd_item_desc,data.desc);
    }
}
