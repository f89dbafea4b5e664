/*
 * A TextView used as a send-code button with a 60-second countdown. The timer is built in the
 * constructor, so startCountDown and cancelCountDown work at once. Each tick shows the remaining
 * seconds with clicks disabled. Finishing, or cancelling, restores the idle background, text
 * color, clickability and label.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lordevel.app.R;

/**
 * 验证码的自定义TextView
 */
public class VerifyCodeView extends AppCompatTextView {

    private CountDownTimer countDownTimer;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer();
    }

    /**
     * 初始化验证码定时器
     */
    private void initTimer() {
        // 60000 ms in total with a tick every 1000 ms. The seconds use integer division, so 59400
        // ms shows "59'S".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setBackgroundResource(R.drawable.shape_f2f2f2_5);
                setTextColor(getResources().getColor(R.color.text_gray));
                setClickable(false);
                setText((millisUntilFinished / 1000) + "'S");
            }

            @Override
            public void onFinish() {
                setBackgroundResource(R.drawable.shape_ff8f00_5);
                setTextColor(getResources().getColor(R.color.white));
                setClickable(true);
                setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            }
        };
    }

    /**
     * 开启验证码定时器
     */
    public void startCountDown() {
        countDownTimer.start();
    }

    /**
     * 取消验证码定时器并恢复初始状态
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel() does not call onFinish, so it is called directly to restore the idle state.
            countDownTimer.onFinish();
        }
    }
}
