// Stand-in for the ShareSDK (cn.sharesdk.framework): no QQ or WeChat client exists here, so share() logs what it
// would send and reports success to the listener at once.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private String mName;
	private PlatformActionListener mListener;

	protected Platform(String name) {
		mName = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", "share to " + mName + ": type=" + sp.mShareType + " title=" + sp.mTitle + " text=" + sp.mText
				+ " link=" + (sp.mUrl != null ? sp.mUrl : sp.mTitleUrl)
				+ " image=" + (sp.mImageUrl != null ? sp.mImageUrl : sp.mImageData));
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, null);
		}
	}

	public static class ShareParams {
		private int mShareType;
		private String mTitle;
		private String mText;
		private String mUrl;
		private String mTitleUrl;
		private String mImageUrl;
		private Bitmap mImageData;

		public void setShareType(int shareType) {
			mShareType = shareType;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public void setText(String text) {
			mText = text;
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public void setTitleUrl(String titleUrl) {
			mTitleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			mImageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			mImageData = imageData;
		}
	}
}
