package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the options picker's selection listener (Android-PickerView, com.bigkoo.pickerview),
 * which no registry here serves. Working replacement: OptionsPickerView calls it when the user
 * confirms, with the chosen index of each level (0 for a level the picker does not have) and the
 * confirm view.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
