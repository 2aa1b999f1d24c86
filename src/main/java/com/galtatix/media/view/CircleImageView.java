/*
 * ImageView that clips its drawing to a circle centred in the view, with a radius of half the
 * shorter side, and always crops the image to fill the view.
 */
package com.galtatix.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	private Path mPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		compat();
	}

	public CircleImageView(Context context) {
		this(context, null);
		compat();

	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		compat();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division happens before the float conversion. For a 200x120 view this gives
		// centre (100, 60) and radius 60. For a width of 101 it gives 50, not 50.5.
		final float halfWidth = getMeasuredWidth() / 2;
		final float halfHeight = getMeasuredHeight() / 2;
		float cutLength = halfWidth < halfHeight ? halfWidth : halfHeight;
		mPath.reset();
		mPath.addCircle(halfWidth, halfHeight, cutLength, Path.Direction.CW);
		// The clip must be set before super.onDraw so the image is drawn only inside the circle.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		mPath.reset();
	}
	@SuppressLint("NewApi")
	public void compat() {
		// 判断版本号是否不小于11 并且不大于19
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB && Integer.parseInt(Build.VERSION.SDK) <= 19) {
			// Between API 11 and 19 inclusive, the view draws in a software layer, which supports
			// clipping to a path.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		setScaleType(ScaleType.CENTER_CROP);
	}
	public interface LockScreenLayoutListener {
		void onUnLock();
	}
}
