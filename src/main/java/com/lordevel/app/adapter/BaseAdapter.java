/*
 * A generic RecyclerView adapter that inflates one fixed layout for every row, fetches the item at
 * each position from the given list and leaves filling the row to the subclass's bindItem. After
 * binding, it attaches a row click handler that reports the view, item and position to an optional
 * OnItemClickListener. Subclasses implement bindItem and choose the layout through the
 * constructor.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用适配器
 */
public abstract class BaseAdapter<T> extends Adapter {

    /**
     * The list is held as given; getItemCount and bindHolder read it directly, so later changes to
     * it appear once the adapter is notified.
     */
    protected List<T> items;
    protected OnItemClickListener itemClickListener;
    private int layoutRes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: every row gets the same layoutRes.
        return createHolder(parent, viewType);
    }

    public BaseAdapter(Context context, List<T> items, int layoutRes) {
        super(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * 创建ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolder.inflate(context, layoutRes, parent);
    }

    /**
     * 绑定数据
     */
    public void bindHolder(ViewHolder holder, final int position) {
        // position must lie within items, since List.get throws IndexOutOfBoundsException
        // otherwise.
        final T item = items.get(position);
        bindItem(holder, item, position);
        final View itemView = holder.itemView;
        // Without an item view there is nothing to attach the row click to, so the method returns
        // after binding.
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks; when there is none, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绑定条目数据
     */
    public abstract void bindItem(ViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        /**
         * item view点击
         */
        void onItemClick(View view, Object item, int position);
    }
}
