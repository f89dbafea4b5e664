/*
 * Builds a bottom action sheet with tappable text rows, an optional gray title row and a cancel
 * button. Calls must come in order. The constructor reads the default display, and build()
 * inflates the layout and creates the Dialog. addItem then collects SheetItem entries, and show()
 * turns them into TextViews before showing. setCanceledOnTouchOutside uses the Dialog, so it also
 * needs build() first. Tapping a row calls that item's listener with its 1-based position and
 * dismisses the sheet; the cancel text only dismisses.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ActionSheetDialog
 */

public class BottomBtnItemDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private List<SheetItem> items;
    private Display display;
    private String title;
    /**
     * Set or cleared by every addItem call, so only the last added item decides whether a title
     * row appears.
     */
    private boolean hasTitle;

    /**
     * Only read when choosing row backgrounds; nothing in this class changes it from false.
     */
    private boolean bottomOnly = false;


    public BottomBtnItemDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    public BottomBtnItemDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_actionsheet, null);
        // Setting the minimum width to the display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.action_sheet_dialog_style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With gravity LEFT|BOTTOM and x and y at 0, the window sits in the bottom-left corner
        // with no offset.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public BottomBtnItemDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The title is stored only when it is non-empty. Text, color and listener become one
     * SheetItem, appended in call order.
     */
    public BottomBtnItemDialog addItem(String strItem, SheetItemColor color, OnItemClickListener listener, String title) {
        if (items == null) {
            items = new ArrayList();
        }
        if (title != null && !title.isEmpty()) {
            this.title = title;
            this.hasTitle = true;
        } else {
            this.hasTitle = false;
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }

    // 设置条目布局
    private void populateItems() {
        if (items == null || items.size() <= 0) {
            return;
        }
        if (hasTitle) {
            // The title becomes its own row at index 0, with no color or listener, shifting every
            // item down by one.
            SheetItem sheetItem = new SheetItem(this.title, null, null);
            items.add(0, sheetItem);
        }
        final int size = items.size();

        // Seven or more rows cap the scroll area at half the display height, so the list scrolls
        // instead of growing.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);


        }
        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            final int index = i;

            SheetItem item = items.get(i - 1);
            SheetItemColor color = item.color;
            final OnItemClickListener listener = item.callback;

            TextView textView = new TextView(context);
            textView.setText(item.text);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);

            // A lone row gets the single-row background. With bottomOnly false, the first row gets
            // the top background, the last row the bottom one, and the rest the middle one.
            if (size == 1) {
                if (bottomOnly) {
                    textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (bottomOnly) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }


            // A null color, as the title row has, falls back to black; otherwise the enum's hex
            // string is parsed.
            if (color == null) {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                textView.setTextColor(Color.parseColor(color.getColorHex()));
            }
            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels with rounding: at density 3.0 it gives (int)(135 + 0.5) =
            // 135.
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

            // The title row keeps gray text and gets no click listener, so tapping it does
            // nothing.
            if (hasTitle == true && i == 1) {
                textView.setText(item.text);
                textView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(index);
                        dialog.dismiss();
                    }
                });
            }

            contentLayout.addView(textView);
        }
    }

    public void show() {
        populateItems();
        dialog.show();
    }

    public class SheetItem {

        String text;
        OnItemClickListener callback;
        SheetItemColor color;

        public SheetItem(String text, SheetItemColor color, OnItemClickListener callback) {
            this.text = text;
            this.callback = callback;
            this.color = color;
        }
    }

    public enum SheetItemColor {
        /**
         * These hex strings go to Color.parseColor, which accepts the #RRGGBB and #AARRGGBB forms.
         */
        Default("#ff4f6995"), Red("#FD4A2E");

        private String colorHex;

        SheetItemColor(String colorHex) {
            this.colorHex = colorHex;
        }

        public String getColorHex() {
            return colorHex;
        }
    }
}
