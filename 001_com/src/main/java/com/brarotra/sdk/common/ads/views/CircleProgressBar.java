/*
 * Each setter stores its value and calls invalidate, and onDraw redraws the arc from the current
 * paint and progress. setProgressWithAnimation moves the value over 300 ms through the same
 * setProgress.
 */
package com.brarotra.sdk.common.ads.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring drawn clockwise from the top over progress / max of the circle.
 */
public class CircleProgressBar extends View {

	private static final int ANIMATION_LENGTH = 300;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private int mProgress = 0;

	public CircleProgressBar(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setProgressWithAnimation(int progress) {
		// ObjectAnimator finds setProgress by the property name "progress", so renaming that
		// setter stops the animation.
		ObjectAnimator.ofInt(this, "progress", mProgress, progress).setDuration(ANIMATION_LENGTH).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke width is kept clear on each side, so the whole stroke stays inside the
		// view.
		float inset = mPaint.getStrokeWidth() / 2f;
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Progress 25 of max 100 sweeps 90 degrees, from -90 (twelve o'clock) to three o'clock.
		canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
	}
}
