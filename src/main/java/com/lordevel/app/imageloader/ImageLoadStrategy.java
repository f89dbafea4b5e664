/*
 * Lists the image operations that callers reach through ImageLoaderFactory. Each one takes a
 * single ImageInfo carrying the context, target view and source.
 */
package com.lordevel.app.imageloader;

import com.lordevel.app.model.ImageInfo;

public interface ImageLoadStrategy {
	
	void loadAvatar(ImageInfo info);
	
	void loadUrl(ImageInfo info);
	
	void loadRoundedUrl(ImageInfo info);
	
	void loadDrawableTarget(ImageInfo info);
	
	void loadDrawable(ImageInfo info);
	
	void loadDrawableTransformed(ImageInfo info);
	
}
