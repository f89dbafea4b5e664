/*
 * Builds a list-style dialog. The constructor stores the default display, and setItems inflates
 * the layout, creates the Dialog and binds the strings through StringDialogAdapter. It also sizes
 * the content to 85% of the screen width. setItems must run before show or dismiss, because those
 * calls use the Dialog that setItems creates.
 */
package com.lordevel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordevel.app.R;
import com.lordevel.app.adapter.StringDialogAdapter;

import java.util.List;

/**
 * Dialog的list类型dialog
 */
public class ListDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout dialogLayout;
    private Display display;
    private ListView listView;
    private StringDialogAdapter adapter;
    /**
     * Called from onClick.
     */
    private OnConfirmListener confirmCallback;

    public ListDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new layout and replaces any earlier Dialog, then returns this so show()
     * can be chained. Width example: on a 1080 px wide display the content row gets (int)(1080 *
     * 0.85) = 918 px, with height wrapping its content.
     */
    public ListDialog setItems(List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_view_dialog_layout, null);
        dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);
        listView = (ListView) view.findViewById(R.id.dialog_lv);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        adapter = new StringDialogAdapter(context, items);
        listView.setAdapter(adapter);
        // A fading edge length of 0 turns off the fade at the top and bottom of the list.
        listView.setFadingEdgeLength(0);
        listView.setOnItemClickListener(onItemClickListener);

        // 调整dialog背景大小
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        confirmCallback.onConfirm();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
