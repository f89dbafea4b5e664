/*
 * Binds point-earning records: a title, the score followed by a point suffix, and the creation
 * time.
 */
package com.lordevel.app.adapter;

import android.content.Context;

import com.lordevel.app.R;
import com.lordevel.app.model.PointIncome;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class PointIncomeAdapter extends BaseAdapter<PointIncome> {

    /**
     * Resolved once in the constructor, so each bind reuses it instead of looking the resource up
     * again.
     */
    private String pointText;

    public PointIncomeAdapter(Context context, List<PointIncome> list, int layoutId) {
        super(context, list, layoutId);
        pointText = context.getResources().getString(R.string.point_);
    }

    @Override
    public void bindItem(ViewHolder holder, PointIncome data, int position) {
        // Score first, then the suffix.
        String scoreStr = ConcatUtils.concat(data.score, pointText);
        holder.setText(R.id.p_income_item_title, data.title)
                .setText(R.id.p_income_item_score, scoreStr)
                .setText(R.id.p_income_item_date, data.createdTime);
    }
}
