/*
 * Fills withdrawal record rows with the amount, date, title and status text.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.WithdrawRecord;

import java.util.List;

/**
 * 提现记录
 */

public class WithdrawRecordAdapter extends BaseAdapter<WithdrawRecord> {

    public WithdrawRecordAdapter(Context ctx, List<WithdrawRecord> items,int layout){
        super(ctx, items, layout);
    }

    @Override
    public void bindItem(ViewHolder holder, WithdrawRecord item, int position) {
        // The status view is hidden when the status is null or empty and shown otherwise. Both
        // cases set visibility, so a recycled row never keeps the previous item's state.
        holder.setText(R.id.w_record_amount, item.amount)
                .setText(R.id.w_record_date, item.createdDate)
                .setText(R.id.w_record_title, item.title)
                .setVisibility(R.id.w_record_status, TextUtils.isEmpty(item.status) ? View.GONE: View.VISIBLE)
                .setText(R.id.w_record_status, item.status);
    }
}
