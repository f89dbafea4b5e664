/*
 * Shows tools as a name with its icon drawn above the text, plus an optional special image
 * background.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.NormalTool;

import java.util.List;

public class NormalToolAdapter extends BaseAdapter<NormalTool> {

    public NormalToolAdapter(Context context, List<NormalTool> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, NormalTool bean, int position) {
        TextView tvName = (TextView) holder.findView(R.id.normal_tool_item);
        // The icon resource goes in the top slot; the zeros leave start, end and bottom empty.
        tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,bean.icon ,0 ,0);
        tvName.setText(bean.name);

        // Zero means no special image, so the background is set only for non-zero resource ids.
        if(bean.special != 0) {
            holder.setImageBackground(R.id.normal_tool_image, bean.special);
        }
    }
}
