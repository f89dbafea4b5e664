/*
 * Lists bank cards as the name followed by the last digits in full-width parentheses, and marks
 * the row at selectedIndex with the selected icon.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lordevel.app.R;
import com.lordevel.app.model.Bank;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

/**
 * 选择银行
 */

public class SelectBankAdapter extends BaseAdapter<Bank> {

    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called. An index
     * outside the list leaves every row unselected.
     */
    private int selectedIndex;

    public SelectBankAdapter(Context ctx,List<Bank> items,int layout){
        super(ctx, items, layout);
    }
    @Override
    public void bindItem(ViewHolder holder, Bank item, int position) {
        holder.setText(R.id.s_bank_item_info, ConcatUtils.concat(item.name,"（",item.cardLast,"）"));
        ImageView selectImage = (ImageView) holder.findView(R.id.s_bank_item_image);
        if (selectedIndex == position){
            selectImage.setImageResource(R.mipmap.select_bank);
        }
        else{
            selectImage.setImageResource(R.mipmap.select_bank_no);
        }
    }

    /**
     * Redraws every row, so the old row loses its icon at the same time as the new row gains it.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();

    }

}
