/*
 * Binds user reviews with mobile, content, date, status, image, reply count and star rating. When
 * showReplies is set it also rebuilds each review's reply rows, rendering each reply as HTML built
 * from the formatted mobile followed by the content.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Remark;
import com.lordevel.app.model.Reply;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.widget.RateBarView;

import java.util.List;

public class RemarkAdapter extends BaseAdapter<Remark> {

    /**
     * False by default, so replies stay hidden until setShowReplies(true) and a later redraw.
     */
    private boolean showReplies;

    public RemarkAdapter(Context context, List<Remark> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Remark data, int position) {
        ImageInfo info = new ImageInfo();
        info.url = data.image;
        info.context = context;
        holder.setText(R.id.remark_item_mobile,data.mobile)
                .setText(R.id.remark_item_content,data.content)
                .setText(R.id.remark_item_date,data.date)
                .setText(R.id.remark_item_status,data.status)
                .loadImageCached(R.id.remark_item_image,info)
                .setText(R.id.remark_item_reply_num, String.valueOf(data.total));

        RateBarView barView = (RateBarView) holder.findView(R.id.remark_item_rate);
        // score sets how many stars are selected on the rating bar.
        barView.setSelectStar(data.score);

        LinearLayout reContainer = (LinearLayout) holder.findView(R.id.remark_item_reply_con);
        // With replies off, the container is hidden and the method returns early, skipping the
        // reply rebuild.
        if(!showReplies) {
            reContainer.setVisibility(View.GONE);
            return;
        }

        reContainer.setVisibility(View.VISIBLE);
        LinearLayout replies = (LinearLayout) holder.findView(R.id.remark_item_replyItems);
        // Cleared first, because a recycled row would otherwise keep its old replies and add the
        // new ones after them.
        replies.removeAllViews();
        // data.replies must be non-null whenever replies are shown, since size() is called on it
        // directly.
        for(int index = 0;index < data.replies.size(); index++){
            Reply reply = data.replies.get(index);
            View replyItem = LayoutInflater.from(context).inflate(R.layout.remark_item_reply,null);
            TextView reContent = (TextView)replyItem.findViewById(R.id.ri_reply_content);

            String content = ConcatUtils.concat(AppUtils.formatTitle(reply.mobile),reply.content);
            // Html.fromHtml parses markup in the joined string, so tags in the content are
            // rendered rather than shown literally.
            reContent.setText(Html.fromHtml(content));
            replies.addView(replyItem);
        }
    }

    /**
     * Only stores the flag; rows already on screen change only after the caller refreshes the
     * list.
     */
    public void setShowReplies(boolean showReplies) {
        this.showReplies = showReplies;
    }
}
