package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表adapter的基类，持有调用方的数据列表
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater inflater;
	protected List<T> items;

	public BaseItemAdapter(List<T> items, Context context) {
		// The caller's list is held, not copied. Outside changes show after notifyDataSetChanged.
		this.items = items;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and removeItem still need it to be non-null.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after any insert or removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, getItem(position), convertView);
	}

	public abstract View getView(int position, T item, View convertView);

	public void removeItem(T item) {
		// Removes the first equal item from the shared list. Call notifyDataSetChanged afterwards.
		items.remove(item);
	}
}
