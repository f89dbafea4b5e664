/*
 * Sizes each hot-city cell as a quarter of the screen width left after a 64-unit margin, with a
 * fixed height, and shows the city name in it. The four columns match the grid that
 * SwitchCityAdapter gives this adapter.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.City;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;

import java.util.List;

/**
 * 选择城市
 */

public class SwitchCityHeaderAdapter extends BaseAdapter<City> {

    private int itemHeight;

    private int itemWidth;
    private int columns = 4;

    public SwitchCityHeaderAdapter(Context ctx,List<City> datas,int resId){
        super(ctx, datas,resId);
        // Integer division: if the width minus the margin is 1000 pixels, each cell is 250 wide,
        // and any remainder is dropped.
        itemWidth = (ScreenUtil.getDisplayMetrics(ctx).widthPixels - DensityUtil.dp2px(ctx, 64.0F)) / columns;
        itemHeight = DensityUtil.dp2px(ctx,35.0F);
    }

    @Override
    public void bindItem(ViewHolder holder, City item, int position) {
        holder.setText(R.id.sc_header_item,item.name);
        TextView view = (TextView) holder.findView(R.id.sc_header_item);
        // New LinearLayout params are built on every bind, so the top margin and the size never
        // carry over from the layout file.
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        emptyParams.topMargin = DensityUtil.dp2px(context, 8.0F);
        view.setLayoutParams(emptyParams);
    }
}
