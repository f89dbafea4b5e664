/*
 * Shows a numbered question list as an accordion with at most one answer open. A click stores the
 * row's position in expandedPosition and redraws the whole list; bindItem then opens the matching
 * row and closes every other.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.Question;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class QuestionAdapter extends BaseAdapter<Question> {

    /**
     * -1 means no row is expanded.
     */
    private int expandedPosition = -1;

    public QuestionAdapter(Context context, List<Question> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Question data, final int position) {

        // The position is captured at bind time; clicking the open row collapses it, and clicking
        // any other row moves the expansion there.
        holder.findView(R.id.question_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedPosition == position) {
                    expandedPosition = -1;
                    notifyDataSetChanged();
                    return;
                }

                expandedPosition = position;
                notifyDataSetChanged();
            }
        });

        // Display numbers start at 1: position 2 gets the prefix "3.".
        holder.setText(R.id.question_item_title, ConcatUtils.concat(position + 1,".",data.title))
                .setText(R.id.question_item_content,data.content);

        // Both branches set the arrow and the content visibility, so a recycled row never keeps
        // another row's open state.
        if(expandedPosition == position){
            holder.setImageBackground(R.id.question_item_direction,R.mipmap.question_up)
                    .setVisibility(R.id.question_item_content,View.VISIBLE);
        }else {
            holder.setImageBackground(R.id.question_item_direction,R.mipmap.question_down)
                    .setVisibility(R.id.question_item_content,View.GONE);
        }
    }
}
