/*
 * Lists the cities under one letter and hides the divider below the last row.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.City;

import java.util.List;

/**
 * 城市列表
 */

public class SwitchCityItemAdapter extends BaseAdapter<City> {

    public SwitchCityItemAdapter(Context ctx,List<City> cities,int resId){
        super(ctx,cities,resId);
    }

    @Override
    public void bindItem(ViewHolder holder, City item, int position) {
        holder.setText(R.id.sci_recycler_item,item.name);
        View divider = holder.findView(R.id.divider);
        // With 5 cities, position 4 hides its divider and positions 0 to 3 show it. Both branches
        // set the visibility, so a recycled row does not keep the last-row state.
        if (position == getItemCount() - 1){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
    }
}
