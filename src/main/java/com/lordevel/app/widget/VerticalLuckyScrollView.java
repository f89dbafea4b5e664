/*
 * Fills the container from BaseVerticalScrollView with one row per LuckyWheel and starts scrolling
 * through that class's handler. Each row is a FrameLayout scrollDistance tall, with the wheel text
 * on the left and its minute text on the right, both centered vertically. After the list, a copy
 * of the first item is added so the loop joins its end to its start.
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
import com.lordevel.app.model.LuckyWheel;
import com.lordevel.app.util.DensityUtil;

import java.util.List;

/**
 * 幸运大转盘滚动列表
 */
public class VerticalLuckyScrollView extends BaseVerticalScrollView<LuckyWheel> {

    public VerticalLuckyScrollView(Context context) {
        this(context, null);
    }

    public VerticalLuckyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLuckyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLuckyWheels(List<LuckyWheel> luckyWheels) {
        // Old rows are cleared first, so each call replaces the content instead of adding to it.
        container.removeAllViews();
        // Set before any row is built, because createWheelItem uses it as the row height (25 dp,
        // or 50 px at a density of 2.0).
        scrollDistance = DensityUtil.dp2px(getContext(), 25);
        // An empty list leaves the container empty and schedules no new scroll.
        if (luckyWheels.size() <= 0)
            return;
        for (LuckyWheel wheel : luckyWheels) {
            container.addView(createWheelItem(wheel));
        }
        //末尾再添加第一个item，使循环滚动首尾衔接
        container.addView(createWheelItem(luckyWheels.get(0)));
        // Removing any pending message first keeps a single scroll message queued when this is
        // called again. Example: 3 wheels give 4 rows, and the fourth repeats the first.
        scrollHandler.removeMessages(scrollMessageWhat);
        scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollInterval);
    }

    /**
     * Builds one row using the current scrollDistance as its height.
     */
    public FrameLayout createWheelItem(LuckyWheel luckyWheel) {
        Context context = getContext();
        FrameLayout layout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollDistance);
        layout.setLayoutParams(layoutParams);

        Resources resources = getResources();

        TextView username = new TextView(context);
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        username.setLayoutParams(textViewParams);
        username.setTextColor(resources.getColor(R.color.red));
        username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        username.setText(luckyWheel.text);

        TextView phone = new TextView(context);
        FrameLayout.LayoutParams textViewParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the minute text to the right edge, while the first text stays at the left.
        textViewParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        phone.setLayoutParams(textViewParams2);
        phone.setTextColor(resources.getColor(R.color.white));
        phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        phone.setText(luckyWheel.minute);

        layout.addView(username);
        layout.addView(phone);

        return layout;
    }
}
