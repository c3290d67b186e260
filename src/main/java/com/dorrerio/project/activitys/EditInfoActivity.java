/*
 * Lets the signed-in user edit name, signature, sex, age range, avatar and one background image,
 * then uploads the changes in one multipart request. The form is filled from the cached current
 * user's account. Avatar picks come back through SelectPhotoUtils to onSelectImageSuccess.
 * Background picks come back through onActivityResult, and selectPhotosType decides which path a
 * result takes. On save, the change flags decide which files go into the request and whether a
 * delete flag is sent. A successful upload posts to a handler that shows a toast and closes the
 * screen.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.dorrerio.project.adapters.JustTextAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.DeleteClickListener;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.FeedBack;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.netutils.UploadUtilsAsync;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.SelectPhotoUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.AvatarSelectorDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditInfoActivity extends BaseHeaderActivity implements
		View.OnClickListener, SelectPhotoUtils.SelectImageSuccessListener {
	/**
	 * Sent as the sex parameter on save. It starts as "女" and is updated by the radio group
	 * listener.
	 */
	private String sex = "女";

	private RadioGroup tabRg;
	private RadioButton tab_male;

	private RadioButton tab_female;
	private EditText name;
	private EditText sign;
	private TextView age;
	private ImageView avatar;

	private LinearLayout photosLayout;// 照片区域

	protected SelectPhotoUtils mPhotosUtils;

	private PopupWindow mAges;

	/**
	 * Holds local file paths of a newly chosen background. Remote URLs are never added, and only
	 * index 0 is uploaded.
	 */
	private ArrayList<String> mBgImages;
	/**
	 * Holds at most one path, the avatar picked last, because onSelectImageSuccess clears it
	 * before adding.
	 */
	private ArrayList<String> avatarPath;

	/**
	 * Set to "0" for background or "1" for avatar by onClick before a picker opens, then read in
	 * onActivityResult to route the result.
	 */
	private String selectPhotosType;

	private AvatarSelectorDialog avatarDialog;

	/**
	 * isChangedAvatar and isChangedBg decide which files saveInfo attaches. isHavingBg records
	 * that the account already had a background, so removing it can be reported.
	 */
	private boolean isChangedAvatar = false;
	private boolean isChangedBg = false;
	private boolean isHavingBg = false;

	private User user;
	private List<String> ageData;

	@Override
	public int initContentView() {
		return R.layout.activity_edit_info;
	}

	@Override
	public String initTitle() {
		return "编辑资料";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		mBgImages = new ArrayList<String>();
		avatarPath = new ArrayList<String>();
		// Order matters: views must exist before the age popup and listeners use them. setData
		// needs ageData, photosLayout and mPhotosUtils, so it runs last.
		initView();
		initAgeData();
		setListener();
		user = OwnApplication.getInstance().getCurrentUser();
		mPhotosUtils = new SelectPhotoUtils(this, this);
		setData();
	}

	private void initAgeData() {
		ageData = new ArrayList<String>();
		// Entries are strings such as "10-18". Index 1, "18-25", is the default when the account
		// has no age range.
		ageData.add(10 + "-" + 18);
		ageData.add(18 + "-" + 25);
		ageData.add(25 + "-" + 30);
		ageData.add(30 + "-" + 40);
		ageData.add(40 + "-" + 60);
		initAges();
	}

	private void setData() {
		if (user != null) {
			Account account = user.getAccount();
			if (account != null) {
				// 显示名字
				name.setText(account.getRealName());
				// 显示签名
				sign.setText(account.getRealSign());
				// 显示头像
				imageLoader.displayImage(
						BitmapUrlFormatUtils.formatIcon(account.getAvatarUrl()),
						avatar, circleOptions);

				// 显示性别
				if (account.getSex() != null && account.getSex().equals("男")) {
					// The change listener is attached before setData runs, so when the check
					// changes here it fires and brings the sex field and the account in line.
					tab_male.setChecked(true);
					tab_female.setChecked(false);
				} else {
					tab_female.setChecked(true);
					tab_male.setChecked(false);
				}
				// 显示年龄范围
				if (account.getAgeRangeBegin() != null) {
					// The stored begin and end are joined with a dash, for example 20 and 30 give
					// "20-30". No stored begin means the default range is used.
					String ageRange = account.getAgeRangeBegin() + "-"
							+ account.getAgeRangeEnd();
					age.setText(ageRange);
				} else {
					age.setText(ageData.get(1));
				}
				// 显示背景
				if (account.getBackgroudImageUrl() != null) {
					// A stored background is a remote URL. addImg shows it without adding it to
					// mBgImages, which is why isHavingBg is needed later.
					addImg(account.getBackgroudImageUrl());
					isHavingBg = true;
				}

			}
		}
	}

	private void setListener() {
		findViewById(R.id.edit_info_add).setOnClickListener(this);
		findViewById(R.id.edit_info_change_avatar).setOnClickListener(this);
		findViewById(R.id.edit_info_save).setOnClickListener(this);
		age.setOnClickListener(this);
		tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_1:
					sex = "男";
					break;
				case R.id.tab_2:
					sex = "女";
					break;
				}
				Log.i("sex", sex);
				// Also writes the choice straight into the cached account object, not only into
				// the field sent on save.
				user.getAccount().setSex(sex);
			}
		});
	}

	private void initView() {

		tabRg = (RadioGroup) findViewById(R.id.tab_rg);
		tab_male = (RadioButton) findViewById(R.id.tab_1);
		tab_female = (RadioButton) findViewById(R.id.tab_2);
		avatar = (ImageView) findViewById(R.id.edit_info_avatar);
		name = (EditText) findViewById(R.id.edit_info_name);
		sign = (EditText) findViewById(R.id.edit_info_sign);
		age = (TextView) findViewById(R.id.edit_info_age);
		photosLayout = (LinearLayout) findViewById(R.id.edit_info_photos);

	}

	private void initAges() {
		mAges = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
		ListView citys = (ListView) view.findViewById(R.id.pop_lists);
		citys.setAdapter(new JustTextAdapter(ageData, this));
		citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				age.setText(ageData.get(position));
				mAges.dismiss();
			}
		});
		// A background drawable plus outside-touchable and focusable lets a tap outside, or the
		// back key, dismiss the popup.
		mAges.setBackgroundDrawable(new BitmapDrawable());
		// The popup takes a third of the window width and a quarter of its height, for example 360
		// by 480 px on a 1080 by 1920 px window.
		mAges.setWidth(Utils.getWindowWidth(this) / 3);
		mAges.setHeight(Utils.getWindowHeight(this) / 4);
		mAges.setOutsideTouchable(true);
		mAges.setFocusable(true);
		mAges.setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_info_add:
			selectPhotosType = "0";
			// Allows at most one image. The picked paths come back in onActivityResult, which
			// accepts only request code 2.
			Utils.chooseMultImage(mBgImages, this, 1);
			break;
		case R.id.edit_info_change_avatar:
			selectPhotosType = "1";
			showChoosePhotoDialog();
			break;
		case R.id.edit_info_age:
			// The horizontal offset is relative to the anchor view. For example, on a 1080 px
			// window at density 3 it is 720 - 30 = 690 px.
			mAges.showAsDropDown(findViewById(R.id.anchor),
					Utils.getWindowWidth(this) * 2 / 3 - Utils.dip2px(this, 10),
					0);
			break;
		case R.id.edit_info_save:
			saveInfo();
			break;
		}
	}

	private void saveInfo() {
		String nameStr = name.getText().toString().trim();
		String signStr = sign.getText().toString().trim();
		String ageStr = age.getText().toString().trim();
		Map<String, File> files = new HashMap<String, File>();

		// Age is sent as the text shown, for example "18-25", not as separate numbers.
		Map<String, String> params = ParametersUtils.paramaterChangeUser(
				nameStr, signStr, sex, ageStr);
		if (isChangedAvatar) {
			files.put("headImage", new File(avatarPath.get(0)));
		}
		if (isChangedBg) {
			// If the background was changed and then left empty, a delete flag goes out only when
			// the account had one before. Otherwise the first new file is attached.
			if (mBgImages.size() == 0) {
				if (isHavingBg) {
					params.put("deleteBackgroundImg", "0");
				}
			} else {
				files.put("backgroundImage", new File(mBgImages.get(0)));
			}
		}

		UploadUtilsAsync uploadUtilsAsync = new UploadUtilsAsync(this,
				InterfaceUtils.getChangeUserInfoUrl(user.getAccount().getObjectId()),
				params, files);
		Log.i("URL", InterfaceUtils.getChangeUserInfoUrl(user.getAccount().getObjectId()));
		Log.i("Params", params.toString());
		uploadUtilsAsync.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {

			@Override
			public void OnSuccess(FeedBack result) {
				try {
					// Any exception from posting is swallowed, so the screen then simply stays
					// open.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}

			@Override
			public void OnProgress(long currentSize) {

			}

			@Override
			public void OnError(FeedBack result) {

			}
		});
		uploadUtilsAsync.execute("");

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Message 0 comes only from the upload success callback. The handler was created on
			// the UI thread, so the toast and finish run there.
			case 0:
				Toast.makeText(EditInfoActivity.this, "保存资料成功~", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}

		}
	};

	private void showChoosePhotoDialog() {
		avatarDialog = new AvatarSelectorDialog(this, R.style.AvatarDialog,
				new AvatarSelectorDialog.MyDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_btn_photo:// 相册
							mPhotosUtils.choosePhotoFromGallery();
							avatarDialog.dismiss();
							break;
						case R.id.dialog_btn_camera:// 相机
							mPhotosUtils.choosePhotoFromCamera();
							avatarDialog.dismiss();
							break;
						case R.id.dialog_btn_cancel: // 取消
							avatarDialog.dismiss();
							break;
						}
					}
				});
		avatarDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Avatar results are handed to SelectPhotoUtils, which calls onSelectImageSuccess on
		// success. Background results are read here.
		if (selectPhotosType.equals("1")) {
			mPhotosUtils.onActivityResult(requestCode, resultCode, data, this);
		} else {
			// 背景
			if (requestCode == 2
					&& resultCode == RESULT_OK) {
				final ArrayList<String> mSelectPath = data
						.getStringArrayListExtra("select_result");
				if (mSelectPath != null && mSelectPath.size() > 0) {
					// The old list is cleared first. getImage adds each local path back and marks
					// the background as changed.
					mBgImages.clear();
					for (String path : mSelectPath) {
						addImg(path);
					}
				}
			}
		}

	}

	private void addImg(String path) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, 65),
				Utils.dip2px(this, 65));
		lp.setMargins(Utils.dip2px(this, 10), 0, 0, 0);
		// Any previous thumbnail is removed, so the layout always shows just the latest
		// background.
		photosLayout.removeAllViews();
		photosLayout.addView(getImage(path), lp);
	}

	private View getImage(String url) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_chooce_picture, null);
		ImageView img = (ImageView) view.findViewById(R.id.image_select);
		ImageView delete = (ImageView) view.findViewById(R.id.delete_pic);
		if (url.startsWith("http://")) {
			imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(url), img,
					options);
		} else {
			imageLoader.displayImage("file://" + url, img, options);
			isChangedBg = true;
			mBgImages.add(url);
		}
		delete.setOnClickListener(new DeleteClickListener(view, url) {

			@Override
			public void itemClick(Object object, Object url, View v) {
				// Removing a remote URL leaves mBgImages unchanged but still sets isChangedBg,
				// which lets saveInfo send the delete flag.
				mBgImages.remove(url);
				isChangedBg = true;
				photosLayout.removeView((View) object);
			};
		});

		return view;
	}

	@Override
	public void onSelectImageSuccess(String path) {
		// Only the newest pick is kept. Setting the flag makes saveInfo attach it as "headImage".
		avatarPath.clear();
		avatarPath.add(path);
		isChangedAvatar = true;
		imageLoader.displayImage("file://" + avatarPath.get(0), avatar,
				circleOptions);
	}
}
