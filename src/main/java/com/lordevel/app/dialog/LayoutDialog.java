package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lordevel.app.R;

/**
 * 底部弹出对话框基类：构造时设置子类 getLayoutId() 的布局，子类构造里可直接查找控件
 */
public abstract class LayoutDialog extends Dialog {

    public LayoutDialog(@NonNull Context context) {
        super(context, R.style.action_sheet_dialog_style);
        Window window = getWindow();
        // getLayoutId is called before the subclass constructor body runs, so it must only
        // return a constant.
        window.setContentView(getLayoutId());
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 对话框布局
     */
    public abstract int getLayoutId();
}
