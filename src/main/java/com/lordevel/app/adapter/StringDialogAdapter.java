/*
 * Shows each string in the list as the text of the row's dialog_rb view, and leaves creating and
 * reusing rows to BaseAdapter2.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.adapter.holder.CommonViewHolder;

import java.util.List;

public class StringDialogAdapter extends BaseAdapter2<String> {

    public StringDialogAdapter(Context ctx,List<String> items){
        super(ctx, items, R.layout.list_view_item_dialog_layout);
    }
    /**
     * The cast requires dialog_rb in the layout to be a TextView or a subclass of it.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, int position, String item) {
        ((TextView) holder.getView(R.id.dialog_rb)).setText(item);
    }
}
