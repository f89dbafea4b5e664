/*
 * Binds each Product row of a loan-application history list into the fixed
 * loan_record_item_layout, which the constructor passes to BaseAdapter so callers supply no layout
 * id. bindItem looks up the five row views, starts the icon load, then writes the name, apply
 * time, amount and term.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;
import com.lordevel.app.util.NullSafeUtils;

import java.util.List;

public class LoanRecordAdapter extends BaseAdapter<Product> {

    public LoanRecordAdapter(Context context, List<Product> list) {
        super(context, list, R.layout.loan_record_item_layout);
    }

    @Override
    public void bindItem(ViewHolder holder, Product bean, int position) {
        TextView tvDate = (TextView) holder.findView(R.id.loan_record_item_time);
        ImageView iconView = (ImageView) holder.findView(R.id.loan_record_item_icon);
        TextView tvName = (TextView) holder.findView(R.id.loan_record_item_name);
        TextView tvAmount = (TextView) holder.findView(R.id.loan_record_item_amount);
        TextView limit = (TextView) holder.findView(R.id.loan_record_item_limit);
        // nullToEmpty keeps a null iconUrl out of the ImageInfo, so the loader receives a string,
        // possibly empty.
        ImageInfo info = new ImageInfo(NullSafeUtils.nullToEmpty(bean.iconUrl),iconView, context);
        ImageLoaderFactory.createLoader().loadUrl(info);
        tvName.setText(bean.pName);
        tvDate.setText(bean.applyTime);
        // Amount and term follow literal label prefixes rather than string resources, so these
        // labels do not change with the app's locale.
        tvAmount.setText("申请金额：" + bean.loanRange);
        limit.setText("申请期限：" + bean.limit);
    }
}
