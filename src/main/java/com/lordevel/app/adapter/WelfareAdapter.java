/*
 * Binds message-center rows with a title, date, text, an unread dot and an image. The image size
 * is computed once from the screen width.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;

import java.util.List;

/**
 * 福利
 */

public class WelfareAdapter extends BaseAdapter<MsgCenter> {

    private int itemHeight;

    private int itemWidth;

    public WelfareAdapter(Context ctx,List<MsgCenter> items,int resId){
        super(ctx, items, resId);
        itemWidth = ScreenUtil.getDisplayMetrics(ctx).widthPixels - DensityUtil.dp2px(ctx,44.0F);
        // The multiplication comes before the integer division, which keeps a 61:16 ratio. If the
        // width minus the margin is 948 pixels, the height is 948*16/61 = 248.
        itemHeight = itemWidth * 16/61;
    }

    @Override
    public void bindItem(ViewHolder holder, MsgCenter item, int position) {
        // Hidden first so that a recycled row from an unread item does not keep its dot. Only an
        // isRead of 0 shows it.
        holder.setVisibility(R.id.welfare_unRead,View.GONE);
        if (item.isRead == 0){
            holder.setVisibility(R.id.welfare_unRead,View.VISIBLE);
        }
        ImageInfo info = new ImageInfo();
        info.url = item.imageSrc;
        info.context = context;
        ImageView welfareImage = (ImageView) holder.findView(R.id.welfare_image);
        // The cast requires the image's parent to be a LinearLayout. The params object is edited
        // in place and then set back, so the view requests a new layout with the new size.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) welfareImage.getLayoutParams();
        imageParams.width = itemWidth;
        imageParams.height = itemHeight;
        welfareImage.setLayoutParams(imageParams);

        holder.setText(R.id.welfare_title,item.title)
                .setText(R.id.welfare_date,item.createdDate)
                .setText(R.id.welfare_desc,item.content)
                .loadImage(R.id.welfare_image,info);
    }
}
