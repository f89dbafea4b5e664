/*
 * Binds order records into rows with date, title, amount, term and a coloured state label. Amount
 * and term labels are assembled by ConcatUtils from string resources, and OrderStateUtil maps the
 * numeric state to both a string resource and a colour.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.OrderStateUtil;

import java.util.List;

public class OrderListAdapter extends BaseAdapter<OrderRecord> {

    private Resources resources;

    public OrderListAdapter(Context context, List<OrderRecord> list, int layoutId) {
        super(context, list, layoutId);
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, OrderRecord data, int position) {

        // Each label is prefix, value, unit in that order, so a limit of 30 becomes the limit
        // label, then 30, then the day suffix.
        String limitLabel = ConcatUtils.concat(resources.getString(R.string.order_detail_limit),data.limit,resources.getString(R.string.day));
        String amountLabel = ConcatUtils.concat(resources.getString(R.string.order_detail_amount),data.amount,resources.getString(R.string.rbm));

        holder.setText(R.id.order_list_item_date, data.createdDate)
                .setText(R.id.order_list_item_title,data.title)
                .setText(R.id.order_list_item_amount,amountLabel)
                .setText(R.id.order_list_item_limit,limitLabel)
                .setTextRes(R.id.order_list_item_state, OrderStateUtil.getStateStringRes(data.state))
                .setTextColor(R.id.order_list_item_state, OrderStateUtil.getStateColor(data.state, resources));
    }
}
