package com.dorrerio.project.adapters;

import android.content.Context;

import com.dorrerio.acm.rest.station.StationBean;

import java.util.List;

/**
 * 只显示站点名字的站点列表
 */
public class StationListSimpleAdapter extends StationAdapter {

	/**
	 * Rows come out as StationAdapter draws them, with no distance added.
	 */
	public StationListSimpleAdapter(List<StationBean> data, Context context) {
		super(data, context);
	}
}
