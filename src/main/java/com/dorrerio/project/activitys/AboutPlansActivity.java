package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.adapters.PlanAdapter;
import com.dorrerio.project.models.TravelPlanBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关攻略
 *
 */
public class AboutPlansActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener{

	private ListView listView;
	private PlanAdapter planAdapter;
	private List<TravelPlanBean> plans;
	private int index = 0;
	private String objectId;
	@Override
	public int initContentView() {
		return R.layout.activity_about_plans;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		MobclickAgent.onEvent(this, "enter_travel_plan");
		init();
		
	}
	/**
	 * 初始化界面和数据
	 */
	private void init() {
		listView = (ListView) findViewById(R.id.listView1);
		listView.setDividerHeight(0);
		plans = new ArrayList<TravelPlanBean>();
		planAdapter = new PlanAdapter(plans, this);
		listView.setAdapter(planAdapter);
		listView.setOnItemClickListener(this);
		loadData();
	}

	@Override
	public String initTitle() {
		return "相关攻略";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void topRefresh() {
		index = 0;
		loadData();
	}

	@Override
	public void buttomRefresh() {
		index++;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TravelPlanBean item = plans.get(position);
		Intent intent = new Intent(this, PlanDetailActivity.class);
		intent.putExtra("id", item.getObjectId());
		startActivity(intent);
	}
	/**
	 * Re-reads "pass_value" on every load, so the starting Intent must always carry extras;
	 * without them getExtras() returns null and this line throws.
	 */
	private void loadData() {
		Bundle extras = getIntent().getExtras();
		objectId = extras.getString("pass_value");
		NetCloud.INSTANCE.get(InterfaceUtils.getRecommendPlans(objectId), ParametersUtils.paramaterPage(index),
				new MyResponseHandler(this, "加载中...") {

					@Override
					public void onSuccess(JsonElement data, String message) {
						// Both outcomes end in refreshOk() so the pull-down and load-more
						// indicators never stay spinning.
						resetList(data);
						refreshOk();
					}

					@Override
					public void onFailure(int code) {
						refreshOk();
					}

					@Override
					public void onErrorResponse(int code, String errorMessage) {
						refreshOk();
					}
				});
	}

	/**
	 * Expects a JSON object whose "data" field is an array of plans; any parse error is printed
	 * and the list is left unchanged.
	 */
	private void resetList(JsonElement data) {
		try {
			JsonElement listData = data.getAsJsonObject().get("data");
			List<TravelPlanBean> temp = new Gson().fromJson(listData, new TypeToken<List<TravelPlanBean>>() {
			}.getType());
			// A first page of exactly one plan skips the list: it opens that plan's detail and
			// closes this screen. A later page of one plan is added to the list like any other.
			if (index == 0 && temp.size() == 1) {
				TravelPlanBean item = temp.get(0);
				Intent intent = new Intent(this, PlanDetailActivity.class);
				intent.putExtra("id", item.getObjectId());
				startActivity(intent);
				finish();
			}else {
				
				// Page 0 replaces the list, while later pages append. For example, topRefresh sets
				// index to 0 and clears the old rows first.
				if (index == 0) {
					plans.clear();
				}
				plans.addAll(temp);
				// The empty view shows only when no rows are held at all, not when a later page
				// comes back empty.
				if (plans.size() == 0) {
					findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data_layout).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				planAdapter.notifyDataSetChanged();
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
