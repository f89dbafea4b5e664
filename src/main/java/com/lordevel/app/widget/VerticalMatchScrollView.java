/*
 * Fills the container from BaseVerticalScrollView with one row per MatchInfo and starts scrolling
 * through that class's handler. Each row is a FrameLayout scrollDistance tall, with the title on
 * the left and the minute text on the right, both centered vertically. After the list, a copy of
 * the first item is added so the loop joins its end to its start.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.MatchInfo;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

/**
 * 匹配信息滚动列表
 */
public class VerticalMatchScrollView extends BaseVerticalScrollView<MatchInfo> {

    public VerticalMatchScrollView(Context context) {
        this(context, null);
    }

    public VerticalMatchScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMatchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMatchInfos(List<MatchInfo> matchInfos) {
        // Old rows are cleared first, so each call replaces the content instead of adding to it.
        container.removeAllViews();
        // Set before any row is built, because createMatchItem uses it as the row height (25 dp,
        // or 75 px at a density of 3.0).
        scrollDistance = DensityUtil.dp2px(getContext(), 25);
        // An empty list leaves the container empty and schedules no new scroll.
        if (matchInfos.size() <= 0)
            return;
        for (MatchInfo matchInfo : matchInfos) {
            container.addView(createMatchItem(matchInfo));
        }
        //末尾再添加第一个item，使循环滚动首尾衔接
        container.addView(createMatchItem(matchInfos.get(0)));
        // Removing any pending message first keeps a single scroll message queued when this is
        // called again. Example: 5 items give 6 rows, and the sixth repeats the first.
        scrollHandler.removeMessages(scrollMessageWhat);
        scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollInterval);
    }

    /**
     * Builds one row using the current scrollDistance as its height.
     */
    public FrameLayout createMatchItem(MatchInfo matchInfo) {
        Context context = getContext();
        FrameLayout layout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollDistance);
        layout.setLayoutParams(layoutParams);

        Resources resources = getResources();

        TextView title = new TextView(context);
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(textViewParams);
        title.setTextColor(resources.getColor(R.color.black));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(matchInfo.title);

        TextView minute = new TextView(context);
        FrameLayout.LayoutParams textViewParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the minute text to the right edge, while the title stays at the left.
        textViewParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        minute.setLayoutParams(textViewParams2);
        minute.setTextColor(resources.getColor(R.color.text_gray_small));
        minute.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        minute.setText(matchInfo.minute);

        layout.addView(title);
        layout.addView(minute);
        return layout;
    }
}
