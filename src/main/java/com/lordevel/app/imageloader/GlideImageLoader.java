package com.lordevel.app.imageloader;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.request.b.d;
import com.lordevel.app.R;
import com.lordevel.app.model.ImageInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every method reads info.context and info.imageView, so callers must fill both first.
 */
public class GlideImageLoader implements ImageLoadStrategy {
	
	@Override
	public void loadAvatar(ImageInfo info) {
		// DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so transformed results
		// are rebuilt without refetching.
		e_2.b(info.context).a(info.url)
				.a(R.mipmap.self_default_avatar).b(R.mipmap.self_default_avatar)
				.a(DiskCacheStrategy.SOURCE)
				.a(new jp.wasabeef.glide.transformations.a(info.context))
				.a(info.imageView);
	}

	@Override
	public void loadUrl(ImageInfo info) {
		e_2.b(info.context).a(info.url)
				.a(DiskCacheStrategy.SOURCE)
				.a(info.imageView);
	}
	
	@Override
	public void loadRoundedUrl(ImageInfo info) {
		// The corner radius comes from info.radius; the margin is fixed at 0.
		e_2.b(info.context).a(info.url)
				.a(DiskCacheStrategy.SOURCE)
				.a(new e(info.context),
						new RoundedCornersTransformation(info.context, info.radius, 0))
				.a(info.imageView);
	}

	@Override
	public void loadDrawableTarget(ImageInfo info) {
		// Here info.drawable is a resource id, not a URL. Unlike loadDrawable, no disk cache
		// strategy is set.
		e_2.b(info.context).a(Integer.valueOf(info.drawable))
				.a(new d(info.imageView));
	}


	@Override
	public void loadDrawable(ImageInfo info) {
		e_2.b(info.context).a(Integer.valueOf(info.drawable))
				.a(DiskCacheStrategy.SOURCE)
				.a(info.imageView);
	}

	@Override
	public void loadDrawableTransformed(ImageInfo info) {
		e_2.b(info.context).a(Integer.valueOf(info.drawable))
				.a(DiskCacheStrategy.SOURCE)
				.a(new jp.wasabeef.glide.transformations.a(info.context))
				.a(info.imageView);
	}
	
}
