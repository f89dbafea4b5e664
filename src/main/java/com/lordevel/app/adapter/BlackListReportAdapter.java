/*
 * Binds report history rows. The item's type code string is mapped to a localized type label and
 * its isSelf flag to a yes or no label, shown next to the date.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.Report;

import java.util.List;

public class BlackListReportAdapter extends BaseAdapter<Report.HistoryInfo> {

    private Resources res;

    public BlackListReportAdapter(Context context, List<Report.HistoryInfo> items, int layoutRes) {
        super(context, items, layoutRes);
        this.res = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, Report.HistoryInfo item, int position) {
        int type;
        // Switching on a null String throws NullPointerException, so item.type must not be null.
        // Codes are matched exactly and case-sensitively, and any code not listed falls to the
        // diversion label.
        switch (item.type) {
            case "ZHENGXIN":
                type = R.string.report_type_zx;
                break;
            case "DATA_PLATFORM":
                type = R.string.report_type_platform;
                break;
            case "BANK":
                type = R.string.report_type_bank;
                break;
            case "CUSTOMER_FINANCE":
                type = R.string.report_type_finance;
                break;
            case "CASH_LOAN":
                type = R.string.report_type_loan;
                break;
            case "P2P":
                type = R.string.report_type_p2p;
                break;
            case "CREDITPAY":
                type = R.string.report_type_credit;
                break;
            case "CONSUMSTAGE":
                type = R.string.report_type_custom;
                break;
            case "COMPENSATION":
                type = R.string.report_type_compensation;
                break;
            default:
                type = R.string.report_type_diversion;
                break;
        }
        // True shows the yes string and false shows the no string.
        final int self = item.isSelf ? R.string.yes : R.string.no;
        // setText and setTextRes return the holder, which lets the three calls chain.
        holder.setText(R.id.report_item_date, item.date)
                .setTextRes(R.id.report_item_type, type)
                .setTextRes(R.id.report_item_self, self);
    }
}
