/*
 * Binds Reply rows: every item gets its phone, date and cached avatar. For type 2, the content
 * line is built from the reply template, the formatted reply phone and the text, and is rendered
 * as HTML.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Reply;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

/**
 * 回复
 */

public class ReplyAdapter extends BaseAdapter<Reply> {

    private String replyTemplate;

    public ReplyAdapter(Context ctx,List<Reply> items,int layout){
        super(ctx, items, layout);
        // Read once here, so every bind reuses the same template string.
        replyTemplate = ctx.getResources().getString(R.string.reply);
    }

    @Override
    public void bindItem(ViewHolder holder, Reply item, int position) {
        ImageInfo info = new ImageInfo();
        info.context = context;
        info.url = item.avatar;
        holder.setText(R.id.reply_item_mobile,item.mobile)
                .setText(R.id.reply_item_date,item.createdDate)
                .loadImageCached(R.id.reply_item_avatar,info);
        // Type 2 needs the TextView itself, because Html.fromHtml returns styled text and
        // holder.setText takes a String. Other types show the content as plain text, so any markup
        // in it appears literally.
        if (item.type == 2){
            TextView replyContent = (TextView) holder.findView(R.id.reply_item_content);
            replyContent.setText(Html.fromHtml(ConcatUtils.concat(replyTemplate,
                    AppUtils.formatTitle(item.replyPhone),
                    item.content)));
        }
        else{
            holder.setText(R.id.reply_item_content,item.content);
        }
    }

}
