/*
 * Binds contact check records: the date, username and mobile number, plus a state value that picks
 * the description text, its color and the state icon.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.model.ContactResult;

import java.util.List;

public class ContactRecordAdapter extends BaseAdapter<ContactResult> {

    private Resources res;

    public ContactRecordAdapter(Context context, List<ContactResult> items, int layoutRes) {
        super(context, items, layoutRes);
        this.res = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, ContactResult item, int position) {
        int resId;
        // State 1 marks a flagged contact: the yes text, red, and the danger icon. Every other
        // value, including 0 or any unknown code, gets the no text, black, and the safe icon.
        if (item.state == 1) {
            resId = R.string.contact_record_yes;
        } else {
            resId = R.string.contact_record_no;
        }
        String desc = this.res.getString(resId);
        int stateId = item.state == 1 ? R.mipmap.contact_danger : R.mipmap.contact_safe;
        int color = item.state == 1 ? res.getColor(R.color.red) : res.getColor(R.color.black);
        holder.setText(R.id.contact_record_item_date, item.createdDate)
                .setText(R.id.contact_record_item_name, item.username)
                .setText(R.id.contact_record_item_mobile, item.mobile)
                .setText(R.id.contact_record_item_desc, desc)
                .setTextColor(R.id.contact_record_item_desc, color)
                .setImageRes(R.id.contact_record_item_state, stateId);
    }
}
