/*
 * Downloads an installer package over HTTP on a new background thread into app storage. It then
 * posts back to the main thread to open the system installer, or to show a failure toast. The
 * main-looper handler bridges the two threads. Callers construct the manager and call
 * showDownloadApk; the download and the install or toast follow in that order on their own
 * threads.
 */
package com.ms.hzwldriver.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载安装包，下载完成后打开安装界面
 */
public class UpdateManager {
	private Context mContext;
	private String mApkUrl;
	private String mApkName;
	/**
	 * Bound to the main looper, so installApk and the Toast run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl, String apkName) {
		// The worker thread holds this object, so the application context is kept rather than the
		// caller's, which may be an activity.
		mContext = context.getApplicationContext();
		mApkUrl = apkUrl;
		// A null or empty name falls back to a fixed file name, so downloadApk always has a file
		// to write.
		mApkName = TextUtils.isEmpty(apkName) ? "hzwldriver.apk" : apkName;
	}

	public void showDownloadApk() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final File apkFile = downloadApk();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							installApk(apkFile);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private File downloadApk() throws IOException {
		// getExternalFilesDir returns null when shared storage is unavailable, so the internal
		// files directory is used instead.
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		// FileOutputStream truncates an existing file, so an earlier download with the same name
		// is overwritten.
		File apkFile = new File(dir, mApkName);
		HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
		// Allows 10 seconds to connect and 30 seconds for each read before an IOException ends the
		// download.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try (InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(apkFile)) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Runs after both streams are closed, whether the copy finished or threw.
			conn.disconnect();
		}
		return apkFile;
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
