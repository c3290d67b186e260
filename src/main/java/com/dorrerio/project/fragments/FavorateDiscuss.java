/*
 * Shows the user's favourited discussion entries as a paged list fetched from
 * InterfaceUtils.getShitFavorate(). Each reply's "data" array is parsed with Gson into ShitBean
 * objects and copied into the shared items list, which the NewsAdapter reads directly. The first
 * page is requested the first time the fragment becomes visible with an empty list, and the base
 * class's top and bottom refresh hooks reload page 0 or append the next page. The refresh
 * callbacks post message 0 to UIHandler so that refreshOk() runs. The index field tracks how many
 * pages have been loaded.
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
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.adapters.NewsAdapter;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment", "HandlerLeak"})
public class FavorateDiscuss extends BaseRefreshFragment implements AdapterView.OnItemClickListener {

	private View root;
	private ListView listView;
	// Created once in onCreate and handed to the adapter. Every callback changes this same list in
	// place and then notifies the adapter, rather than swapping in a new list.
	private List<ShitBean> items;
	private NewsAdapter newsAdapter;
	// Counts the pages loaded so far, and is also the page number sent with the next
	// bottom-refresh request.
	private int index=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creating the list here lets setUserVisibleHint tell "not created yet" (null) apart from
		// "created but empty".
		items = new ArrayList<ShitBean>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_discuss_item, null);
		listView=(ListView) root.findViewById(R.id.listView1);
		initRefreshView(root);
		return root;
	}

	// First load of page 0. On success it replaces items and switches between no_data_layout and
	// refresh_layout. Failures are ignored, and unlike the refresh handlers it never posts to
	// UIHandler.
	public void initData()  {
		index = 0;
		NetCloud.INSTANCE.get(InterfaceUtils.getShitFavorate(), ParametersUtils.paramaterDivider(index), new MyResponseHandler() {

			@Override
			public void onSuccess(JsonElement source, String totle) {
				try {
					List<ShitBean> temp = null;
					JsonElement JsonRoot = source.getAsJsonObject().get("data");
					Gson gson = new Gson();
					temp = gson.fromJson(JsonRoot, new TypeToken<List<ShitBean>>() {}.getType());
					// The page counts as loaded even when it is empty. An empty first reply
					// therefore leaves index 1 and no items, and buttomRefresh then reports no
					// more data.
					index++;
					if (temp != null && temp.size() > 0) {
						items.clear();
						items.addAll(temp);
						if (items.size() == 0) {
							root.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
							root.findViewById(R.id.refresh_layout).setVisibility(View.GONE);
						} else {
							root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
							root.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);
						}
						newsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode) {
			}

			@Override
			public void onErrorResponse(int statusCode, String error_msg) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is given the items list itself, so the notifyDataSetChanged calls in the
		// callbacks are what make changes appear.
		newsAdapter=new NewsAdapter(items, getActivity());
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);
	}

	public static Fragment newInstance() {
		Fragment f = new FavorateDiscuss();
		return f;
	}

	private MyResponseHandler refreshHandler = new MyResponseHandler() {

		@Override
		public void onSuccess(JsonElement source, String totle) {
			try {
				List<ShitBean> temp = null;
				JsonElement JsonRoot = source.getAsJsonObject().get("data");
				Gson gson = new Gson();
				temp = gson.fromJson(JsonRoot, new TypeToken<List<ShitBean>>() {}.getType());
				// An empty reply still sets index but leaves the current list shown. A failed
				// refresh keeps the pages already shown and their index.
				index = 1;
				if (temp != null && temp.size() > 0) {
					items.clear();
					items.addAll(temp);
					newsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
			// This is posted after both a good parse and a swallowed exception, so the refresh
			// always ends once a reply arrives.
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
				List<ShitBean> temp = null;
				JsonElement JsonRoot = source.getAsJsonObject().get("data");
				Gson gson = new Gson();
				temp = gson.fromJson(JsonRoot, new TypeToken<List<ShitBean>>() {}.getType());
				// The index is advanced before the emptiness check. After an empty page, index *
				// PAGE_SIZE is larger than items.size(), so later bottom refreshes stop asking.
				index++;
				if (temp != null && temp.size() > 0) {
					items.addAll(temp);
					newsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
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

	// Created with no Looper argument, so it is bound to the thread that constructs the fragment.
	// Message 0 is the only case handled, and it ends the refresh through refreshOk.
	Handler UIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				refreshOk();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(), TopicDetailedHtmlActivity.class);
		// The id and title are passed as strings through concatenation with "".
		intent.putExtra("shit_id", ""+items.get(position).getObjectId());
		intent.putExtra("shit_title", ""+items.get(position).getTitle());
		startActivity(intent);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Only fetches while items exists and is still empty, so coming back to a tab that
			// already has data does not reload it.
			if (isVisibleToUser && items != null && items.size() == 0) {
				initData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	public void topRefresh() {
		// A top refresh starts again from page 0; the reply replaces items and index becomes 1.
		NetCloud.INSTANCE.get(InterfaceUtils.getShitFavorate(), ParametersUtils.paramaterDivider(0), refreshHandler);
	}

	@Override
	public void buttomRefresh() {
		// A next page exists only if every page so far came back full. For example, with a page
		// size of 10 and index 2, a request goes out only when exactly 20 items are held; 17 items
		// means the last page was short.
		if (index * GlobalConstants.PAGE_SIZE == items.size()) {
			NetCloud.INSTANCE.get(InterfaceUtils.getShitFavorate(), ParametersUtils.paramaterDivider(index), refreshNextHandler);
		} else {
			// Shows "no more data". refreshOk() is still called because the base class started a
			// bottom refresh that no network reply will end.
			Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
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
