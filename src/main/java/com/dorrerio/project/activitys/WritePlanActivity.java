/*
 * Lets a user edit one travel plan (a name, a date, a description and a column of paragraph
 * editors, each with text and images), keeps it in the local database and uploads it. On creation
 * the views are bound, and qurrayData then either loads the latest stored plan or starts with one
 * empty editor. Each editor view carries a DLHolder tag whose data list mirrors its thumbnails,
 * and insertData pairs the i-th editor with paragraphInfos[i] when saving. Publishing runs
 * insertData, then dealData on a worker thread, then upLoadData through the handler; a successful
 * upload deletes the stored plan and closes the screen. onDestroy saves the screen unless isSaved
 * is set.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.ApiStatus;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.DeleteClickListener;
import com.dorrerio.project.models.ParagraphImage;
import com.dorrerio.project.models.ParagraphInfo;
import com.dorrerio.project.models.PlanInfo;
import com.dorrerio.project.netutils.FeedBack;
import com.dorrerio.project.netutils.UploadUtilsAsync;
import com.dorrerio.project.sqlites.ImagesService;
import com.dorrerio.project.sqlites.ParagraghService;
import com.dorrerio.project.sqlites.PlanInfoService;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.DealBitmapUtil;
import com.dorrerio.project.utils.DealPlanInfoJson;
import com.dorrerio.project.utils.Preferences;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.utils.ZipUtil;
import com.dorrerio.project.views.AvatarSelectorDialog;
import com.dorrerio.project.views.NormalDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写攻略
 */
