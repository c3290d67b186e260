package com.dorrerio.gps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指向上方的箭头，由调用方按方位旋转
 */
public class ArrowView extends View {
	private Paint paint = new Paint();
	private Path path = new Path();

	public ArrowView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		// Alpha 150 of 255 makes the arrow partly see-through. Both constructors must set the same
		// paint.
		paint.setColor(Color.argb(150, 74, 199, 157));
	}

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(150, 74, 199, 157));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// path is reused on every draw, so reset it first or the old outlines pile up.
		path.reset();
		// Tip at top centre, out to both bottom corners, notched back to three quarters height. At
		// 40x40 the points are (20,0), (40,40), (20,30), (0,40).
		path.moveTo(w / 2, 0);
		path.lineTo(w, h);
		path.lineTo(w / 2, h * 3 / 4);
		path.lineTo(0, h);
		path.close();
		canvas.drawPath(path, paint);
	}
}
