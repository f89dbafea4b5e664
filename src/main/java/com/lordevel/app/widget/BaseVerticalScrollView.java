/*
 * Scroll view whose single child is a vertical LinearLayout, stepped upward by scrollDistance on a
 * timer. Each message whose what equals scrollMessageWhat runs a 300 ms scroll animation and posts
 * the next message after scrollInterval, so once a first message is sent the loop keeps going;
 * this class never sends that first one. When an animation ends at the last step, the view jumps
 * back to the top.
 */
package com.lordevel.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class BaseVerticalScrollView<T> extends ScrollView {

    protected LinearLayout container;
    protected int scrollMessageWhat = 1;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view.
     */
    protected ScrollHandler scrollHandler;
    protected int scrollInterval = 5000;
    protected int scrollDistance;

    public BaseVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer(context);
    }

    public BaseVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVerticalScrollView(Context context) {
        this(context, null);
    }

    private void initContainer(Context context) {
        scrollHandler = new ScrollHandler();
        container = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Sets the gap between steps, not the 300 ms length of each step's animation.
     */
    public void setDuration(int duration) {
        this.scrollInterval = duration;
    }


    class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollMessageWhat) {
                // Captured once, so every frame scrolls relative to where this step began.
                final int startY = getScrollY();
                ValueAnimator animator = ValueAnimator.ofInt(0, scrollDistance);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation == null || animation.getAnimatedValue() == null) return;
                        int value = Integer.parseInt(animation.getAnimatedValue().toString());
                        scrollTo(0, startY + value);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int childHeight = getChildAt(0).getMeasuredHeight();
                        // Example: with a 500 px child and a scrollDistance of 100, the view jumps
                        // back to 0 once a step ends at 400.
                        if (getScrollY() == childHeight - scrollDistance) {
                            scrollTo(0, 0);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                // Posted right after start, so the interval counts from the start of each
                // animation; an interval under 300 ms starts a new step while one is still
                // running.
                sendEmptyMessageDelayed(scrollMessageWhat, scrollInterval);
            }

        }
    }

}
