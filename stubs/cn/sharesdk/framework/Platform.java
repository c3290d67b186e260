// Stand-in for ShareSDK: a sign-in and share platform. No platform service is reached: showUser
// signs in this device's local user and completes with that profile, and share completes with the
// values shared. Both answer on the main thread through the PlatformActionListener.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no platform client app to sign in through, so the setting changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * The account argument is ignored and the local user is always returned, whereas ShareSDK
	 * fetches the named account's profile.
	 */
	public void showUser(String account) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = getName() + "_" + (androidId == null ? "local" : androidId);
		String nickname = "本机用户";
		db.set(userId, nickname, "m", "", getName());
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", userId);
		res.put("nickname", nickname);
		res.put("sex", "1");
		res.put("gender", "男");
		res.put("figureurl_2", "");
		res.put("headimgurl", "");
		res.put("province", "");
		res.put("city", "");
		res.put("country", "");
		complete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>(params.values));
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
