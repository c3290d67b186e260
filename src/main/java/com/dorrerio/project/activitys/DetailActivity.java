/*
 * Shows the detail page of one nearby place (food, hotel, scenic spot or another kind) named by
 * the "type" and "id" intent extras. On create, the views are found, the extras are read and one
 * detail panel is inflated to suit the type, and then the details are requested from the server.
 * When the response arrives, the JSON is parsed into an AroundDetails and passed to one
 * type-specific setter. Every setter first calls setNormalData, which fills the title, address,
 * text and image pager. The pager's dots and the phone row's dial action run from listeners this
 * activity registers on itself.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.adapters.ImagePagerAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseHeaderActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private RelativeLayout pagerLatout;
	private ViewPager pagers;
	private TextView shop_detail;
	private LinearLayout spotLayout;
	/**
	 * Holds one dot view per gallery page, in page order. It is built only when the page count is
	 * not 1, and onPageSelected indexes it by page position.
	 */
	private List<View> spots;
	private FrameLayout type_detail;
	private TextView shop_tel;
	private TextView jd_title;

	private TextView location_tv;
	private TextView price;
	private TextView time;
	private TextView transport;

	/**
	 * Replaced by the parsed response in onSuccess. setNormalData also appends the main image to
	 * its image list.
	 */
	private AroundDetails details = new AroundDetails();
	private String type = null;
	/**
	 * Both type and id must be non-null for reloadData to send any request.
	 */
	private String id = null;

	@Override
	public int initContentView() {

		return R.layout.activity_food_detail;
	}

	@Override
	public String initTitle() {

		return "";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		pagerLatout = (RelativeLayout) findViewById(R.id.pager_layout);
		pagers = (ViewPager) findViewById(R.id.pagers);
		spotLayout = (LinearLayout) findViewById(R.id.spot_layout);
		type_detail = (FrameLayout) findViewById(R.id.type_detail);
		shop_detail = (TextView) findViewById(R.id.shop_detail);
		jd_title = (TextView) findViewById(R.id.jd_title);
		// getIntentData needs the views found above because it adds the panel into type_detail and
		// may show jd_title. reloadData needs the type and id it sets.
		getIntentData();
		reloadData();

	}

	private void getIntentData() {
		try {
			// A missing extra makes type.equals throw. The catch prints it, id stays null, and
			// reloadData then sends nothing.
			type = getIntent().getStringExtra("type");
			if (type.equals("travels") || type.equals("foods")
					|| type.equals("hotels")) {
				// getView inflates the shared panel and assigns location_tv, shop_tel, price, time
				// and transport, which every setter later writes to.
				type_detail.addView(getView());
				if (type.equals("travels")) {
					jd_title.setVisibility(View.VISIBLE);
				}
			} else {
				// Other types keep only the address row of the panel, since phone, price, time and
				// transport are all hidden.
				type_detail.addView(getView());
				shop_tel.setVisibility(View.GONE);
				price.setVisibility(View.GONE);
				time.setVisibility(View.GONE);
				transport.setVisibility(View.GONE);
			}
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private View getView() {
		View view = getView(R.layout.layout_normal_detail);
		location_tv = (TextView) view.findViewById(R.id.location_tv);
		shop_tel = (TextView) view.findViewById(R.id.shop_tel);
		shop_tel.setOnClickListener(this);
		price = (TextView) view.findViewById(R.id.cost_level);
		time = (TextView) view.findViewById(R.id.work_time);
		transport = (TextView) view.findViewById(R.id.transport);
		// Food and hotel pages have no transport line, so only "travels" and other types keep it
		// at this point.
		if (type.equals("foods") || type.equals("hotels")) {
			transport.setVisibility(View.GONE);
		}
		return view;
	}

	private View getView(int layout) {
		View itemView = LayoutInflater.from(this).inflate(layout, null);
		return itemView;
	}

	private void reloadData() {
		if (type != null && id != null) {
			// The URL is built from type and id. The station's objectId is turned into a String by
			// concatenating it with "".
			NetCloud.INSTANCE.get(InterfaceUtils.getNearyInfoMation(type, id),
					ParametersUtils.paramaterNearbyDetails(""
							+ OwnApplication.getInstance().getStationDetails()
									.getObjectId()),
					new MyResponseHandler(this, null) {
						@Override
						public void onSuccess(JsonElement data, String message) {
							try {

								// Any exception while parsing or filling views is printed, and a
								// bad payload leaves the screen mostly empty.
								details = new Gson().fromJson(data,
										AroundDetails.class);

								// The type picks the filler: "foods", "hotels" and "travels" each
								// add their own rows, and any other type gets only the common
								// fields.
								if (type.equals("foods")) {
									setFoodData();
								} else if (type.equals("hotels")) {
									setHotelData();
								} else if (type.equals("travels")) {
									setTravelData();
								} else {
									setNormalData(details);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int type) {

						}

						@Override
						public void onErrorResponse(int code, String errorMessage) {

						}
					});
		}
	}

	protected void setTravelData() {
		setNormalData(details);
		// A null or empty phone number hides the row so that no blank number can be dialled.
		if (details.getTelephone() == null
				|| details.getTelephone().equals("")) {
			shop_tel.setVisibility(View.GONE);
		} else {
			shop_tel.setText(Utils.getNullString(details.getTelephone()));
		}
		price.setText("消费情况：" + details.getPriceDescription());
		time.setText("开放时间：" + details.getOpenTiemDescription());
		transport.setText("交通：" + details.getTrafficInfo());
	}

	protected void setHotelData() {
		setNormalData(details);
		if (details.getTelephone() == null
				|| details.getTelephone().equals("")) {
			shop_tel.setVisibility(View.GONE);
		} else {
			shop_tel.setText(Utils.getNullString(details.getTelephone()));
		}
		// Hotels show a lowest and a highest price. The time row joins open and close time, for
		// example "9:00" and "21:00" become "开放时间：9:00-21:00".
		price.setText("最低消费：" + details.getLowestPrice()+"   最高消费："+details.getHighestPrice());
		time.setText("开放时间：" + details.getOpenTime()+"-"+details.getCloseTime() );
	}

	protected void setFoodData() {
		setNormalData(details);
		if (details.getTelephone() == null
				|| details.getTelephone().equals("")) {
			shop_tel.setVisibility(View.GONE);
		} else {
			shop_tel.setText(Utils.getNullString(details.getTelephone()));
		}
		shop_tel.setText(Utils.getNullString(details.getTelephone()));
		price.setText("人均消费：" + details.getPeolePrice());
		time.setText("开放时间：" + details.getOpenTime()+"-"+details.getCloseTime());
	}

	private void setNormalData(AroundDetails info) {
		// Scenic spots get a fixed header title, and the place name goes into jd_title, which
		// getIntentData made visible for this type.
		if(type.equals("travels")){
			titleView.setText("景点详情");
			jd_title.setText(info.getName());
		}else{
			titleView.setText(info.getName());
		}
		 
		location_tv.setText(Utils.getNullString(info.getAddress()));
		shop_detail.setText(info.getContent());

		// The main image is appended after the gallery, so it shows as the last page; without a
		// gallery it is the only page.
		if (info.getMainImage() != null){
			if (info.getImages() == null) {
				info.setImages(new ArrayList<AppImage>());
			}
			info.getImages().add(info.getMainImage());
		}
		// With no images at all, the whole pager area is hidden instead of showing an empty pager.
		if (info.getImages() == null || info.getImages().size() == 0) {
			pagerLatout.setVisibility(View.GONE);
		} else {
			setPager(info.getImages());
		}
	}

	private void setPager(List<AppImage> images) {
		pagers.setAdapter(new ImagePagerAdapter(this, images));
		pagers.setOnPageChangeListener(this);
		addSpot(images.size());
	}

	private void addSpot(int size) {
		// A single page gets no dots. With 3 images, three 5dp dots are added, the second and
		// third with a 10dp left margin, and the first starts selected.
		if (size != 1) {
			spots = new ArrayList<View>();
			for (int i = 0; i < size; i++) {
				View v = new View(this);
				v.setBackgroundResource(R.drawable.spot_selector);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						Utils.dip2px(this, 5), Utils.dip2px(this, 5));
				if (i != 0) {
					lp.setMargins(Utils.dip2px(this, 10), 0, 0, 0);
				} else {
					v.setSelected(true);
				}
				spotLayout.addView(v, lp);
				spots.add(v);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Every dot is deselected first so that exactly the dot at the new position ends up
		// selected.
		for (int i = 0; i < spots.size(); i++) {
			spots.get(i).setSelected(false);
		}
		spots.get(position).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tel:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// The number is whatever text the phone row shows.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ shop_tel.getText().toString()));
			startActivity(intent);
			break;
		}
	}
}
