/*
 * Supplies the ImageLoadStrategy in use; every call returns a fresh GlideImageLoader.
 */
package com.lordevel.app.imageloader;

public class ImageLoaderFactory {
	
	public static ImageLoadStrategy createLoader() {
		return new GlideImageLoader();
	}
	
}
