package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.project.utils.Utils;

import java.util.List;

/**
 * 弹出列表中只显示文字的adapter
 */
public class JustTextAdapter extends BaseItemAdapter<String> {

	public JustTextAdapter(List<String> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, String item, View view) {
		// Padding of 10dp at the sides and 15dp top and bottom is set only when a view is created.
		// Reused views keep it.
		if (view == null) {
			view = new TextView(mContext);
			view.setPadding(Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15));
		}
		((TextView) view).setText(item);
		return view;
	}
}
