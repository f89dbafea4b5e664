/*
 * Binds invite reward records showing the term, count and reward, plus a status label chosen from
 * the numeric status.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.InviteRecord;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter<InviteRecord> {

    private final int statusWait = 1;
    private final int statusRefuse = 2;
    private final int statusSuccess = 3;

    public InviteRecordAdapter(Context context, List<InviteRecord> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public void bindItem(ViewHolder holder, InviteRecord item, int position) {
        int resId;
        // The case values match statusWait (1), statusRefuse (2) and statusSuccess (3); any other
        // status, such as 0, shows the no-status label.
        switch (item.status) {
            case 1:
                resId = R.string.invite_status_wait;
                break;
            case 3:
                resId = R.string.invite_status_success;
                break;
            case 2:
                resId = R.string.invite_status_refuse;
                break;
            default:
                resId = R.string.invite_status_no;
                break;
        }
        holder.setText(R.id.record_terms, item.term)
                .setText(R.id.record_num, item.num)
                .setTextRes(R.id.record_status, resId)
                .setText(R.id.record_reward, item.reward);
    }
}
