/*
 * Popup with take-photo, pick-photo and cancel buttons. All three share the caller's listener,
 * which must tell them apart by view id and dismiss the popup itself, since no click here
 * dismisses it.
 */
package com.ms.hzwldriver.uploadpicture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ms.hzwldriver.R;

/**
 * 拍照或从相册选择的弹出菜单
 */
public class SelectPicPopupWindow extends PopupWindow {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击菜单外部关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow handle outside touches on older Android
		// versions; this one is half-transparent black (alpha 0x80).
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
