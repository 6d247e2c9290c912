/*
 * Compares the server's version code with HZLLApplication.VERSION_CODE and shows a fixed-width
 * dialog with the release notes only when the server's code is higher. Confirming closes the
 * dialog and starts an UpdateManager download; declining just closes it.
 */
package com.ms.hzwldriver.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;

/**
 * 版本检查与升级提示
 */
public class UpdateUtil {

	/**
	 * 服务器的版本号大于当前版本号时返回true
	 */
	public static boolean isUpdateCheckVerCode(String code) {
		try {
			// Trims, then parses as an int: " 12 " against a current 11 gives true, and 11 gives
			// false.
			return Integer.parseInt(code.trim()) > HZLLApplication.VERSION_CODE;
		} catch (Exception e) {
			// Null, empty or non-numeric codes throw and land here, so a bad reply never prompts
			// an update.
			return false;
		}
	}

	/**
	 * 有新版本时弹出升级对话框
	 */
	public static void showUpdateDialog(final String apkUrl, final Context context,
			String code, String notes) {
		if (!isUpdateCheckVerCode(code)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.updatedialog, null);
		final Dialog mDialog = new Dialog(context, R.style.dialog_update);
		// Width is 281 dp converted to pixels through the screen density, e.g. 562 px at density
		// 2.
		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				(int) (281 * HZLLApplication.SCREEN_DENSITY),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv_updateMsg = (TextView) view.findViewById(R.id.tv_updateMsg);
		tv_updateMsg.setText(notes);

		TextView bt_yes = (TextView) view.findViewById(R.id.tv_yesUp);
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				new UpdateManager(context, apkUrl, "").showDownloadApk();
				Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
			}
		});

		TextView bt_no = (TextView) view.findViewById(R.id.tv_noUp);
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		mDialog.show();
	}
}
