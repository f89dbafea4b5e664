package com.lordevel.app.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载参数。Which fields a loader reads depends on the ImageLoadStrategy method: url for the
 * url loaders, drawable (a resource id) for the drawable loaders, radius for loadRoundedUrl.
 */
public class ImageInfo {

	public Context context;
	public String url;
	public ImageView imageView;
	public int radius;
	public int drawable;

	public ImageInfo() {}

	public ImageInfo(String url, ImageView imageView, Context context) {
		this.url = url;
		this.imageView = imageView;
		this.context = context;
	}

}
