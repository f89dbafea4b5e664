/*
 * Adapts the banner widget's image callback to the app's own loading path. Each banner item is
 * cast to Classify, and its logo URL is loaded through the strategy returned by
 * ImageLoaderFactory.
 */
package com.lordevel.app.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.ImageInfo;

public class BannerImageLoader extends ImageLoader {
	
	@Override
	public void displayImage(Context context, Object path, View imageView) {
		// The cast assumes the banner only hands over ImageView instances. Any other View type
		// fails here with ClassCastException.
		showLogo(context, path, (ImageView)imageView);
	}
	
	public void showLogo(Context context, Object path, ImageView imageView) {
		// Every banner data item must be a Classify, or this cast throws. A null logo is passed on
		// unchanged to loadUrl.
		Classify info = (Classify)path;
		ImageInfo image = new ImageInfo();
		image.context = context;
		image.url = info.logo;
		image.imageView = imageView;
		// The factory builds a new strategy object on every call; no instance is shared between
		// banner items.
		ImageLoaderFactory.createLoader().loadUrl(image);
	}
	
}
