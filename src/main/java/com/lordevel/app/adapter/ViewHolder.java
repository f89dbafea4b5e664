/*
 * Wraps one RecyclerView row and caches its child views by id, so rebinding does not repeat
 * findViewById. Every setter finds its view through findView, does nothing when the id is absent,
 * and returns the holder so calls can be chained. The three image methods store the found
 * ImageView in the given ImageInfo and pass it to a loader from ImageLoaderFactory.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;

/**
 * 通用 ViewHolder
 */

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same view that is passed to the superclass constructor, and hides
     * RecyclerView.ViewHolder's own itemView field.
     */
    public View itemView;
    /**
     * Maps view id to child view for this row only. Entries are never cleared, so a child that is
     * replaced after its first lookup is still returned from the cache.
     */
    private SparseArray<View> viewCache;

    public ViewHolder(View v){
        super(v);
        itemView = v;
        viewCache = new SparseArray<>();
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and RecyclerView adds the
     * view itself.
     */
    public static ViewHolder inflate(Context ctx, int layout, ViewGroup parent){
        View itemView = LayoutInflater.from(ctx).inflate(layout,parent,false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public View findView(int resId){
        View child = viewCache.get(resId);
        // A missing id is looked up again on every call, because a stored null reads the same as
        // no entry.
        if (child == null){
            child = itemView.findViewById(resId);
            viewCache.put(resId,child);
        }
        return child;
    }

    public ViewHolder setText(int resId,String text){
        // The cast throws ClassCastException if the id names a view that is not a TextView. Only a
        // missing view is skipped quietly.
        TextView view = (TextView) findView(resId);
        if (view != null){
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setTextRes(int resId,int textId){
        TextView view = (TextView) findView(resId);
        if (view != null){
            view.setText(textId);
        }
        return this;
    }

    /**
     * colorId goes straight to TextView.setTextColor, so it must be a resolved color value, as
     * VipPayAdapter gets from getColor, not a resource id.
     */
    public ViewHolder setTextColor(int resId,int colorId){
        TextView view = (TextView) findView(resId);
        if (view != null){
            view.setTextColor(colorId);
        }
        return this;
    }

    /**
     * The view is cast to ImageView, but this sets its background, not its image. setBackgroundRes
     * does the same for any view type.
     */
    public ViewHolder setImageBackground(int resId,int drawableId){
        ImageView view = (ImageView) findView(resId);
        if (view != null){
            view.setBackgroundResource(drawableId);
        }
        return this;
    }

    public ViewHolder setBackgroundRes(int resId, int drawableId){
        View v = findView(resId);
        if (v != null){
            v.setBackgroundResource(drawableId);
        }
        return this;
    }

    public ViewHolder setVisibility(int resId, int visibility){
        View view = findView(resId);
        if (view != null){
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder loadImage(int resId,ImageInfo info){
        // Writes the target view into the caller's ImageInfo, so sharing one ImageInfo across rows
        // leaves it pointing at the last row bound.
        info.imageView = (ImageView) findView(resId);
        if (info.imageView != null){
            ImageLoaderFactory.createLoader().loadUrl(info);
        }
        return this;
    }

    public ViewHolder setImageRes(int resId,int imgResId){
        ImageView view = (ImageView) findView(resId);
        if (view != null){
            view.setImageResource(imgResId);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int resId, View.OnClickListener listener){
        View view = findView(resId);
        if (view != null){
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Works like loadImage, but the loader is called with loadRoundedUrl.
     */
    public ViewHolder loadImageRound(int resId, ImageInfo info){
        info.imageView = (ImageView) findView(resId);
        if (info.imageView != null){
            ImageLoaderFactory.createLoader().loadRoundedUrl(info);
        }
        return this;
    }

    /**
     * Works like loadImage, but the loader is called with loadAvatar.
     */
    public ViewHolder loadImageCached(int resId,ImageInfo info){
        info.imageView = (ImageView) findView(resId);
        if (info.imageView != null){
            ImageLoaderFactory.createLoader().loadAvatar(info);
        }
        return this;
    }

    public ViewHolder setStrikeThrough(int resId){
        TextView view = (TextView) findView(resId);
        if (view != null){
            // Adds the strike-through flag while keeping the existing paint flags.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return this;
    }
}
