/*
 * Renders a list of option strings and colours one of them with the accent colour, every other row
 * in gray.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;

import java.util.List;

public class LoanSelectAdapter extends BaseAdapter<String> {

    /**
     * Compared against the raw bind position; it starts at 0, so the first row is highlighted
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    private Resources resources;

    public LoanSelectAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, String data, int position) {
        holder.setText(R.id.loan_select_item, data);
        if(position == selectedPosition) {
            holder.setTextColor(R.id.loan_select_item, resources.getColor(R.color.colorAccent));
        }else {
            holder.setTextColor(R.id.loan_select_item, resources.getColor(R.color.text_gray));
        }
    }

    /**
     * Stores the given index plus one: passing 2 highlights the row at position 3. No refresh is
     * triggered here, so only later binds reflect it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position + 1;
    }
}
