/*
 * Pages through an array of drawable ids in an endless loop. The pager is told there are
 * Integer.MAX_VALUE pages, and each page index wraps onto the array with a modulo, so swiping
 * keeps cycling through the same images. Each page is a new full-size ImageView added to the
 * container and removed again in destroyItem.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CheckAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;
    private int imageCount;

    public CheckAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        // imageIds must not be empty, because instantiateItem divides by this count and x % 0
        // throws ArithmeticException.
        this.imageCount = imageIds.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView image = new ImageView(context);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        image.setLayoutParams(params);
        // Wraps the page index onto the array: with 3 images, page 7 gives 7 % 3 = 1, the second
        // image.
        position = position % this.imageCount;
        image.setBackgroundResource(imageIds[position]);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page object, so an identity
        // comparison is enough.
        return view == object;
    }
}
