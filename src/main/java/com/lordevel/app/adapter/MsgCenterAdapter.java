/*
 * Binds message-centre entries into rows: date and content text, an unread marker, and a title and
 * icon chosen by the message type.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.MsgCenter;

import java.util.List;

public class MsgCenterAdapter extends BaseAdapter<MsgCenter>{

    public MsgCenterAdapter(Context context, List<MsgCenter> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, MsgCenter data, int position) {
        holder.setText(R.id.mc_item_date, data.createdDate).setText(R.id.mc_item_content, data.content);

        // Reset to hidden first because holders are reused; without it a recycled row could keep a
        // previous entry's unread marker.
        holder.setVisibility(R.id.mc_item_unRead,View.GONE);

        if(data.isRead == 0){
            holder.setVisibility(R.id.mc_item_unRead,View.VISIBLE);
        }

        // Types 4 and 5 use fixed title strings with the reply icon, 10 and 11 show the entry's
        // own title with their own icons, and any other type falls back to the system title and
        // icon.
        if(data.type == 4){
            holder.setTextRes(R.id.mc_item_title,R.string.msg_c_reply_)
                    .setImageRes(R.id.mc_item_icon,R.mipmap.system_reply);
        }else if(data.type == 5) {
            holder.setTextRes(R.id.mc_item_title,R.string.msg_remark)
                    .setImageRes(R.id.mc_item_icon,R.mipmap.system_reply);
        }else if(data.type == 10){
            holder.setText(R.id.mc_item_title,data.title)
                    .setImageRes(R.id.mc_item_icon,R.mipmap.system_msg);
        } else if(data.type == 11){
            holder.setText(R.id.mc_item_title,data.title)
                    .setImageRes(R.id.mc_item_icon,R.mipmap.system_vip_timeout);
        }
        else {
            holder.setTextRes(R.id.mc_item_title,R.string.msg_c_system)
                    .setImageRes(R.id.mc_item_icon,R.mipmap.system_msg);
        }
    }
}
