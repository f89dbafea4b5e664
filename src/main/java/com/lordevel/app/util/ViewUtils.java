/*
 * Helpers for edit-text focus, a three-part text whose middle part gets its own text appearance,
 * and button enabling.
 */
package com.lordevel.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * 控件状态与文字样式
 */
public class ViewUtils {

    /**
     * focus true focuses the field and asks for the keyboard when the window opens; false only
     * clears the focus.
     */
    public static void setEditTextFocus(Activity activity, EditText editText, boolean focus) {
        if (focus) {
            // Both focusable flags are set first because requestFocus fails on a view that cannot
            // take focus in touch mode.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            editText.clearFocus();
        }
    }

    /**
     * 三段文字拼接，中间一段使用 styleRes 的文字样式（如手机号加粗变色）
     */
    public static CharSequence buildSpannable(Context context, String start, String middle, String end, int styleRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(NullSafeUtils.nullToEmpty(start));
        // from marks where the middle part begins; for example, a start of "Sent to " (8 chars)
        // and an 11-char middle give a span from 8 to 19.
        int from = builder.length();
        builder.append(NullSafeUtils.nullToEmpty(middle));
        // The span is set before end is appended, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at
        // its edges out of the style.
        builder.setSpan(new TextAppearanceSpan(context, styleRes), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(NullSafeUtils.nullToEmpty(end));
        return builder;
    }

    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }

}
