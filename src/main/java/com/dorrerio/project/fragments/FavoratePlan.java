/*
 * Shows the user's favourited travel plans as a paged list from
 * InterfaceUtils.getTravelFavorate(), parsed from the reply's "data" array into TravelPlanBean
 * objects. resetList does the replace-and-show-empty-state work for both the first load and a top
 * refresh. refreshNextHandler appends a further page. The plans list, its PlanAdapter and the
 * index page counter are created in onActivityCreated before the first request is sent. UIHandler
 * turns message 0 from the refresh handlers into refreshOk().
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.adapters.PlanAdapter;
import com.dorrerio.project.models.TravelPlanBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment", "HandlerLeak"})
public class FavoratePlan extends BaseRefreshFragment implements AdapterView.OnItemClickListener {

	private View root;
	private ListView listView;
	private PlanAdapter planAdapter;
	// Unlike the other favourite lists, this one is created in onActivityCreated, so it exists
	// only after onCreateView.
	private List<TravelPlanBean> plans;
	// The layout's search box, hidden here; nothing else in this class reads it.
	private EditText search_ed;
	private int index=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_view_list, null);
		listView = (ListView) root.findViewById(R.id.listView1);
		search_ed = (EditText) root.findViewById(R.id.search_ed);
		search_ed.setVisibility(View.GONE);

		initRefreshView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list and adapter must exist before loadData runs, because its callback writes to
		// plans and notifies planAdapter.
		plans = new ArrayList<TravelPlanBean>();
		planAdapter = new PlanAdapter(plans, getActivity());
		listView.setAdapter(planAdapter);
		listView.setOnItemClickListener(this);

		loadData();
	}

	public static Fragment newInstance() {
		Fragment f = new FavoratePlan();
		return f;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), PlanDetailActivity.class);
		intent.putExtra("id", ""+plans.get(position).getObjectId());
		startActivity(intent);
	}

	private void loadData() {
		// Requests the page at the current index, which is 0 for a new fragment. Nothing here
		// resets it, unlike the other favourite screens.
		NetCloud.INSTANCE.get(InterfaceUtils.getTravelFavorate(), ParametersUtils.paramaterDivider(index), new MyResponseHandler() {

			@Override
			public void onSuccess(JsonElement source, String totle) {
				// resetList replaces the whole list, then the page is counted.
				resetList(source);
				index++;
			}

			@Override
			public void onFailure(int statusCode) {
			}

			@Override
			public void onErrorResponse(int statusCode, String error_msg) {
			}
		});
	}

	// Shared by the first load and a top refresh. It parses "data", replaces plans, and shows
	// either no_data_layout or refresh_layout depending on whether the result is empty. A parse
	// error is printed and skips the rest of this method.
	private void resetList(JsonElement source) {
		try {
			List<TravelPlanBean> temp = null;
			JsonElement JsonRoot = source.getAsJsonObject().get("data");
			Gson gson = new Gson();
			temp = gson.fromJson(JsonRoot, new TypeToken<List<TravelPlanBean>>() {}.getType());
			plans.clear();
			plans.addAll(temp);
			if (plans.size() == 0) {
				root.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
				root.findViewById(R.id.refresh_layout).setVisibility(View.GONE);
			} else {
				root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
				root.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);
			}
			planAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Bound to the creating thread. It only handles message 0, which ends the refresh.
	Handler UIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				refreshOk();
				break;
			}
		}
	};

	private MyResponseHandler refreshHandler = new MyResponseHandler() {

		@Override
		public void onSuccess(JsonElement source, String totle) {
			resetList(source);
			// Page 0 is shown now; a failed refresh keeps the pages already shown and their index.
			index = 1;
			UIHandler.sendEmptyMessage(0);
		}

		@Override
		public void onFailure(int statusCode) {
			UIHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErrorResponse(int statusCode, String error_msg) {
			UIHandler.sendEmptyMessage(0);
		}
	};

	private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
		@Override
		public void onSuccess(JsonElement source, String totle) {
			try {
				JsonElement JsonRoot = source.getAsJsonObject().get("data");
				Gson gson = new Gson();
				List<TravelPlanBean> temp = gson.fromJson(JsonRoot, new TypeToken<List<TravelPlanBean>>() {}.getType());
				plans.addAll(temp);
				planAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Counted outside the try, so a failed parse still advances to the next page number.
			index++;
			UIHandler.sendEmptyMessage(0);
		}

		@Override
		public void onFailure(int statusCode) {
			UIHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErrorResponse(int statusCode, String error_msg) {
			UIHandler.sendEmptyMessage(0);
		}
	};

	@Override
	public void topRefresh() {
		NetCloud.INSTANCE.get(InterfaceUtils.getTravelFavorate(), ParametersUtils.paramaterDivider(0),refreshHandler);
	}

	@Override
	public void buttomRefresh() {
		// For example, with a page size of 10: index 3 and 30 plans asks for page 3, while index 3
		// and 24 plans shows "no more data".
		if (index * GlobalConstants.PAGE_SIZE == plans.size()) {
			NetCloud.INSTANCE.get(InterfaceUtils.getTravelFavorate(),ParametersUtils.paramaterDivider(index), refreshNextHandler);
		} else {
			Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
			// No request was sent, so the bottom refresh is closed here.
			refreshOk();
		}
	}

	@Override
	protected String initTitle() {
		return "";
	}

	@Override
	protected int initLeftBtnVisible() {
		return View.VISIBLE;
	}
}
