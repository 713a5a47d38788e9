package com.selraria.SelraRia.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads list thumbnails through Universal Image Loader, cached in memory and on disk.
 */
public class ImageLoader {

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public ImageLoader(Context context) {
		init(context);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/**
	 * Universal Image Loader must be set up once before any image is shown; later calls do
	 * nothing.
	 */
	public static void init(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	// The placeholder shows while loading and for an empty or failed URL; 0 shows none.
	public void DisplayImage(String url, ImageView imageView, int placeholderResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(placeholderResId)
		.showImageForEmptyUri(placeholderResId)
		.showImageOnFail(placeholderResId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		imageLoader.displayImage(url, imageView, options);
	}
}
