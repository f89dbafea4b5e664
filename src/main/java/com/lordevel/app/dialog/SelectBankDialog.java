/*
 * Lets the user pick one of their bank cards or ask to add a new one. The caller fills the list
 * through setBanks. Tapping a row marks it selected in the adapter, reports the Bank to
 * SelectBankListener and closes. The add link reports onAddClick and closes, and the close icon
 * just dismisses.
 */
package com.lordevel.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SelectBankAdapter;
import com.lordevel.app.model.Bank;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择银行卡对话框
 * */

public class SelectBankDialog extends LayoutDialog {

    private TextView addText;
    private SelectBankAdapter adapter;
    /**
     * The same list instance the adapter was built with. setBanks refills it in place rather than
     * replacing it, so the adapter sees the new rows.
     */
    private List<Bank> banks;

    private RecyclerView recyclerView;

    private SelectBankListener listener;

    public SelectBankDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        Window window = getWindow();
        ImageView delImage = (ImageView) window.findViewById(R.id.select_bank_del);
        addText = (TextView) window.findViewById(R.id.select_bank_add);
        recyclerView = (RecyclerView) window.findViewById(R.id.select_bank_recycler);

        banks = new ArrayList<>();
        // Created empty; rows appear only after setBanks.
        adapter = new SelectBankAdapter(context, banks, R.layout.select_bank_item);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object object, int index) {
                // Selection is stored in the adapter before the listener and dismiss run. The cast
                // relies on banks holding only Bank items, which its List<Bank> type keeps.
                adapter.setSelectedIndex(index);
                Bank bank = (Bank) object;
                if (listener != null) {
                    listener.onBankSelected(bank);
                }
                dismiss();
            }
        });

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
                dismiss();
            }
        });

        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the rows with the given items. A null list makes addAll throw, while an empty one
     * leaves the dialog with no rows.
     */
    public void setBanks(List<Bank> items) {
        banks.clear();
        banks.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setListener(SelectBankListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_bank_dialog;
    }

    public interface SelectBankListener {

        void onBankSelected(Bank bank);
        void onAddClick();
    }
}
