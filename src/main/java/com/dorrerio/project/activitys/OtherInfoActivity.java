/*
 * Shows another user's profile, fetched by the id extra, and offers a private message. After the
 * views are bound, a successful response is parsed into an Account and resetData fills the text
 * and images. Failed requests leave the views as laid out.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

public class OtherInfoActivity extends BaseHeaderActivity implements View.OnClickListener {

	private TextView name, sign, sex, age, scNum, fbNum;
	private ImageView avatar, bg;
	/**
	 * Read in loadData and reused by the send-message intent.
	 */
	private String id;

	public int initContentView() {
		return R.layout.activity_other_info;
	}

	public String initTitle() {
		return "TA的资料";
	}

	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	public void onCreateOwnView(Bundle savedInstanceState) {
		initView();
		loadData();
	}

	private void loadData() {
		id = getIntent().getStringExtra("id");
		NetCloud.INSTANCE.get(InterfaceUtils.getUserInfoUrl(id), new MyResponseHandler() {
			@Override
			public void onSuccess(JsonElement data, String message) {
				// The whole response element is parsed as the Account.
				Account info = new Gson().fromJson(data, Account.class);
				resetData(info);
			}

			@Override
			public void onFailure(int code) {
			}

			@Override
			public void onErrorResponse(int code, String errorMessage) {

			}
		});
	}

	/**
	 * setImage runs first so the nested head and background image ids and urls are copied onto the
	 * account before the fields below are read.
	 */
	protected void resetData(Account info) {
		setImage(info);
		name.setText(info.getRealName());
		sign.setText(info.getRealSign());
		sex.setText(info.getSex());

		// Age shows only when a range start exists, as begin, dash, end and the suffix, for
		// example 20 and 30 give "20-30岁".
		if (info.getAgeRangeBegin() == null || info.getAgeRangeBegin().equals("")) {
			age.setText("");
		} else {
			age.setText(info.getAgeRangeBegin() + "-" + info.getAgeRangeEnd() + "岁");
		}
		// Concatenating with "" passes a string. setText with an int would treat the number as a
		// string resource id.
		scNum.setText("" + info.getCollectionNum());
		fbNum.setText("" + info.getReleaseNum());

		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(info.getAvatarUrl()), avatar, circleOptions);
		imageLoader.displayImage(info.getRealBgUrl(), bg, bgOptions);
	}

	/**
	 * Copies an image's id and url onto the account only when that nested image is present.
	 */
	private void setImage(Account info) {
		AppImage img = info.getHeadImage();
		if (img != null) {
			info.setHeadImageId(img.getObjectId());
			info.setHeadImageUrl(img.getRealurl());
		}
		AppImage bg = info.getBackgroudImage();
		if (bg != null) {
			info.setBackgroudImageId(bg.getObjectId());
			info.setBackgroudImageUrl(bg.getRealurl());
		}
	}

	private void initView() {
		name = (TextView) findViewById(R.id.other_name);
		sign = (TextView) findViewById(R.id.other_sign);
		sex = (TextView) findViewById(R.id.other_sex);
		age = (TextView) findViewById(R.id.other_age);
		scNum = (TextView) findViewById(R.id.sc_num);
		fbNum = (TextView) findViewById(R.id.publish_num);
		avatar = (ImageView) findViewById(R.id.other_avatar);
		bg = (ImageView) findViewById(R.id.other_bg);
		findViewById(R.id.send_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_message:
					 
					// When getCurrentUser returns null the login screen opens instead of the message
					// screen.
					if (OwnApplication.getInstance().getCurrentUser()==null) {
						startActivity(new Intent(this,LoginActivity.class));
					}else {
						Intent intent = new Intent(this, PersonalLetterActivity.class);
						// If the id extra was absent, the concatenation sends the text "null".
						intent.putExtra("otherId", ""+id);
						startActivity(intent);
					}
				break;

			default:
				break;
		}

	}
}
