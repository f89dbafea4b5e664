/*
 * Shows a fixed list of four title and description pairs, read from string resources, in a
 * vertical RecyclerView, plus a single button that closes the dialog. The constructor builds the
 * list first and the view second, because the adapter is handed the list when it is created.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.adapter.RefuseDialogAdapter;
import com.lordevel.app.model.Simple;

import java.util.ArrayList;
import java.util.List;

/*
 * 反复申请被拒的对话框
 * */
public class RefuseDialog extends Dialog {

    private List<Simple> items;

    private Resources resources;

    public RefuseDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        // Must be set before initData, which reads every string through it.
        resources = context.getResources();
        initData();
        initView(context);
    }

    /**
     * Builds the entries in display order, one through four. Adding a fifth needs a new pair of
     * string resources and another block here.
     */
    private void initData() {
        items = new ArrayList<>();

        Simple item1 = new Simple();
        item1.title = resources.getString(R.string.r_dialog_title_1);
        item1.desc = resources.getString(R.string.r_dialog_desc_1);
        items.add(item1);

        Simple item2 = new Simple();
        item2.title = resources.getString(R.string.r_dialog_title_2);
        item2.desc = resources.getString(R.string.r_dialog_desc_2);
        items.add(item2);

        Simple item3 = new Simple();
        item3.title = resources.getString(R.string.r_dialog_title_3);
        item3.desc = resources.getString(R.string.r_dialog_desc_3);
        items.add(item3);

        Simple item4 = new Simple();
        item4.title = resources.getString(R.string.r_dialog_title_4);
        item4.desc = resources.getString(R.string.r_dialog_desc_4);
        items.add(item4);
    }

    private void initView(Context context) {
        Window window = getWindow();
        window.setContentView(R.layout.refuse_dialog);

        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.r_dialog_recycler);
        RefuseDialogAdapter adapter = new RefuseDialogAdapter(context, items, R.layout.refuse_dialog_item);
        // LinearLayoutManager defaults to vertical orientation, so the entries stack top to
        // bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Dismiss only; nothing is reported back to the caller.
        TextView kownText = (TextView) window.findViewById(R.id.r_dialog_kown);
        kownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
