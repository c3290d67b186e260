/*
 * Builds one floating label for a destination item, with a title above an icon and a distance
 * text. The constructor computes the bearing to the item with GpsUtils.getAngle and the distance
 * in metres, then builds the child views. Each sensorXChange compares the heading with that
 * bearing and moves the label with setX and setY. The label sits centred when the user faces the
 * item and is parked off-screen beyond 30 degrees on either side.
 */
package com.dorrerio.gps.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.project.models.DetailType;
import com.dorrerio.project.utils.Utils;

/**
 * poi layout
 */
@SuppressLint("NewApi")
public class PoiLayout extends LinearLayout implements BaseChangeListener {

	/**
	 * Bearing from the user to the item, from GpsUtils.getAngle. It is 180 until first computed.
	 */
	private float lastaZimuthDegree = 180f;
	// x方向 用于移动
	protected float translateToX = -100;
	// y 方向 用于初始化位置
	protected float translateToY;

	protected int screenWidth;
	protected int screenHeight;
	private OwnLocation currentOwnLocation;
	/**
	 * Vertical slot as a fraction, read by judeCurrentY: 0 puts the label at the bottom and 1 at
	 * the top.
	 */
	private float mIndex;

	private float currentDegree;

	private InformationBean destPoiItem;

	private float mdistance;

	public PoiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PoiLayout(Context context) {
		super(context);
	}

	/**
	 * Location and item must be non-null, because distance dereferences both. mdistance is
	 * computed before initLayout because the distance text is built from it.
	 */
	public PoiLayout(Context context, InformationBean descPoiItem, OwnLocation currentOwnLocation) {
		super(context);
		this.currentOwnLocation = currentOwnLocation;
		this.destPoiItem = descPoiItem;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initOrUpdateDregre();
		Log.i("Dream", "====================" + lastaZimuthDegree);
		mdistance = GpsUtils.distance(currentOwnLocation.getLatitude(),
				currentOwnLocation.getLongitude(), destPoiItem.getLatitude(),
				destPoiItem.getLongitude());
		initLayout();
	}

	/**
	 * 获取方位角A
	 */
	public double getAngle(OwnLocation pntFirst, LatLonPoint pntNext) {
		double dRotateAngle = Math.atan2(
				Math.acos(pntFirst.getLongitude() - pntNext.getLongitude()),
				Math.acos(pntFirst.getLatitude() - pntNext.getLatitude()));
		if (pntNext.getLongitude() >= pntFirst.getLongitude()) {
			if (!(pntNext.getLatitude() >= pntFirst.getLatitude())) {
				dRotateAngle = Math.PI - dRotateAngle;
			}
		}
		else {
			if (pntNext.getLatitude() >= pntFirst.getLatitude()) {
				dRotateAngle = 2 * Math.PI - dRotateAngle;
			}
			else {
				dRotateAngle = dRotateAngle + Math.PI;
			}
		}
		return dRotateAngle * 180 / Math.PI;
	}

	/**
	 * Does nothing when the location or the item is missing, which keeps the previous bearing.
	 * Call it after the setters to refresh the bearing.
	 */
	public void initOrUpdateDregre() {
		if (currentOwnLocation == null || destPoiItem == null) {
			return;
		}
		lastaZimuthDegree = (float) GpsUtils.getAngle(
				currentOwnLocation.getLatitude(),
				currentOwnLocation.getLongitude(), destPoiItem.getLatitude(),
				destPoiItem.getLongitude());
	}

