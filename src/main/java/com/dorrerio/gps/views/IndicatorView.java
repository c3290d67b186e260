/*
 * Draws a thick translucent line from just above the bottom centre of the view to the centre of
 * the chosen PoiLayout. Nothing is drawn until setCurrentPoiItem receives a non-null item.
 */
package com.dorrerio.gps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class IndicatorView extends View {
	protected int screenHeight;
	protected int screenWidth;

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSize(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSize(context);
	}

	public IndicatorView(Context context) {
		super(context);
		initSize(context);
	}

	private void initSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Holds the display size only until the first onDraw, which replaces it with the measured
		// size.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		screenWidth = getMeasuredWidth();
		screenHeight = getMeasuredHeight();
		drawLine(canvas);
	}

	private PoiLayout currentPoiItem;

	private void drawLine(Canvas canvas) {
		if(currentPoiItem!=null){
			float[] lo =currentPoiItem.getCurrentIndexLocation();
			Path p  = new Path();
			// The end point comes from the PoiLayout's getX and getY, so the line lands on the
			// label only when both views share one coordinate origin.
			p.moveTo(screenWidth/2, screenHeight-50);
			p.lineTo(lo[0], lo[1]);
			Paint pp = new Paint();
			pp.setStyle(Paint.Style.STROKE);
			pp.setStrokeWidth(60);
			pp.setAntiAlias(true);
			pp.setColor(Color.argb(150, 74, 199, 157));
			canvas.drawPath(p, pp);
		}
	}

	private float degrees;

	public float getDegrees() {
		return degrees;
	}

	public void setDegrees(float degrees) {
		this.degrees = degrees;
	}

	/**
	 * There is no invalidate here, so a new item shows only at the next redraw.
	 */
	public void setCurrentPoiItem(PoiLayout currentPoiItem) {
		this.currentPoiItem = currentPoiItem;
	}
}
