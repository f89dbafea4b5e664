/*
 * Inflates a list item layout once and keeps its holder in the root view's tag. When adapter code
 * passes a recycled convertView, it gets the same holder back along with its cached child lookups.
 * The usual sequence is to call get, return getConvertView to the list, and then call getView for
 * each child.
 */
package com.lordevel.app.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {

    private View mConvertView;
    /**
     * Maps view IDs to the child views already found; getView fills it lazily.
     */
    private SparseArray<View> mViews;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {

        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

        // Storing the holder as the tag is what lets get recover it from a recycled convertView,
        // and get casts the tag back without checking it.
        this.mConvertView.setTag(this);
        this.mViews = new SparseArray<>();
    }

    /**
     * 返回实例
     *
     * @param context     上下文
     * @param convertView convertView
     * @param parent      父窗口
     * @param layoutId    布局文件
     * @return CommonViewHolder
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {

        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }

        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * 返回item布局布局
     *
     * @return View
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 查找item布局里的控件
     *
     * @param viewId 控件ID
     * @return View
     */
    public View getView(int viewId) {

        View view = mViews.get(viewId);

        // A null cache entry means this is the first lookup; an ID that is not found stores null
        // as well, so it is searched again on each call.
        if (view == null) {

            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        return view;
    }
}
