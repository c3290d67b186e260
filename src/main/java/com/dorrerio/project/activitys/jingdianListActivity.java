/*
 * Shows a paged list of nearby scenic spots fetched from the network and opens a detail screen for
 * a tapped item. index is the next page to load: topRefresh resets it to 0, buttomRefresh loads
 * it, and each parsed page adds 1. Every request outcome sends message 0 to UIHandler, which calls
 * refreshOk to end the refresh.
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
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点列表
 */

@SuppressLint("HandlerLeak")
public class jingdianListActivity extends BaseRefreshAcitity implements
		AdapterView.OnItemClickListener {

	private List<AroundDetails> jingdians;
	private ListView listView;
	private NearPlaceAdapter jdAdapter;
	/**
	 * Next page number; onCreateOwnView loads page 0 without touching it, so the first parsed
	 * reply sets it to 1 and a bottom refresh then asks for page 1.
	 */
	private int index;
	/**
	 * Content type from the launching intent, forwarded unchanged to DetailActivity.
	 */
	private String type;

	@Override
	public int initLeftBtnVisible() {
		return View.GONE;
	}

	@Override
	public String initTitle() {
		return "景点";
	}

	@Override
	public int initContentView() {
		return R.layout.activity_find_food;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		String title = getIntent().getStringExtra("title");
		type = getIntent().getExtras().getString("type");
		jingdians = new ArrayList<AroundDetails>();
		listView = (ListView) findViewById(R.id.listView1);
		jdAdapter = new NearPlaceAdapter(jingdians, this);
		listView.setAdapter(jdAdapter);
		listView.setOnItemClickListener(jingdianListActivity.this);
		titleView.setText(title);
		loadData(0);
	}

	@Override
	public void topRefresh() {
		index = 0;
		loadData(index);
	}

	@Override
	public void buttomRefresh() {
		loadData(index);
	}

	/**
	 * 获取附近景点列表的网络请求
	 */
	private void loadData(final int page) {
		// page is final so that the callback knows whether this reply starts a new list.
		NetCloud.INSTANCE.get(InterfaceUtils.getNearJDUrl(),
				ParametersUtils.paramaterNearJD(page),
				new MyResponseHandler(this, null) {
					@Override
					public void onSuccess(JsonElement data, String message) {
						List<AroundDetails> temp = null;
						try {
							Gson gson = new Gson();
							temp = gson
									.fromJson(
											data.getAsJsonObject().get("content"),
											new TypeToken<List<AroundDetails>>() {
											}.getType());
							// Page 0 replaces the list, and later pages are appended. The list is
							// cleared only after parsing, so a failed refresh, or a reply without
							// a list, keeps the old items.
							if (temp == null)
								return;
							if (page == 0)
								jingdians.clear();
							index++;
							jingdians.addAll(temp);
							jdAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs after a parsed page, a reply without a list or a parse error
							// alike, so each success callback ends the refresh.
							UIHandler.sendEmptyMessage(0);
						}

					}

					@Override
					public void onFailure(int type) {
						UIHandler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorResponse(int code, String errorMessage) {
						UIHandler.sendEmptyMessage(0);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("type", type);
		// The detail screen receives the tapped item's objectId as text, together with the type.
		intent.putExtra("id", jingdians.get(position).getObjectId() + "");
		startActivity(intent);
	}

	Handler UIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshOk();
				break;
			}
		};
	};
}
