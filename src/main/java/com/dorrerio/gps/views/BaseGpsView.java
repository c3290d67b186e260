/*
 * Abstract view that takes sensor and location callbacks. It keeps only the latest location and
 * leaves both sensor callbacks to subclasses.
 */
package com.dorrerio.gps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseGpsView extends View implements BaseChangeListener {

	protected OwnLocation currentLocation;

	public BaseGpsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseGpsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseGpsView(Context context) {
		super(context);
	}

	@Override
	public void locationChange(OwnLocation locationRefresh) {
		// Subclass overrides that skip super leave currentLocation stale.
		currentLocation = locationRefresh;
	}

}
