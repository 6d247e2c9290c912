/*
 * Image view that clips its drawing to a circle centred in the view and sized to the shorter side,
 * reusing one path across draws.
 */
package com.ms.hzwldriver.weigit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CircleImg extends ImageView {
	private Path mPath = new Path();

	public CircleImg(Context context) {
		super(context);
	}

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 200 by 120 view gets radius 60, centred at 100, 60.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
