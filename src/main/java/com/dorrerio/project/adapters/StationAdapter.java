/*
 * Lists station names in rows from item_station.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.station.StationBean;

import java.util.List;

public class StationAdapter extends BaseItemAdapter<StationBean> {

	public StationAdapter(List<StationBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, StationBean item, View view) {
		TextView tv;
		if (view == null) {
			view = inflater.inflate(R.layout.item_station, null);
			tv = (TextView) view.findViewById(R.id.item_name);
			// With only one view to bind, the tag holds the TextView itself instead of a holder
			// object.
			view.setTag(tv);
		} else {
			tv = (TextView) view.getTag();
		}
		tv.setText(item.getName());// 站点名字
		return view;
	}

}