public class WritePlanActivity extends BaseHeaderActivity implements
		View.OnClickListener {
	/**
	 * Set once insertData has written the plan, or when the user chooses to leave without saving,
	 * and cleared when an upload fails; onDestroy writes the screen to the database only while
	 * this is false.
	 */
	private boolean isSaved = false;
	private EditText name, xc;
	private LinearLayout dlDetailLayout;
	private PlanInfoService planService;
	private ParagraghService paragraghService;
	private TextView time;
	/**
	 * Chosen date in epoch milliseconds; it stays 0 until a date is picked or loaded, and
	 * insertData stores it as text, so an unpicked date is saved as "0".
	 */
	private long detailTime;
	/**
	 * The plan being edited; null until qurrayData finds or creates one, or until insertData
	 * creates it.
	 */
	private PlanInfo currentPlan;
	/**
	 * Paragraph rows matched by index to the editor views in dlDetailLayout; insertData appends a
	 * new row for each editor beyond the list's size.
	 */
	private List<ParagraphInfo> paragraphInfos = new ArrayList<ParagraphInfo>();
	private NormalDialog saveDialog;
	private ImagesService imageService;
	/**
	 * Set in dealData to whether any paragraph has stored images; it decides both whether the zip
	 * is built and whether it is attached to the upload.
	 */
	private boolean ishasPic = false;

	@Override
	public int initContentView() {
		return R.layout.activity_write_plan;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		init();
		initView();
		setListener();
	}

	private void init() {
		planService = ServiceFactory.getInstance(this).createPlanInfoService();
		paragraghService = ServiceFactory.getInstance(this)
				.createParagraghInfoService();
		imageService = ServiceFactory.getInstance(this).createImageService();
	}

	private void setListener() {
		findViewById(R.id.write_plan_select_time).setOnClickListener(this);
		findViewById(R.id.write_plan_add_dl).setOnClickListener(this);
		qurrayData();
	}

	@Override
	public String initTitle() {
		return "写攻略";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.GONE;
	}

	private void initView() {
		rightBtn.setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.write_plan_name);
		time = (TextView) findViewById(R.id.write_plan_time);
		xc = (EditText) findViewById(R.id.write_plan_xc);
		dlDetailLayout = (LinearLayout) findViewById(R.id.write_plans);

	}

	/**
	 * Inflates one paragraph editor, filled from paragraphInfo when one is given, and appends it
	 * at full width to the end of dlDetailLayout.
	 */
	private void addEmptyDl(ParagraphInfo paragraphInfo) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, Utils.dip2px(this, 20), 0, 0);
		dlDetailLayout.addView(getPlanDetailView(paragraphInfo),
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	// 原始的dl
	private View getPlanDetailView(ParagraphInfo paragraphInfo) {
		// Builds a paragraph editor and tags it with its DLHolder, which insertData later reads
		// back through getTag.
		View view = LayoutInflater.from(this).inflate(R.layout.plan_layout,
				null);
		final DLHolder holder = new DLHolder();
		holder.planTv = (EditText) view.findViewById(R.id.plan_tv);
		holder.imgs = (LinearLayout) view.findViewById(R.id.imgs);
		holder.addImg = (Button) view.findViewById(R.id.add_img);
		holder.paragraphInfo = paragraphInfo;
		holder.data = new ArrayList<String>();
		holder.addImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which editor asked for images, since onActivityResult gets no
				// reference to it; the picker receives this editor's current paths and a limit of
				// 9.
				currentHolder = holder;
				Utils.chooseMultImage(holder.data, WritePlanActivity.this, 9);
			}
		});
		view.findViewById(R.id.delete_pic).setOnClickListener(
				new DeleteClickListener(view, paragraphInfo) {

					@Override
					public void itemClick(Object obj1, Object obj2, View v) {
						// insertData fills the holder's paragraph in once an empty editor is saved.
						removeDL(holder.paragraphInfo);
						dlDetailLayout.removeView((View) obj1);
					}
				});
		initDL(holder, paragraphInfo);
		view.setTag(holder);
		return view;
	}

	/**
	 * Fills an editor from a stored paragraph, its text and each stored image path; a null
	 * paragraph leaves the editor blank.
	 */
	private void initDL(DLHolder holder, ParagraphInfo paragraphInfo) {
		if (paragraphInfo != null) {
			holder.planTv.setText(paragraphInfo.getContent());
			List<ParagraphImage> paragraphImages = imageService
					.getAllData(paragraphInfo);
			if (paragraphImages != null && paragraphImages.size() != 0) {
				for (ParagraphImage paragraphImage : paragraphImages) {
					addImg(holder, paragraphImage.getImg_path());
				}
			}
		}
	}

	/**
	 * Adds a 65 dp square thumbnail with a 10 dp left gap; getImage also records the path, so each
	 * call grows holder.data by one.
	 */
	private void addImg(DLHolder holder, String path) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Utils.dip2px(WritePlanActivity.this, 65),
				Utils.dip2px(WritePlanActivity.this, 65));
		lp.setMargins(Utils.dip2px(WritePlanActivity.this, 10), 0, 0, 0);
		holder.imgs.addView(getImage(holder, path), lp);
	}

	private View getImage(final DLHolder holder, String url) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_chooce_picture, null);
		ImageView img = (ImageView) view.findViewById(R.id.image_select);
		ImageView delete = (ImageView) view.findViewById(R.id.delete_pic);
		imageLoader.displayImage("file://" + url, img, options);
		// Keeps holder.data in step with the thumbnails: each shown image adds its path here, and
		// its delete button removes both the path and the view.
		holder.data.add(url);
		delete.setOnClickListener(new DeleteClickListener(view, url) {
			@Override
			public void itemClick(Object object, Object url, View v) {
				holder.data.remove(url);
				holder.imgs.removeView((View) object);
			}
		});
		return view;

	}

	/**
	 * Per-editor state kept as the view tag: the text field, thumbnail row, image paths and the
	 * paragraph row, which is null for an editor not yet saved.
	 */
	public class DLHolder {
		public LinearLayout imgs;
		public Button addImg;
		public EditText planTv;
		public ImageView deleteDl;
		public ParagraphInfo paragraphInfo;
		public ArrayList<String> data;
	}

	/**
	 * Deletes a paragraph's image rows and its own row and drops it from paragraphInfos, but only
	 * when it is in that list; the null paragraph of an unsaved editor matches nothing, so for it
	 * only the view is removed.
	 */
	private void removeDL(ParagraphInfo paragraphInfo) {
		if (paragraphInfos != null) {
			for (int i = 0; i < paragraphInfos.size(); i++) {
				// 删除数据库中的。
				if (paragraphInfos.get(i).equals(paragraphInfo)) {
					// 删除数据库中段落中的图片
					imageService.clearaUpUnUseData(paragraphInfo.getId());
					paragraghService.delete(paragraphInfo);
					paragraphInfos.remove(paragraphInfo);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_plan_select_time:
			showDateDialog();
			break;
		case R.id.write_plan_add_dl:
			this.addEmptyDl(null);
			break;

		default:
			break;
		}

	}

	/**
	 * The picker opens on year 2015, month index 5, day 9; months are zero-based in both the
	 * picker and Calendar, so the label adds 1, and month index 5 shows as 2015-6-9.
	 */
	private void showDateDialog() {
		int year = 2015;
		int month = 5;
		int day = 9;
		DatePickerDialog picker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						detailTime = getTime(year, monthOfYear, dayOfMonth);
						time.setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
					}
				}, year, month, day);
		picker.show();
	}

	/**
	 * Starts from the current instant and sets only year, month and day, so the hour, minute,
	 * second and millisecond of the moment of picking stay in the result.
	 */
	protected long getTime(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		return calendar.getTimeInMillis();
	}

	@Override
	public void leftBtnClick() {
		showSaveDialog();
	}

	/**
	 * Cancel marks the plan saved, so onDestroy skips writing it and the edits are dropped; ensure
	 * leaves the flag clear, so onDestroy stores the screen through insertData.
	 */
	private void showSaveDialog() {
		saveDialog = new NormalDialog(this,
				new AvatarSelectorDialog.MyDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							isSaved = true;
							onBackPressed();
							break;
						case R.id.dialog_ensure:
							onBackPressed();
							break;
						}
					}
				});
		saveDialog.show();
	}

	@Override
	public void rightBtnClick() {
		// 判断是否登录，没有登录去登录
		if (OwnApplication.getInstance().getCurrentUser() == null) {
			// Publishing needs a logged-in user; without one the login screen opens and nothing is
			// saved or sent.
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			createPlan();
		}

	}

	/**
	 * 创建攻略
	 */
	private void createPlan() {
		showDialog("数据处理中...");
		// insertData runs on the main thread first, so paragraphInfos holds a row for every editor
		// before dealData reads it on the worker thread.
		insertData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				// The plan JSON travels to the handler in msg.obj; message 2 starts the upload
				// back on the main thread.
				msg.obj = dealData();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 2:
				hideDialog();
				upLoadData(String.valueOf(msg.obj));
				break;
			case 0:
				Toast.makeText(WritePlanActivity.this, "上传成功！",
						Toast.LENGTH_SHORT).show();
				DealBitmapUtil.deleAllPic(DealBitmapUtil.getPlanRoot());
				// isSaved is still true from insertData, so after the stored plan is deleted,
				// finish does not make onDestroy write it back.
				deleteCurrentDate();
				finish();
				break;
			case 1:
				Toast.makeText(WritePlanActivity.this, "上传失败，请重试！",
						Toast.LENGTH_SHORT).show();
				DealBitmapUtil.deleAllPic(DealBitmapUtil.getPlanRoot());
				break;
			}
		};
	};

	/**
	 * Posts the JSON as editJson and, only when dealData found images, the zip as attachment.
	 */
	private void upLoadData(String planJson) {
		Log.i("tag", planJson);
		// 上传数据和图片
		Map<String, String> params = new HashMap<String, String>();
		params.put("editJson", planJson);
		Map<String, File> files = new HashMap<String, File>();
		if (ishasPic)
			files.put("attachment", new File(DealBitmapUtil.getPlanRoot()
					+ "/plan_resouces.zip"));
		UploadUtilsAsync uploadUtilsAsync = new UploadUtilsAsync(this,
				"http://api.example/acm/rest/api/content/travelStrategies/save",
				params, files);
		uploadUtilsAsync.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {
			@Override
			public void OnSuccess(FeedBack result) {
				// A non-200 status shows the server message and clears the packed images, so the
				// next upload packs only the images left then. Edits made after a failure are
				// saved again when the screen closes.
				if (result != null) {
					if (result.getStatus() == ApiStatus.STATUS_OK) {
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					} else {
						isSaved = false;
						Toast.makeText(WritePlanActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
						DealBitmapUtil.deleAllPic(DealBitmapUtil.getPlanRoot());
					}
				} else {
					// A null result counts as failure: clearing isSaved makes onDestroy save the
					// screen again.
					isSaved = false;
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			@Override
			public void OnProgress(long progress) {

			}

			@Override
			public void OnError(FeedBack result) {

			}
		});
		uploadUtilsAsync.execute("");
	}

	/**
	 * 发布旅行攻略后
	 * 
	 */
	private void deleteCurrentDate() {
		// Removes the published plan from the database in three steps: each paragraph's image
		// rows, then the plan's paragraphs, then the plan itself.
		if (paragraphInfos != null && paragraphInfos.size() > 0) {
			for (ParagraphInfo para : paragraphInfos) {
				// 删除数据库中段落中的图片
				imageService.clearaUpUnUseData(para.getId());
			}
		}
		// 删除当前的段落
		paragraghService.clearaUpUnUseData(currentPlan.getId());
		// 删除当前的攻略
		planService.delete(currentPlan);
	}

	/**
	 * 处理数据，保存在本地 压缩后返回json串
	 */
	private String dealData() {
		// Reset on each call, so a later publish without images does not attach an earlier zip.
		ishasPic = false;
		for (int i = 0; i < paragraphInfos.size(); i++) {
			ParagraphInfo paragraphInfo = paragraphInfos.get(i);
			List<ParagraphImage> paragraphImages = imageService
					.getAllData(paragraphInfo);
			// Images of paragraph i are passed with 500, 500 and the name paragraph_i, so the
			// names follow list order, such as paragraph_0 for the first paragraph.
			if (paragraphImages.size() > 0) {
				ishasPic = true;
				// 将图片进行处理
				DealBitmapUtil.dealPicFiles(paragraphImages, 500, 500,
						"paragraph_" + i);
			}
		}
		// 压缩文件
		try {
			// A zip failure is only logged; the JSON is still returned, and the upload still
			// attaches the zip path whenever images were found.
			if (ishasPic)
				ZipUtil.CreateZip(DealBitmapUtil.getPlanRoot()
						+ "/plan_resouce", DealBitmapUtil.getPlanRoot()
						+ "/plan_resouces.zip");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return DealPlanInfoJson.getPlanInfoJson(currentPlan, paragraphInfos);
	}

	/**
	 * 查询数据库
	 */
	private void qurrayData() {
		// 实际数据库有数据的情况，一个用户有一个攻略
		if (!Preferences.getPreferIsHavingPlan()) {
			// No stored plan is flagged yet: currentPlan stays null, and insertData creates it on
			// the first save.
			addEmptyDl(null);
		} else {
			// 查询最新的攻略
			currentPlan = planService.getLatestPlan();
			// The preference says a plan exists but none is found, so a fresh plan starts with one
			// empty editor.
			if (currentPlan == null) {
				currentPlan = new PlanInfo();
				addEmptyDl(null);
			} else {
				// 攻略初始化
				setPlanInfo(currentPlan);

				// 根据攻略查询段落
				paragraphInfos = paragraghService.getAllData(currentPlan);
				// 初始化段落
				if (paragraphInfos == null || paragraphInfos.size() == 0) {
					// An empty list replaces null so that insertData can append to it.
					paragraphInfos = new ArrayList<ParagraphInfo>();
					addEmptyDl(null);
				} else {
					for (ParagraphInfo paragraphInfo : paragraphInfos) {
						addEmptyDl(paragraphInfo);
					}
				}
			}
		}
	}

	/**
	 * 设置攻略
	 * 
	 * @param p
	 */
	private void setPlanInfo(PlanInfo p) {
		name.setText(p.getPlan_name());
		// "0" is what insertData stores when no date was picked, so such a plan leaves the date
		// label empty.
		if (p.getPlan_time() != null && !p.getPlan_time().equals("0")) {
			detailTime = Long.valueOf(p.getPlan_time());
			time.setText(Utils.getDateTime(detailTime));
		}
		xc.setText(p.getPlan_desc());
	}

	/**
	 * 插入攻略
	 */
	private void insertData() {
		// currentPlan is still null here when qurrayData found no stored-plan flag.
		if (currentPlan == null) {
			currentPlan = new PlanInfo();
		}
		currentPlan.setPlan_name(name.getText().toString());
		currentPlan.setPlan_time(detailTime + "");
		currentPlan.setPlan_desc(xc.getText().toString());
		planService.smartInsertChannel(currentPlan);
		/**
		 * 插入段落及段落图片
		 */
		for (int i = 0; i < dlDetailLayout.getChildCount(); i++) {
			boolean isNeedAdd = false;
			ParagraphInfo para = null;
			if (paragraphInfos != null && i < paragraphInfos.size()) {
				para = paragraphInfos.get(i);
			} else {
				para = new ParagraphInfo();
				isNeedAdd = true;
			}
			View child = dlDetailLayout.getChildAt(i);
			DLHolder holder = (DLHolder) child.getTag();
			// Giving the holder its row lets the editor's delete button remove that row from the
			// database later.
			holder.paragraphInfo = para;
			para.setContent(holder.planTv.getText().toString());
			para.setPlanInfo(currentPlan);
			if (isNeedAdd)
				paragraphInfos.add(para);
			paragraghService.smartInsertChannel(para);
			// The image rows are rebuilt from holder.data on each save and passed with the
			// paragraph to insertNewImages.
			List<ParagraphImage> paragraphImages = new ArrayList<ParagraphImage>();
			for (int j = 0; j < holder.data.size(); j++) {
				ParagraphImage image = new ParagraphImage();
				image.setImg_path(holder.data.get(j));
				image.setParagraghInfo(para);
				paragraphImages.add(image);
			}
			imageService.insertNewImages(paragraphImages, para);
		}
		isSaved = true;
		// The flag makes the next qurrayData load this plan instead of starting empty.
		Preferences.modifyBooleanValueInPreferences("is_having_plan", true);
	}

	@Override
	protected void onDestroy() {
		// Leaving without a save or a cancel choice still stores the screen; a failed upload
		// clears isSaved, so this save runs again.
		if (!isSaved) {
			insertData();
		}
		super.onDestroy();
	}

	/**
	 * Editor that last opened the image picker; it is set in its add-image click and read by
	 * onActivityResult.
	 */
	private DLHolder currentHolder;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the image picker.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			List<String> mSelectPath = data
					.getStringArrayListExtra("select_result");
			// Only a non-empty selection replaces the editor's images; an empty one keeps the
			// current thumbnails.
			if (mSelectPath != null && mSelectPath.size() > 0) {
				/**
				 * 清除之前的图片
				 */
				clearOldData(mSelectPath);
			}
			if (mSelectPath != null) {
				for (String path : mSelectPath) {
					// 显示图片和存道currentHolder中
					addImg(currentHolder, path);
				}
			}
		}
	}

	/**
	 * 重现选择图片时，清除之前已加载的
	 * 
	 * @param mSelectPath
	 */
	private void clearOldData(List<String> mSelectPath) {
		// Drops the shown thumbnails and their paths, then the stored image rows when the editor
		// already has a paragraph row; a new editor's row stays null until insertData runs.
		currentHolder.data.clear();
		currentHolder.imgs.removeAllViews();
		// 删除之前所有的缓存
		if (currentHolder.paragraphInfo != null)
			imageService.clearaUpUnUseData(currentHolder.paragraphInfo.getId());
	}
}
