/*
 * Static helpers that display or load images through the shared Universal Image Loader instance.
 * Each load method first initialises the loader with the application's configuration if that has
 * not yet happened. It then uses one of two option sets built once in the static block; both cache
 * in memory and on disc.
 */
package com.ms.hzwldriver.net;

import android.widget.ImageView;

import com.ms.hzwldriver.HZLLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PicLoaderImage {
	private static ImageLoader mImageLoader;
	private static DisplayImageOptions mOptions;
	private static DisplayImageOptions mOptionsRound ;

	static {
		mImageLoader = ImageLoader.getInstance();
		// Corner radius 0 keeps the bitmap's corners square; mOptionsRound below uses radius 20
		// for rounded corners.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
		mOptionsRound = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(20)).build();
	}

	public static void loaderImage(String url, ImageView imageView,
			ImageLoadingListener loadingListener) {
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		mImageLoader.displayImage(url, imageView, mOptions, loadingListener);
	}

	public static void loaderImageRoundPicture(String uri, ImageView imageView,
			ImageLoadingListener loadingListener) {
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}

		mImageLoader.displayImage(uri, imageView, mOptionsRound, loadingListener);
	}

	/**
	 * Same behaviour as loaderImage, with the same square-corner options.
	 */
	public static void loaderZtImage(String uri, ImageView imageView,
			ImageLoadingListener loadingListener) {
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		mImageLoader.displayImage(uri, imageView, mOptions, loadingListener);

	}

	public static void loaderSizeImage(String uri, int widthPX, int heightPX,
			ImageView imageView, ImageLoadingListener loadingListener) {
		if (!mImageLoader.isInited()) {
			mImageLoader.init(HZLLApplication.mConfiguration);
		}
		ImageSize mImageSize = new ImageSize(widthPX, heightPX);
		// Unlike the display methods, loadImage decodes to the given width and height and delivers
		// the bitmap through the listener.
		mImageLoader.loadImage(uri, mImageSize, mOptions, loadingListener);
	}

	public static void clearMemoryCache() {
		mImageLoader.clearMemoryCache();
	}

	public static void clearDiscCache() {
		mImageLoader.clearDiscCache();
	}
}
