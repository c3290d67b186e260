package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.acm.rest.station.StationBean;
import com.dorrerio.project.utils.DistanceUtils;

import java.util.List;

/**
 * 站点列表，站点名字后显示距离
 */
public class StationListAdapter extends StationAdapter {

	public StationListAdapter(List<StationBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, StationBean item, View view) {
		// super.getView must run first. It builds or recycles the row whose tag is the TextView
		// overwritten below.
		view = super.getView(position, item, view);
		((TextView) view.getTag()).setText(item.getName() + "  " + DistanceUtils.GetDistance(item.getLatitude(), item.getLongitude()));
		return view;
	}
}
