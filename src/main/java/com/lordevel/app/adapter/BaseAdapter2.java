/*
 * Adapts a list for ListView-style widgets: each getView call obtains a CommonViewHolder for the
 * new or recycled row from the layout given at construction, passes it to the subclass's bindItem
 * with the position and item, then returns the holder's view.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordevel.app.adapter.holder.CommonViewHolder;

import java.util.List;

public abstract class BaseAdapter2<T> extends android.widget.BaseAdapter {

    protected Context context;

    private int layoutRes;

    /**
     * Kept by reference, not copied, and read on every call, so whoever changes this list must
     * call notifyDataSetChanged.
     */
    private List<T> items;

    public BaseAdapter2(Context ctx,List<T> items,int layout){
        this.context = ctx;
        this.items = items;
        this.layoutRes = layout;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an item's id changes when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonViewHolder holder = CommonViewHolder.get(context,view,viewGroup,layoutRes);
        bindItem(holder,i,getItem(i));
        return holder.getConvertView();
    }

    protected abstract void bindItem(CommonViewHolder holder,int position,T item);
}
