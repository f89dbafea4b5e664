/*
 * Binds black-list record rows showing name, card number and creation date; the name and card each
 * carry a label string read once in the constructor, and mode decides whether the logo image is
 * set.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.BlackList;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class BlackListRecordAdapter extends BaseAdapter<BlackList> {

    private String nameLabel;
    private String cardLabel;
    /**
     * A value of 0 makes bindItem set the operator record logo; any other value leaves whatever
     * image the layout already holds.
     */
    public int mode;

    public BlackListRecordAdapter(Context context, List<BlackList> items, int layoutRes) {
        super(context, items, layoutRes);
        final Resources res = context.getResources();
        nameLabel = res.getString(R.string.black_list_name);
        cardLabel = res.getString(R.string.black_list_card);
    }

    @Override
    public void bindItem(ViewHolder holder, BlackList item, int position) {
        final String date = item.createdDate;
        if (this.mode == 0) {
            holder.setImageRes(R.id.bl_record_logo, R.mipmap.operator_record_logo);
        }
        // The labels are joined in front of the values through ConcatUtils.concat, for example the
        // name label followed by item.name.
        final String desc = ConcatUtils.concat(nameLabel, item.name);
        holder.setText(R.id.bl_record_name, desc);
        final String card = ConcatUtils.concat(cardLabel, item.card);
        holder.setText(R.id.bl_record_card, card);
        holder.setText(R.id.bl_record_date, ConcatUtils.concat(date));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
