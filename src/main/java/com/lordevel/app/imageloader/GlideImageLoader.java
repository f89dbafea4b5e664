/*
 * Implements ImageLoadStrategy with Glide. Each method reads the context, source and target view
 * from one ImageInfo and starts a single Glide request. URL methods load info.url, and drawable
 * methods load info.drawable as a resource id. Most of them cache the source data on disk, and
 * they differ mainly in placeholder and transformation.
 */
package com.lordevel.app.imageloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader implements ImageLoadStrategy {
	
	@Override
	public void loadAvatar(ImageInfo info) {
		// The default avatar is shown both while loading and when the load fails. The loaded image
		// is then cropped to a circle.
		Glide.with(info.context).load(info.url)
				.placeholder(R.mipmap.self_default_avatar).error(R.mipmap.self_default_avatar)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(info.context))
				.into(info.imageView);
	}

	@Override
	public void loadUrl(ImageInfo info) {
		// A plain load: no placeholder, error image or transformation is set.
		Glide.with(info.context).load(info.url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(info.imageView);
	}
	
	@Override
	public void loadRoundedUrl(ImageInfo info) {
		// The image is center-cropped first and then its corners are rounded with info.radius. The
		// trailing 0 is the margin argument, so rounding starts at the image edge.
		Glide.with(info.context).load(info.url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.bitmapTransform(new CenterCrop(info.context),
						new RoundedCornersTransformation(info.context, info.radius, 0))
				.into(info.imageView);
	}

	@Override
	public void loadDrawableTarget(ImageInfo info) {
		// Integer.valueOf selects Glide's resource-id overload of load. The
		// GlideDrawableImageViewTarget wrapper lets animated drawables play. Unlike the other
		// methods, no disk cache strategy is set here.
		Glide.with(info.context).load(Integer.valueOf(info.drawable))
				.into(new GlideDrawableImageViewTarget(info.imageView));
	}


	@Override
	public void loadDrawable(ImageInfo info) {
		Glide.with(info.context).load(Integer.valueOf(info.drawable))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(info.imageView);
	}

	@Override
	public void loadDrawableTransformed(ImageInfo info) {
		// Same as loadDrawable, except the resource is cropped to a circle with no placeholder or
		// error image.
		Glide.with(info.context).load(Integer.valueOf(info.drawable))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(info.context))
				.into(info.imageView);
	}
	
}
