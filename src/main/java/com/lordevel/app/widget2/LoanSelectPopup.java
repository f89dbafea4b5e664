/*
 * Drop-down popup that lists strings in a RecyclerView, marks one as selected, and reports either
 * the chosen item or a cancel. The constructor builds the views and sizes the window once.
 * setItems refills the list the adapter reads from, and show anchors the popup, sizes the list to
 * its rows and slides it in. Call setItems before show, because show measures the list from the
 * current items.
 */
package com.lordevel.app.widget2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.LoanSelectAdapter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanSelectPopup extends PopupWindow {

    private Context context;
    private LinearLayout container;
    private RecyclerView recycler;
    private LoanSelectAdapter adapter;
    private OnSelectListener listener;
    private List<String> items;
    /**
     * Upper limit on the list height in pixels, taken from 280dp.
     */
    private int maxHeight;

    public LoanSelectPopup(Context context) {
        this.context = context;
        this.maxHeight = DensityUtil.dp2px(context, 280);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.loan_select_pw, null);
        setContentView(view);

        container = (LinearLayout) view.findViewById(R.id.loan_select_container);
        recycler = (RecyclerView) view.findViewById(R.id.loan_select_recycler);

        recycler.setLayoutManager(new LinearLayoutManager(context));
        items = new ArrayList<>();
        adapter = new LoanSelectAdapter(context, items, R.layout.search_term_layout);
        recycler.setAdapter(adapter);

        // The window height is the screen height minus the status bar and a further 80dp. For
        // example, a 1920px screen with a 72px status bar at density 3 gives 1920 - (72 + 240) =
        // 1608px.
        int topTitleHeight = ScreenUtil.getStatusBarHeight(context) + DensityUtil.dp2px(context, 80);
        int height = ScreenUtil.getDisplayMetrics(context).heightPixels - topTitleHeight;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.pw_anim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setOutsideTouchable(true);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The popup is dismissed before calling back, and with a null listener a tap only
                // closes it. The item is reported as data.toString() along with its position.
                dismiss();
                if (listener != null) {
                    listener.onSelected(data.toString(), position);
                }
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the container itself closes the popup and reports onCancel when a
                // listener is set.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The adapter was built with this same list object, so clearing and refilling it in place is
     * enough before notifyDataSetChanged. position becomes the adapter's selected row.
     */
    public void setItems(List<String> inItems, int position) {
        items.clear();
        items.addAll(inItems);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    public void show(View view) {
        showAsDropDown(view);

        // List height: item rows plus dividers, capped at maxHeight
        int count = items.size();
        int dividerHeight = DensityUtil.dp2px(context, 0.5f);
        // Worked example at density 2: five items give 4 dividers of 1px plus 5 rows of 80px, so
        // 404px. Nine items give 720 + 8 = 728px, which is above the 560px limit, so 560px is
        // used.
        dividerHeight = (count - 1) * dividerHeight;
        int itemHeight = DensityUtil.dp2px(context, 40) * items.size() + dividerHeight;
        if (itemHeight > maxHeight) {
            itemHeight = maxHeight;
        }
        // This cast requires the recycler's parent in loan_select_pw to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        params.height = itemHeight;
        recycler.setLayoutParams(params);

        // Starting the list one full list height above its final place makes it slide down into
        // view over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recycler, "translationY", -itemHeight, 0f);
        animator.setDuration(300);
        animator.start();
    }

    public void setOnSelectListener(OnSelectListener inListener) {
        this.listener = inListener;
    }

    public interface OnSelectListener {
        void onCancel();

        void onSelected(String item, int position);
    }

}
