/*
 * Lists nearby food places or hotels for the current station and opens DetailActivity for the
 * tapped entry. The "type" extra decides both the title and which endpoint loadPageData queries. A
 * pull from the top reloads the first page. A pull from the bottom loads nothing and only ends the
 * refresh indicator after a delay. Every server outcome also calls refreshOk so the indicator
 * stops.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.project.adapters.FoodStoreAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindFoodActivity extends BaseRefreshAcitity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private List<InformationBean> items;
	private FoodStoreAdapter foodStoreAdapter;
	private String type;

	@Override
	public int initContentView() {
		return R.layout.activity_find_food;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		items = new ArrayList<InformationBean>();
		listView = (ListView) findViewById(R.id.listView1);
		foodStoreAdapter = new FoodStoreAdapter(items, this);
		listView.setAdapter(foodStoreAdapter);
		listView.setOnItemClickListener(this);
		loadData();

	}

	private void loadData() {
		// The extras must contain "type". Any value other than "foods" gets the hotel title.
		type = getIntent().getExtras().getString("type");
		if (type.equals("foods")) {
			titleView.setText("找美食");
		} else {
			titleView.setText("订酒店");
		}
		loadPageData();
	}

	public void loadPageData() {
		// The list is cleared before the request, so a refresh always replaces the page, and a
		// failed request leaves it empty; the list view is told at once.
		items.clear();
		foodStoreAdapter.notifyDataSetChanged();
		// Always requests page 0 for the current station, so every load fetches the same first
		// page.
		NetCloud.INSTANCE.get(InterfaceUtils.getNeary(type),
				ParametersUtils.paramaterNearbyPoi(""
						+ OwnApplication.getInstance().getStationDetails()
								.getObjectId(), 0),
				new MyResponseHandler(this, null) {
					@Override
					public void onSuccess(JsonElement data, String message) {

						// Only the "data" member is parsed, using the type to choose how entries
						// are read.
						List<InformationBean> temp = Utils.analysisData(data
								.getAsJsonObject().get("data"), type);
						items.addAll(temp);
						foodStoreAdapter.notifyDataSetChanged();
						refreshOk();
					}

					@Override
					public void onFailure(int type) {
						refreshOk();
					}

					@Override
					public void onErrorResponse(int code, String errorMessage) {
						refreshOk();
					}
				});
	}

	/**
	 * Every message, whatever its code, just ends the refresh state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			refreshOk();
		};

	};

	@Override
	public String initTitle() {
		return "";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("type", type);
		// The id is passed as a String because DetailActivity reads it with getStringExtra.
		intent.putExtra("id", "" + items.get(position).getObjectId());
		startActivity(intent);
	}

	@Override
	public void topRefresh() {
		loadPageData();
	}

	@Override
	public void buttomRefresh() {
		// No further page is fetched. The indicator is stopped after 1000 ms.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

}
