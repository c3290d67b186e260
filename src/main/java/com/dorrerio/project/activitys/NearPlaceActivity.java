/*
 * Lists places of a given type near the current station and pages through the results from the
 * server. The first page loads on creation. A top refresh resets the page counter, and a bottom
 * refresh asks for the next page. Every response posts message 0 so UIHandler can end the refresh
 * state. Tapping a row opens DetailActivity with the same type and that row's object id.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.adapters.NearPlaceAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点附近的地点
 *
 */
@SuppressLint("HandlerLeak")
public class NearPlaceActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private String type;
	private List<AroundDetails> items;
	private NearPlaceAdapter nearPlaceAdapter;
	/**
	 * Counts successful loads and is used as the next page number. After page 0 succeeds it is 1,
	 * so the next bottom refresh requests page 1.
	 */
	private int index;

	/**
	 * Message 0 calls refreshOk to end the refresh state. Each response path sends it.
	 */
	Handler UIHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					refreshOk();
					break;

				default:
					break;
			}
		};
	};

	public int initContentView() {
		return R.layout.activity_find_food;
	}

	public void onCreateOwnView(Bundle savedInstanceState) {
		MobclickAgent.onEvent(this, "enter_around_poi");
		String title = getIntent().getStringExtra("title");
		items = new ArrayList<>();
		listView = (ListView) findViewById(R.id.listView1);
		nearPlaceAdapter = new NearPlaceAdapter(items, this);
		listView.setAdapter(nearPlaceAdapter);
		listView.setOnItemClickListener(this);
		// Sets the header to the intent's title extra.
		titleView.setText(title);
		loadData(0);
	}

	private void loadData(final int page) {
		// Without station details there is no station id, so this returns before any request and
		// no message reaches UIHandler.
		if (OwnApplication.getInstance().getStationDetails() == null) {
			return;
		}
		type = getIntent().getExtras().getString("type");

		NetCloud.INSTANCE.get(InterfaceUtils.getNeary(type), ParametersUtils.paramaterNearbyPoi("" + OwnApplication.getInstance().getStationDetails().getObjectId(), page), new MyResponseHandler(this, null) {

			@Override
			public void onSuccess(JsonElement data, String message) {
				try {

					// A missing or malformed data field throws here, before the clear below, so
					// the list stays unchanged.
					List<AroundDetails> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<AroundDetails>>() {
					}.getType());
					// Page 0 replaces the list, and any later page appends to it.
					if (page == 0) {
						items.clear();
					}
					// The counter advances only after the parse succeeds, so a failed page is
					// requested again on the next bottom refresh.
					index++;
					items.addAll(temp);
					if (items.size() == 0) {
						findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						findViewById(R.id.no_data_layout).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					nearPlaceAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// finally ends the refresh even when parsing or the view updates throw.
					UIHandler.sendEmptyMessage(0);
				}

			}

			@Override
			public void onFailure(int type) {
				// Network failures end the refresh without touching items or index.
				UIHandler.sendEmptyMessage(0);
			}

			@Override
			public void onErrorResponse(int code, String errorMessage) {
				UIHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public String initTitle() {
		return "找美食";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void topRefresh() {
		// Resetting the counter makes loadData request page 0, which clears the list before adding
		// results.
		index = 0;
		loadData(index);
	}

	@Override
	public void buttomRefresh() {
		loadData(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("type", type);
		// Uses the type from the most recent load and the tapped row's object id, sent as a
		// string.
		intent.putExtra("id", "" + items.get(position).getObjectId());
		startActivity(intent);
	}
}
