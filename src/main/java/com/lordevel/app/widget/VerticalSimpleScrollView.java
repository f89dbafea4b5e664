/*
 * Fills the container from BaseVerticalScrollView with one single-line TextView per string, each
 * scrollDistance (20 dp) tall, and starts scrolling through that class's handler. A copy of the
 * first message is added at the end so the loop joins its end to its start.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

/**
 * 单独的string滚动列表
 */
public class VerticalSimpleScrollView extends BaseVerticalScrollView<String> {

    public VerticalSimpleScrollView(Context context) {
        this(context, null);
    }

    public VerticalSimpleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSimpleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMessages(List<String> messages) {
        // Old rows are cleared and the height is set before any view is built. An empty list
        // returns with no new scroll scheduled.
        container.removeAllViews();
        scrollDistance = DensityUtil.dp2px(getContext(), 20);
        if (messages.size() <= 0)
            return;
        for (String message : messages) {
            container.addView(createMessageView(message));
        }
        //末尾再添加第一个item，使循环滚动首尾衔接
        container.addView(createMessageView(messages.get(0)));
        // Clearing the pending message first keeps a single scroll message queued. Example: 2
        // messages give 3 rows.
        scrollHandler.removeMessages(scrollMessageWhat);
        scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollInterval);
    }

    public TextView createMessageView(String message) {
        TextView msg = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollDistance);
        msg.setLayoutParams(layoutParams);
        msg.setGravity(Gravity.CENTER_VERTICAL);
        // A size without a unit is read as sp.
        msg.setTextSize(12);
        msg.setTextColor(getResources().getColor(R.color.black));
        msg.setSingleLine();
        // The message is parsed as HTML, so markup tags style the text instead of being shown
        // literally.
        msg.setText(Html.fromHtml(message));
        return msg;
    }
}
