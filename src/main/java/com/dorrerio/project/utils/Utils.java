package com.dorrerio.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.gps.views.GpsUtils;
import com.dorrerio.gps.views.GyroscopeView;
import com.dorrerio.project.application.OwnApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.melnonia.aichumen.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Utils {

	public static int dip2px(Context context, float dpValue) {
		return GpsUtils.dip2px(context, dpValue);
	}

	public static int getWindowWidth(Context context) {
		// In pixels, for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getNullString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * null or empty gives the placeholder.
	 */
	public static String getNullString(String value, String placeholder) {
		return value == null || value.length() == 0 ? placeholder : value;
	}

	/**
	 * "12" gives "13".
	 */
	public static String getAddOneTv(String number) {
		// Throws NumberFormatException for null or non-numeric text.
		return String.valueOf(Integer.valueOf(number) + 1);
	}

	/**
	 * Full-width characters to half-width, so TextView breaks lines as it does for ASCII text.
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// FF01..FF5E map onto ASCII 21..7E: 'Ａ' (U+FF21) becomes 'A' (U+0041).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * The same text the date picker shows, e.g. "2015-6-1".
	 */
	public static String getDateTime(long millis) {
		// No zero padding, default time zone. A new formatter on each call, as SimpleDateFormat is
		// not thread-safe.
		return new SimpleDateFormat("yyyy-M-d").format(new Date(millis));
	}

	public static String getInputStreamString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		inputStream.close();
		// Decoded once at the end, so UTF-8 characters split across buffers stay whole.
		return out.toString("UTF-8");
	}

	/**
	 * Never null. type is the list's DetailType key; all kinds share InformationBean.
	 */
	public static List<InformationBean> analysisData(JsonElement list, String type) {
		List<InformationBean> beans = new Gson().fromJson(list,
				new TypeToken<List<InformationBean>>() {
				}.getType());
		// Gson gives null for a null or JsonNull element; callers get an empty list instead.
		return beans == null ? new ArrayList<InformationBean>() : beans;
	}

	/**
	 * Opens the picker; the chosen paths come back to onActivityResult with request code 2 as the
	 * String list extra "select_result".
	 */
	public static void chooseMultImage(ArrayList<String> selected, Activity activity, int max) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		// max_select_count and default_list are the picker's extra keys; selected comes back
		// pre-checked.
		intent.putExtra("max_select_count", max);
		intent.putExtra("default_list", selected);
		// Request code 2 is the one SelectPhotoUtils keeps clear of.
		activity.startActivityForResult(intent, 2);
	}

	public static void getLeftPoint(Location currentL, Point currentP, Location destL,
			Point destP, float scale) {
		GyroscopeView.getLeftPoint(currentL, currentP, destL, destP, scale);
	}

	/**
	 * The image file scaled to width x height; the bundled station icon if the file cannot be
	 * read.
	 */
	public static Drawable resizeImage2(String path, int width, int height) {
		Resources resources = OwnApplication.getInstance().getResources();
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return resizeImage2(resources, width, height);
		}
		// Stretches to exactly width x height; the aspect ratio is not kept.
		return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	/**
	 * The bundled station icon scaled to width x height.
	 */
	public static Drawable resizeImage2(Resources resources, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_station);
		return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	public static void shareToQQ(Activity activity, String content, String url, String imageUrl,
			PlatformActionListener listener) {
		share(activity, QQ.NAME, content, url, imageUrl, listener);
	}

	public static void shareToQZone(Activity activity, String content, String url,
			String imageUrl, PlatformActionListener listener) {
		share(activity, QZone.NAME, content, url, imageUrl, listener);
	}

	public static void shareToWechat(Activity activity, String content, String url,
			String imageUrl, PlatformActionListener listener) {
		share(activity, Wechat.NAME, content, url, imageUrl, listener);
	}

	public static void shareToWechatMoments(Activity activity, String content, String url,
			String imageUrl, PlatformActionListener listener) {
		share(activity, WechatMoments.NAME, content, url, imageUrl, listener);
	}

	public static void shareToSinaWeibo(Activity activity, String content, String url,
			String imageUrl, PlatformActionListener listener) {
		share(activity, SinaWeibo.NAME, content, url, imageUrl, listener);
	}

	/**
	 * Shares a link; the platform ends in one of the listener's callbacks.
	 */
	private static void share(Activity activity, String platformName, String content,
			String url, String imageUrl, PlatformActionListener listener) {
		Platform.ShareParams params = new Platform.ShareParams();
		// Title and text both carry content, and url goes in both link fields, so whichever a
		// platform reads is filled.
		params.setTitle(content);
		params.setText(content);
		params.setTitleUrl(url);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		params.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		platform.setPlatformActionListener(listener);
		platform.share(params);
	}
}
