package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner library's image loader base (com.youth.banner), which no registry here
 * serves. Working replacement: Banner makes one ImageView per item and hands it here with the item
 * from setImages; the subclass loads the picture into it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
