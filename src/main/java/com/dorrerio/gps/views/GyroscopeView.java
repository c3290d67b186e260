/*
 * Draws a radar: a translucent disc with three rings and one dot per information item, all rotated
 * by the latest X-axis angle, under a fixed wedge pointing up. setLayouts stores the items and the
 * user's location. dealPoints then pins the view centre to that location and a top-left pixel to a
 * spot 0.03 degrees north and west, and lets MapCalibrationData turn each item into a pixel point.
 * sensorXChange rotates the view only once points exist. currentIndex picks the dot that is drawn
 * red.
 */
package com.dorrerio.gps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Pair;

import com.dorrerio.acm.rest.information.InformationBean;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeView extends BaseGpsView {
	/**
	 * Metres mapped onto the circle radius. dealPoints uses circleSize / allsize as pixels per
	 * metre, so the default puts 1000 m at the rim.
	 */
	private float allsize = 1000;
	private float circleSize;
	private float borderSize;
	private float currentDegree;

	public GyroscopeView(Context context) {
		super(context);
		// Radius and margin in pixels, computed the same way in every constructor.
		circleSize = GpsUtils.dip2px(context, 50);
		borderSize = GpsUtils.dip2px(context, 5);
	}

	public GyroscopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circleSize = GpsUtils.dip2px(context, 50);
		borderSize = GpsUtils.dip2px(context, 5);
	}

	public GyroscopeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		circleSize = GpsUtils.dip2px(context, 50);
		borderSize = GpsUtils.dip2px(context, 5);
	}

	/**
	 * Pixel positions aligned by index with layouts, rebuilt on each dealPoints.
	 */
	private ArrayList<Point> points = new ArrayList<Point>();

	private List<InformationBean> layouts;

	public List<InformationBean> getLayouts() {
		return layouts;
	}

	/**
	 * currentLocation is set before dealPoints because dealPoints reads it. layouts must be
	 * non-null, since dealPoints loops over it.
	 */
	public void setLayouts(List<InformationBean> layouts, OwnLocation currentLocation) {
		this.layouts = layouts;
		this.currentLocation = currentLocation;
		dealPoints();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixes a square of the diameter plus a border on each side, whatever the parent asks. For
		// example, circleSize 100 and border 10 give 220 px.
		setMeasuredDimension((int) ((circleSize + borderSize) * 2),
				(int) ((circleSize + borderSize) * 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Translate, rotate, translate back, so the disc and dots turn about the circle centre.
		// The radar is drawn after restore, so it stays still.
		canvas.translate(circleSize + borderSize, circleSize + borderSize);
		canvas.rotate(currentDegree);
		canvas.translate(-(circleSize + borderSize),
				-(circleSize + borderSize));
		drawGyroscope(canvas);
		drawPoiPints(canvas);
		canvas.restore();
		drawRadars(canvas);
	}

	/**
	 * 绘制雷达
	 */
	private void drawRadars(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(80, 74, 199, 157));
		RectF oval2 = new RectF(borderSize, borderSize, borderSize + circleSize
				* 2, borderSize + circleSize * 2);
		// Canvas angles run clockwise from 3 o'clock, so 240 to 300 degrees is a 60-degree wedge
		// centred straight up.
		canvas.drawArc(oval2, 240, 60, true, paint);
	}

	/**
	 * 绘制PoiPoint
	 */
	private void drawPoiPints(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Point circleInfo;
		for (int i = 0; i < points.size(); i++) {
			circleInfo = points.get(i);
			// currentIndex is matched against positions in points, so the default -1 leaves every
			// dot white.
			if (currentIndex == i) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.WHITE);
			}
			canvas.drawCircle(circleInfo.x, circleInfo.y, 5, paint);
		}
	}

	/**
	 * 绘制陀螺仪
	 */
	private void drawGyroscope(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.argb(150, 0, 0, 0));
		// The rings drawn next have radii of circleSize, two thirds of it and one third of it, all
		// centred at circleSize + borderSize.
		canvas.drawCircle(circleSize + borderSize, circleSize + borderSize,
				circleSize, p);
		p.setColor(Color.argb(255, 206, 219, 216));
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setStrokeWidth(2);
		RectF oval1 = new RectF(borderSize, borderSize, circleSize * 2
				+ borderSize, circleSize * 2 + borderSize);
		canvas.drawArc(oval1, 0, 360, false, p);

		RectF oval11 = new RectF(borderSize + circleSize / 3, borderSize
				+ circleSize / 3, borderSize + circleSize * 10 / 6, borderSize
				+ circleSize * 10 / 6);
		canvas.drawArc(oval11, 0, 360, false, p);

		RectF oval12 = new RectF(borderSize + circleSize * 2 / 3, borderSize
				+ circleSize * 2 / 3, borderSize + circleSize * 4 / 3,
				borderSize + circleSize * 4 / 3);
		canvas.drawArc(oval12, 0, 360, false, p);
	}

	private int currentIndex = -1;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int dipToPx(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void dealPoints() {
		// Integer division runs before the float conversion. Before the first measure both sizes
		// are 0, which puts the centre at (0,0).
		float lefttopx = getMeasuredWidth() / 2;
		float lefttopy = getMeasuredHeight() / 2;

		Point bottomRight = new Point();
		bottomRight.set((int) lefttopx, (int) lefttopy);

		Location bottom = new Location("config");
		// Throws a NullPointerException if no location has been set.
		bottom.setLatitude(currentLocation.getLatitude());
		bottom.setLongitude(currentLocation.getLongitude());

		Point topLeft = new Point();

		Location ltop = new Location("config");

		getLeftPoint(bottom, bottomRight, ltop, topLeft,
				circleSize / allsize);

		// Cleared before refilling, so repeated setLayouts calls do not pile up stale points.
		points.clear();

		Pair<Point, Location> Left = new Pair<Point, Location>(topLeft, ltop);
		Pair<Point, Location> Right = new Pair<Point, Location>(bottomRight,
				bottom);

		MapCalibrationData calibrationData = new MapCalibrationData(Left, Right);

		for (InformationBean poiItem : layouts) {
			Point point = calibrationData.translate(poiItem, null);
			points.add(point);
		}
	}

	/**
	 * 拿到左上角的点的地理位置信息和屏幕点的位置信息
	 */
	public static void getLeftPoint(Location currentL, Point currentP, Location destL,
			Point destP, float scale) {
		// Measures the metres spanned by 0.03 degrees of longitude westward and of latitude
		// northward, reusing f and reading only f[0]. destP becomes currentP moved left and up by
		// those metres times scale. At the equator, about 3340 m times 0.1 shifts the point
		// roughly 334 px.
		float[] f = new float[3];
		Location.distanceBetween(currentL.getLatitude(),
				currentL.getLongitude(), currentL.getLatitude(),
				currentL.getLongitude() - 0.03, f);
		float x = f[0];
		Location.distanceBetween(currentL.getLatitude(),
				currentL.getLongitude(), currentL.getLatitude() + 0.03,
				currentL.getLongitude(), f);
		float y = f[0];
		// Java passes references by value, so an object created here never reaches the caller.
		// Pass existing objects to receive the results.
		if(destL==null){
			destL = new Location("config");
		}
		destL.setLatitude(currentL.getLatitude() + 0.03);
		destL.setLongitude(currentL.getLongitude() - 0.03);
		if(destP==null){
			destP =new Point();
		}
		int destPx = (int) (currentP.x - x * scale);
		int destPy = (int) (currentP.y - y * scale);
		destP.set(destPx, destPy);
	}

	public void sensorXChange(float degress) {
		// Angles that arrive before any points exist are dropped, not stored, so the first draw
		// uses the last accepted angle, which is 0 at first.
		if (layouts == null || points.size() == 0) {
			return;
		}
		currentDegree = degress;
		invalidate();
	}

	/**
	 * Y-axis changes are ignored.
	 */
	public void sensorYChange(float degress) {
	}

	@Override
	public void locationChange(OwnLocation locationRefresh) {
		super.locationChange(locationRefresh);
	}

	/**
	 * Takes effect only at the next dealPoints, that is, the next setLayouts call.
	 */
	public void setAllsize(float size) {
		this.allsize = size;
	}
}
