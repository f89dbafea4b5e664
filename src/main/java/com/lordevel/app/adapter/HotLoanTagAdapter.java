/*
 * Shows each HotBean's name as a tappable tag and sends the tapped name to the listener passed to
 * the constructor.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.adapter.holder.CommonViewHolder;
import com.lordevel.app.model.HotBean;

import java.util.List;

public class HotLoanTagAdapter extends BaseAdapter2<HotBean> {

    private OnTagClickListener listener;

    public HotLoanTagAdapter(Context ctx,OnTagClickListener listener,List<HotBean> items){
        super(ctx,items, R.layout.search_hot_loan_tag_layout);
        this.listener = listener;
    }

    /**
     * A new click listener is set on every bind and replaces the previous one, so a recycled view
     * reports the item it now shows. The listener must be non-null, because a tap calls it
     * directly.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, int position, final HotBean item) {
        TextView tagView = (TextView) holder.getView(R.id.search_hot_loan_tag_tv);
        tagView.setText(item.name);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagClick(item.name);
            }
        });
    }

    public interface OnTagClickListener{

        void onTagClick(String text);

    }
}
