/*
 * Draws one anti-aliased circle centred in the view. The circle is as large as the shorter side
 * allows.
 */
package com.brarotra.sdk.common.ads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A circle filling the view: type 1 fills it, type 0 strokes its outline.
 */
public class CircleView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		super(context);
	}

	public void setType(int type) {
		// Any value other than 1, not only 0, strokes the outline.
		mPaint.setStyle(type == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		invalidate();
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 100 x 60 view with a 4 px stroke gives a radius of (60 - 4) / 2 = 28.
		float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
	}
}
