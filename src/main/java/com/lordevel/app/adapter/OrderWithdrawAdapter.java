/*
 * Lists the repayment terms of an order, showing the term number, the amount and the return date
 * for each row.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.OrderTerm;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class OrderWithdrawAdapter extends BaseAdapter<OrderTerm> {

    private Resources resources;

    public OrderWithdrawAdapter(Context context, List<OrderTerm> list, int layoutId) {
        super(context, list, layoutId);
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, OrderTerm data, int position) {
        // data.amount is parsed as hundredths and divided by 100, so "12345" becomes 123.45 before
        // formatting; a null or non-numeric string throws here and aborts the bind.
        String amount = AppUtils.formatDecimal(Double.parseDouble(data.amount) / 100);

        // The term number is followed by the term suffix resource, for example 3 then the suffix.
        String stageStr = ConcatUtils.concat(data.term, resources.getString(R.string.term));
        String amountStr = ConcatUtils.concat(amount,resources.getString(R.string.rbm));
        holder.setText(R.id.order_withdraw_item_term,stageStr)
                .setText(R.id.order_withdraw_item_amount, amountStr)
                .setText(R.id.order_withdraw_item_date, data.returnDate);
    }
}
