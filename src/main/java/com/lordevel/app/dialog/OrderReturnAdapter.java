/*
 * Binds one OrderTerm to each list row, filling in a term label, an amount, a return date and a
 * state text with its color. The base adapter receives the context, the data list and the row
 * layout; this class only fills in each row.
 */
package com.lordevel.app.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.ViewHolder;
import com.lordevel.app.model.OrderTerm;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class OrderReturnAdapter extends BaseAdapter<OrderTerm> {

    private Resources resources;

    public OrderReturnAdapter(Context context, List<OrderTerm> datas, int singleLayoutResId) {
        super(context, datas, singleLayoutResId);
        // Kept so each bind can look up strings and colors without going back to the context.
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, OrderTerm orderTerm, int position) {

        // Each label is joined from the value and a localized suffix string.
        String term = ConcatUtils.concat(orderTerm.term, resources.getString(R.string.term));
        String amount = ConcatUtils.concat(orderTerm.amount, resources.getString(R.string.rbm));

        // These defaults apply to any state outside 0 to 4: an empty state text in the accent
        // color.
        String state = "";
        int textColor = resources.getColor(R.color.colorAccent);

        switch (orderTerm.state) {
            // State 0 is the only state shown in gray; states 1 to 4 keep the accent color.
            case 0:
                state = resources.getString(R.string.order_return_no);
                textColor = resources.getColor(R.color.text_gray);
                break;
            case 1:
                state = resources.getString(R.string.order_return_complete);
                break;
            case 2:
                state = resources.getString(R.string.order_return_no_overdue);
                break;
            case 3:
                state = resources.getString(R.string.order_return_complete_overdue);
                break;
            case 4:
                state = resources.getString(R.string.order_return_ing);
                break;
            default:
                break;
        }

        holder.setText(R.id.order_return_item_term, term)
                .setText(R.id.order_return_item_amount, amount)
                .setText(R.id.order_return_item_day, orderTerm.returnDate)
                .setText(R.id.order_return_item_state, state)
                .setTextColor(R.id.order_return_item_state, textColor);

    }
}
