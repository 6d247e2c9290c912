/*
 * Builds, without showing, a loading dialog with the given tip, or a default text when the tip is
 * null or empty; the caller shows and dismisses it.
 */
package com.ms.hzwldriver.weigit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ms.hzwldriver.R;

/**
 * 加载中对话框
 */
public class ShowDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Not cancelable, so the back key cannot close it; only the caller can dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}
}
