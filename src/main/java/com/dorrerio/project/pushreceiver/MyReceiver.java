/*
 * Receives push broadcasts from the JPush SDK, logs every intent with its extras, and turns custom
 * messages into system notifications. onReceive dispatches on the intent action, and only custom
 * messages get further work. processCustomMessage parses the message text as JSON and, depending
 * on its numeric type, builds a tappable notification that opens either LoadingActivity or
 * SystemMessageActivity with the item id. Registration, notification-received and
 * notification-opened actions are only logged. Both notification builders take their PendingIntent
 * request codes from the application object's getNextNocaition.
 */
package com.dorrerio.project.pushreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.activitys.SystemMessageActivity;
import com.dorrerio.project.application.OwnApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras may be null, in which case printBundle returns an empty string.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册id无需处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			System.out.println("收到了通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击打开了通知");

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据值
	private static String printBundle(Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id extra is an int and the connection-change extra a boolean, so
			// each is read with its typed getter; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 获取jsonObject的value，不存在时返回空串
	 * 
	 * @param field
	 * @param jo
	 * @return
	 * @throws JSONException
	 */
	public String getValue(String field, JSONObject jo) throws JSONException {
		// A present field that is not a string is converted to text by getString; for example, 5
		// becomes "5".
		if (jo.has(field)) {
			return jo.getString(field);
		}
		return "";
	}

	/**
	 * 处理自定义消息
	 * 
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// A null bundle means no work. A message that is not valid JSON is caught, and only its
		// stack trace is printed.
		if (bundle != null) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			try {
				JSONObject jo = new JSONObject(message);

				// Messages without a "type" field are ignored. Type 1 goes to the news
				// notification, which also receives the raw message text. Type 2 goes to the
				// system notification, and any other value does nothing. For example,
				// {"type":2,"title":"t","content":"c","id":"9"} posts a system notification titled
				// t that opens with news_id "9".
				if (jo.has("type")) {
					// getInt throws JSONException when type is not numeric, and the catch below
					// absorbs it.
					int type = jo.getInt("type");
					String title = getValue("title", jo);
					String content = getValue("content", jo);
					String news_id = getValue("id", jo);
					switch (type) {
					case 1:// 新闻资讯
						showMoreNotifacation(context, title, news_id, content,
								message);
						break;
					case 2:// 系统消息
						showSystemNotifacation(context, title, news_id, content);
						break;
					default:
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 资讯详情
	 */
	public void showMoreNotifacation(Context context, String title,
			String demand_id, String content, String s) {
		// Tapping the notification opens LoadingActivity with the item id in the "news_id" extra.
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(context, LoadingActivity.class);
		notificationIntent.putExtra("news_id", demand_id);

		// FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. Intent matching
		// ignores extras, so the request code alone decides whether two of these intents are
		// treated as the same.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				OwnApplication.getInstance().getNextNocaition(),
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification bigtextNoti = new NotificationCompat.Builder(context)
				.setAutoCancel(true).setContentTitle(title)
				.setContentText(content).setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_launcher).setTicker(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The current time truncated to int serves as the notification id, so notifications posted
		// in different milliseconds stack instead of replacing each other.
		manager.notify((int) System.currentTimeMillis(), bigtextNoti);
	}

	/**
	 * 系统消息跳转
	 */
	public void showSystemNotifacation(Context context, String title,
			String demand_id, String content) {
		Intent notificationIntent = new Intent();
		// Built the same way as showMoreNotifacation, except that it targets
		// SystemMessageActivity; the id still travels under the "news_id" key.
		notificationIntent.setClass(context, SystemMessageActivity.class);
		notificationIntent.putExtra("news_id", demand_id);

		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				OwnApplication.getInstance().getNextNocaition(),
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification bigtextNoti = new NotificationCompat.Builder(context)
				.setAutoCancel(true).setContentTitle(title)
				.setContentText(content).setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_launcher).setTicker(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((int) System.currentTimeMillis(), bigtextNoti);
	}

}
