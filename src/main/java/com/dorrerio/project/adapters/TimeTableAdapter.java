/*
 * Renders a station timetable using three row kinds. Header rows, marked by price -1, show only a
 * destination. Middle rows show destination, time and price on striped backgrounds. The bottom row
 * is always the last position. getItemViewType picks the kind, and getView sends header rows to
 * the three-argument initConvertView and the other two kinds to the four-argument one. Each
 * inflates its own layout once and then reuses it through a holder. Because getViewTypeCount
 * reports 3, ListView only hands back a recycled view of the same kind, so the tag cast matches.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.station.StationPlanBean;

import java.util.List;

public class TimeTableAdapter extends BaseItemAdapter<StationPlanBean> {

	/**
	 * Type values must stay between 0 and getViewTypeCount() - 1, which ListView requires.
	 */
	private static final int ITEM_DESC = 0;
	private static final int ITEM_BUTTOM = 1;
	private static final int ITEM_MIDDLE = 2;

	public TimeTableAdapter(List<StationPlanBean> data, Context context) {
		super(data, context);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		StationPlanBean mPlanBean;
		int type;
		// The last position is always the bottom row, even if its price is -1. With 5 items,
		// position 4 is the bottom row.
		if (position == getCount() - 1) {
			// buttom
			type = ITEM_BUTTOM;
		} else {
			//首先判断是否是表头
			mPlanBean = getItem(position);
			// A price of -1 marks a header row.
			if (mPlanBean.getPrice()==-1) {
				type = ITEM_DESC;
			} else {
				//部分item
				type = ITEM_MIDDLE;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, StationPlanBean item, View convertView) {

		// The type is worked out again here so each kind goes to the builder that matches its
		// layout.
		int value = getItemViewType(position);
		switch (value) {
		case ITEM_DESC:
			convertView = initConvertView(position, item, convertView);
			break;
		case ITEM_BUTTOM:
			convertView = initConvertView(position, item, convertView, value);
			break;
		case ITEM_MIDDLE:
			convertView = initConvertView(position, item, convertView, value);
			break;
		}
		return convertView;
	}

	private View initConvertView(int position, StationPlanBean item,
			View convertView, int value) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder();
			// Only middle and bottom types reach this method, so one of the two layouts is always
			// inflated.
			if (value == ITEM_MIDDLE) {
				// middle
				convertView = inflater.inflate(R.layout.item_layout_middle,
						null);
			} else if (value == ITEM_BUTTOM) {
				// buttom
				convertView = inflater
						.inflate(R.layout.item_layout_buttom, null);
			}

			// Both the middle and bottom layouts must contain last_station, time and prices, since
			// one holder serves both.
			holder.lastStation = (TextView) convertView
					.findViewById(R.id.last_station);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.spend = (TextView) convertView.findViewById(R.id.prices);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		holder.lastStation.setText(item.getDestination() );
		holder.time.setText(item.getContent());
		// A price of 0 shows "暂无" (none); any other price is shown after a "￥" sign.
		if (item.getPrice()==0) {
			holder.spend.setText("暂无");
		} else {
			holder.spend.setText("￥" + item.getPrice());
		}

		// change line bcakground
		if (value == ITEM_MIDDLE) {
			// Striping uses the absolute position, header rows included. Even positions are green
			// and odd ones white. Both colours are set explicitly so a recycled row never keeps
			// its old stripe, and the bottom row is never striped.
			if (position%2==0) {
				holder.lastStation.setBackgroundColor(mContext.getResources()
						.getColor(R.color.text_item_green));
				holder.time.setBackgroundColor(mContext.getResources().getColor(
						R.color.text_item_green));
				holder.spend
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.text_item_green));
			} else {
				holder.lastStation.setBackgroundColor(Color.WHITE);
				holder.time.setBackgroundColor(Color.WHITE);
				holder.spend.setBackgroundColor(Color.WHITE);
			}
		}
		return convertView;
	}

	private View initConvertView(int position, StationPlanBean item,
			View convertView) {
		DescHolder holder = null;
		if (convertView == null) {
			holder = new DescHolder();
			convertView = inflater.inflate(R.layout.item_time_layout_desc, null);
			holder.lastStation = (TextView) convertView
					.findViewById(R.id.last_station);
			convertView.setTag(holder);
		} else {
			holder = (DescHolder) convertView.getTag();
		}
		holder.lastStation.setText(item.getDestination());

		// 控制最上面一个竖向的line隐藏
		if (position == 0) {
			// Only the first row hides its top line, so the timeline does not start above the
			// first entry.
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class TextHolder {
		private TextView lastStation;
		private TextView spend;
		private TextView time;
	}

	public static class DescHolder {

		private TextView lastStation;
	}
}
