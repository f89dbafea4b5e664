/*
 * Binds invite ranking rows showing each entry's mobile number, friend count and rank order.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.InviteRank;

import java.util.List;

public class InviteRankAdapter extends BaseAdapter<InviteRank> {

    public InviteRankAdapter(Context context, List<InviteRank> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public void bindItem(ViewHolder holder, InviteRank item, int position) {
        // The three values are written straight into their text views without any formatting.
        holder.setText(R.id.reward_mobile, item.mobile)
                .setText(R.id.reward_friend, item.num)
                .setText(R.id.reward_order_text, item.order);
    }
}
