/*
 * Facade over PicLoaderImage that passes the URL and view through, with a null third argument, for
 * plain or rounded display.
 */
package com.ms.hzwldriver.net;

import android.widget.ImageView;

/**
 * 显示网络图片
 */
public class BitmapUtill {

	public static void loadPictrue(String url, ImageView imageView) {
		PicLoaderImage.loaderImage(url, imageView, null);
	}

	public static void loadRoundPictrue(String url, ImageView imageView) {
		PicLoaderImage.loaderImageRoundPicture(url, imageView, null);
	}
}
