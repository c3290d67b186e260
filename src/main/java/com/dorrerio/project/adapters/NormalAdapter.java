package com.dorrerio.project.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.project.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 菜单列表：每行一个图标（"img"）、文字（"tv"），"unread"不为0时显示红点
 */
public class NormalAdapter extends BaseItemAdapter<Map<String, Object>> {

	/**
	 * The caller's list is handed to BaseItemAdapter as is. Each item is a map with "img", "tv"
	 * and optionally "unread".
	 */
	public NormalAdapter(Context context, List<Map<String, Object>> data) {
		super(data, context);
	}

	@Override
	public View getView(int position, Map<String, Object> item, View view) {
		Holder holder;
		// The row is built only once and its Holder is kept in the tag, so a recycled row only
		// needs new data bound.
		if (view == null) {
			int pad = Utils.dip2px(mContext, 12);
			LinearLayout row = new LinearLayout(mContext);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder = new Holder();
			holder.img = new ImageView(mContext);
			row.addView(holder.img, new LinearLayout.LayoutParams(Utils.dip2px(mContext, 24), Utils.dip2px(mContext, 24)));
			holder.tv = new TextView(mContext);
			holder.tv.setPadding(pad, 0, pad, 0);
			// Zero width with weight 1 lets the text take whatever space the icon and the dot
			// leave.
			row.addView(holder.tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			holder.unread = new View(mContext);
			holder.unread.setBackgroundColor(Color.RED);
			row.addView(holder.unread, new LinearLayout.LayoutParams(Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 8)));
			view = row;
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// "img" must be an Integer resource id. A missing key unboxes null and throws.
		holder.img.setImageResource((Integer) item.get("img"));
		holder.tv.setText((String) item.get("tv"));
		Object unread = item.get("unread");
		// A missing "unread" counts as 0. INVISIBLE keeps the dot's 8 dp, so the text is equally
		// wide on every row.
		holder.unread.setVisibility(unread == null || ((Integer) unread) == 0 ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	private static class Holder {
		ImageView img;
		TextView tv;
		View unread;
	}
}
