package com.lordevel.app.util;

import android.app.Activity;

import com.lordevel.app.dialog.BottomBtnItemDialog;
import com.lordevel.app.listener.OnItemClickListener;

/**
 * 底部选择框
 */
public class BottomDialogUtil {

    /**
     * One row per string id under a title row. The listener gets the row number counted from the
     * title as 1, so the first option reports 2.
     */
    public static void showBottomBtnDialog(Activity activity, int[] stringIds, OnItemClickListener listener, String title) {
        BottomBtnItemDialog dialog = new BottomBtnItemDialog(activity).build();
        dialog.setCanceledOnTouchOutside(true);
        for (int id : stringIds) {
            dialog.addItem(activity.getResources().getString(id), BottomBtnItemDialog.SheetItemColor.Default, listener, title);
        }
        dialog.show();
    }

}