	public void initLayout() {
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.circle_withe_corner_drawable);
		// title
		TextView tv = new TextView(getContext());
		tv.setPadding(10, 10, 10, 10);
		tv.setBackgroundResource(R.drawable.blue_half_cirle);
		tv.setTextColor(Color.WHITE);
		tv.setText("  " + destPoiItem.getName() + "  ");
		addView(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ImageView iv = new ImageView(getContext());

		LinearLayout childView = new LinearLayout(getContext());
		childView.setOrientation(LinearLayout.HORIZONTAL);
		childView.setGravity(Gravity.CENTER);
		iv.setImageResource(DetailType.getInfomationIcon((destPoiItem.getType())));
		// 绿色
		TextView tv2 = new TextView(getContext());
		// The cast binds before the division, so km values are truncated to whole numbers: 2500 m
		// shows 2km, while exactly 1000 m shows 1000m.
		if (mdistance > 1000) {
			tv2.setText((int) mdistance / 1000 + "km");
		} else {
			tv2.setText((int) mdistance + "m");
		}
		int dis = Utils.dip2px(getContext(), 10);
		tv2.setPadding(dis, dis, 0, dis);
		tv2.setTextColor(Color.rgb(1, 172, 141));

		childView.addView(iv);
		childView.addView(tv2);

		addView(childView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@SuppressLint("NewApi")
	private void judeCurrentXY() {
		// Both are 0 before the first layout pass, so early calls place the label as if it had no
		// size.
		float width = getWidth();
		float height = getHeight();
		
		// The label travels from -width to screenWidth and is fully hidden at each end.
		float allwidth = width + screenWidth;
		// 当前朝向与方位角的偏差
		// taken the short way round (-180 to 180), so 350 and 10 differ by 20
		float bottomDllistance = (currentDegree - lastaZimuthDegree + 540) % 360 - 180;
		// 在方位角前后30度内 正常的可见位置
		if (bottomDllistance <= 30 && bottomDllistance >= -30) {
			// Both branches amount to adding 30, which maps -30..30 onto 0..60. At 0, when facing
			// the item, x is (screenWidth - width)/2, which is centred. At -30 it is -width, just
			// off the left edge, and at +30 it is screenWidth.
			if (bottomDllistance >= 0) {
				bottomDllistance += 30;
			} else {
				bottomDllistance = 30 - Math.abs(bottomDllistance);
			}
			// 在60度范围内按比例移动allwidth
			translateToX = allwidth * bottomDllistance / 60 - width;
		} else if (bottomDllistance < 0) {
			// 隐藏不可见
			translateToX = -width;
		} else {
			// 隐藏不可见
			translateToX = screenWidth;
		}
		// Y is recomputed on every heading change, so setCurrentY takes effect at the next sensor
		// update.
		judeCurrentY(height);
		setX(translateToX);
		setY(translateToY);
	}

	public void setCurrentY(float index) {
		mIndex = index;
	}

	/**
	 * 设置初始化时候的Y位置
	 */
	private void judeCurrentY(float height) {

		// Works out to (screenHeight - height) * (1 - mIndex). For example, screenHeight 1000,
		// height 200 and mIndex 0.25 give y 600.
		float all = (screenHeight - height) / 2;
		translateToY = all - (all * 2 * (mIndex - 0.5f));
	}

	@Override
	public void sensorXChange(float degress) {
		currentDegree = degress;
		judeCurrentXY();
	}

	@Override
	public void locationChange(OwnLocation currentOwnLocation) {
	}

	@Override
	public void sensorYChange(float degress) {
	}

	/**
	 * Does not rebuild the child views or the bearing.
	 */
	public void setDescPoiItem(InformationBean descPoiItem) {
		this.destPoiItem = descPoiItem;
	}

	public void setCurrentOwnLocation(OwnLocation currentOwnLocation) {
		this.currentOwnLocation = currentOwnLocation;
	}

	public void setLastaZimuthDegree(float lastaZimuthDegree) {
		this.lastaZimuthDegree = lastaZimuthDegree;
	}

	public float getLastaZimuthDegree() {
		return lastaZimuthDegree;
	}

	/**
	 * Changes only the stored value, because the shown text was fixed in initLayout.
	 */
	public void setMdistance(int mdistance) {
		this.mdistance = mdistance;
	}

	public float getMdistance() {
		return mdistance;
	}

	/**
	 * Centre of the label in its parent's coordinates, which IndicatorView uses as its line end.
	 */
	public float[] getCurrentIndexLocation() {
		float[] floats = { getX() + getMeasuredWidth() / 2,
				getY() + getMeasuredHeight() / 2 };
		return floats;
	}


}
