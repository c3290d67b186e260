/*
 * Shows the user's favourited messages as a paged list fetched from
 * InterfaceUtils.getMessageFavorate() and parsed from the reply's "data" array into
 * MessageListBean objects. The first page is loaded in onActivityCreated, once the adapter exists.
 * A top refresh reloads page 0 and replaces items, while a bottom refresh appends page index when
 * the page-count check allows it. Items and index are shared by all three response handlers, and
 * the refresh handlers finish by posting message 0 to UIHandler, which calls refreshOk().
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
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.adapters.MessageAdapter;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FavorateMessage extends BaseRefreshFragment implements AdapterView.OnItemClickListener {

	private View root;
	private ListView listView;
	private MessageAdapter newsAdapter;
	/**
	 * Created in onCreate and shared with the MessageAdapter, so it is only ever cleared and
	 * refilled, never reassigned.
	 */
	private List<MessageListBean> items;
	/**
	 * Pages loaded so far, which is also the page number requested by the next bottom refresh.
	 */
	private int index=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<MessageListBean>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.simple_refresh_listview, null);
		listView=(ListView) root.findViewById(R.id.listView1);
		initRefreshView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unlike the other list adapters here, MessageAdapter also receives this fragment.
		newsAdapter=new MessageAdapter(items, getActivity(),this);
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);
		// Called last, after the adapter is attached, so the success callback's
		// notifyDataSetChanged has an adapter to update.
		loadData();
	}

	private void loadData() {
		// Resetting to 0 makes the request fetch the first page, and the later index++ then leaves
		// index at 1.
		index = 0;
		NetCloud.INSTANCE.get(InterfaceUtils.getMessageFavorate(), ParametersUtils.paramaterDivider(index), new MyResponseHandler() {

			@Override
			public void onSuccess(JsonElement source, String totle) {
				try {
					List<MessageListBean> temp = null;
					JsonElement JsonRoot = source.getAsJsonObject().get("data");
					Gson gson = new Gson();
					temp = gson.fromJson(JsonRoot, new TypeToken<List<MessageListBean>>() {}.getType());
					items.clear();
					items.addAll(temp);
					newsAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				// This sits outside the try, so a reply that fails to parse still counts as a
				// loaded page.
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

	public static Fragment newInstance() {
		Fragment f = new FavorateMessage();
		return f;
	}

	private MyResponseHandler refreshHandler = new MyResponseHandler() {

		@Override
		public void onSuccess(JsonElement source, String totle) {
			try {
				List<MessageListBean> temp = null;
				JsonElement JsonRoot = source.getAsJsonObject().get("data");
				Gson gson = new Gson();
				temp = gson.fromJson(JsonRoot, new TypeToken<List<MessageListBean>>() {}.getType());
				items.clear();
				items.addAll(temp);

				// An empty refresh hides the ListView itself and shows no_data_layout. This screen
				// does not toggle refresh_layout.
				if (items.size() == 0) {
					root.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				newsAdapter.notifyDataSetChanged();

			} catch (Exception e) {

			}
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
				List<MessageListBean> temp = null;
				JsonElement JsonRoot = source.getAsJsonObject().get("data");
				Gson gson = new Gson();
				temp = gson.fromJson(JsonRoot, new TypeToken<List<MessageListBean>>() {}.getType());
				// The next page is appended after whatever is already shown.
				items.addAll(temp);
				newsAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			// This is also outside the try: a page is counted even when parsing fails, which keeps
			// index moving past pages already requested.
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

	/**
	 * Bound to the thread that creates the fragment. Message 0 ends the pull-to-refresh via
	 * refreshOk.
	 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), MessageDetailedActivity.class);
		// Only the object id is passed to the detail screen, as a string under "id".
		intent.putExtra("id", ""+items.get(position).getObjectId());
		startActivity(intent);
	}

	@Override
	public void topRefresh() {
		// Always asks for page 0. refreshHandler then replaces the list and sets index to 1.
		NetCloud.INSTANCE.get(InterfaceUtils.getMessageFavorate(), ParametersUtils.paramaterDivider(0), refreshHandler);
	}

	@Override
	public void buttomRefresh() {
		// Only when every page so far came back full (20 items) is there a next page to ask for.
		if (index * GlobalConstants.PAGE_SIZE == items.size()) {
			NetCloud.INSTANCE.get(InterfaceUtils.getMessageFavorate(), ParametersUtils.paramaterDivider(index), refreshNextHandler);
		} else {
			// Shows "no more data" and closes the bottom refresh directly, since no request was
			// sent.
			Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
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
