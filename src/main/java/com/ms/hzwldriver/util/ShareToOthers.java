/*
 * Shares a titled text, link and image to a ShareSDK platform chosen by name and shows a Toast
 * with the result. shareToOther first replaces the static mHandler with one bound to the given
 * context, then builds the ShareParams, registers a listener that turns error, complete and cancel
 * into messages for that handler, and starts the share. Only success and failure messages produce
 * a toast; a cancel message is sent but ignored. Because mHandler is static and replaced on each
 * call, a callback that arrives after a newer call is shown through the newer context.
 */
package com.ms.hzwldriver.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.hzwldriver.R;

import java.util.HashMap;

/**
 * 分享到第三方应用处理
 */
public class ShareToOthers {
	private Handler handler;
	private Platform mPlatform;

	private static Handler mHandler;
	/**
	 * Message codes passed from the share listener to mHandler; the listener sends MSG_FAIL,
	 * MSG_Success and MSG_AUTH_CANCEL.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_FAIL = 5;
	private static final int MSG_Success = 6;

	public static void shareToOther(final Context mContext, String name,
			String shareText, String shareImageUrl, String shareNewsUrl) {

		// Must run before platform.share, because the listener posts to mHandler and would fail on
		// a null handler.
		showToastHandler (mContext);
		ShareParams sp = new ShareParams();
		// With no image URL the bundled logo bitmap is attached instead, so every share carries an
		// image.
		if (shareImageUrl==null){

			sp.setImageData( BitmapFactory.decodeResource(mContext.getResources(),R.drawable.logo_siji));

		}else
			sp.setImageUrl(shareImageUrl);

		// Both WeChat targets share as a web page with setUrl; QQ uses share type 2 and
		// setTitleUrl for the link. For any other name only the image is set.
		if (name.equals(Wechat.NAME)) {
			sp.setShareType(WechatMoments.SHARE_WEBPAGE);
			sp.setTitle("诚信速配");
			sp.setText(shareText);
			sp.setUrl(shareNewsUrl);
		} else if (name.equals(WechatMoments.NAME)) {
			sp.setShareType(WechatMoments.SHARE_WEBPAGE);
			sp.setTitle("诚信速配");
			sp.setText(shareText);
			sp.setUrl(shareNewsUrl);
		} else if (name.equals(QQ.NAME)) {
			sp.setShareType(2);
			sp.setTitle("诚信速配");
			sp.setText(shareText);
			sp.setTitleUrl(shareNewsUrl);
		}

		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				mHandler.obtainMessage(MSG_FAIL).sendToTarget();

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				mHandler.obtainMessage(MSG_Success).sendToTarget();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				mHandler.obtainMessage(MSG_AUTH_CANCEL).sendToTarget();
			}
		}); // 设置分享事件回调
		// 执行图文分享
		platform.share(sp);
	}

	private static void showToastHandler(final Context mContext) {

		// Built with no explicit Looper, so it binds to the calling thread's Looper; the call must
		// come from a thread that has one, such as the main thread.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_Success:
					Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
					break;

				case MSG_FAIL:
					Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
					break;

				}
				// Returning false also lets the Handler's own handleMessage run, which does
				// nothing here.
				return false;
			}
		});

	}

}
