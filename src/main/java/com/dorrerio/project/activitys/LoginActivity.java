/*
 * Login screen offering account login or registration, third-party login through ShareSDK with
 * WeChat, QQ or Sina Weibo, and the user agreement page. A third-party button records the platform
 * in from and asks that platform for the user's profile. onComplete turns the reply into an id,
 * nickname, sex, place and avatar, and thirdRegister posts them to the server. saveUserInfo stores
 * the returned user in preferences, on the application and in the local account table. The
 * not_launch extra decides whether a successful login opens the personal screen or only closes
 * this one.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.RegisterFrom;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.sqlites.AccountService;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.Preferences;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseHeaderActivity implements
		View.OnClickListener, PlatformActionListener {

	/**
	 * Set by the button handler before authorization starts, and sent as the platform identifier
	 * in thirdRegister.
	 */
	private String from;
	public static LoginActivity instance;

	/**
	 * Read from the not_launch intent extra, false when absent. It is forwarded to the account
	 * login and register screens. When true, a third-party login only finishes this screen instead
	 * of opening the personal screen first.
	 */
	private boolean not_launch=false;
	@Override
	public int initContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		setClickListener();
		instance=this;
		not_launch=getIntent().getBooleanExtra("not_launch",false);

	}

	private void setClickListener() {
		findViewById(R.id.acm_login).setOnClickListener(this);
		findViewById(R.id.acm_register).setOnClickListener(this);
		findViewById(R.id.wx_login).setOnClickListener(this);
		findViewById(R.id.qq_login).setOnClickListener(this);
		findViewById(R.id.xl_login).setOnClickListener(this);
		findViewById(R.id.use_delegate).setOnClickListener(this);
	}

	@Override
	public String initTitle() {
		return "天府行登陆";
	}

	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acm_login:
			Intent loginIntent = new Intent(this, AcmLoginActivity.class);
			loginIntent.putExtra("not_launch",not_launch);
			startActivity(loginIntent);
			break;
		case R.id.acm_register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			registerIntent.putExtra("not_launch",not_launch);
			startActivity(registerIntent);
			break;
		case R.id.wx_login:
			from = RegisterFrom.TENCENT_WEI_XIN;
			authWechat();
			break;
		case R.id.qq_login:
			from = RegisterFrom.TENCENT_QQ;
			authQQ();
			break;
		case R.id.xl_login:
			from = RegisterFrom.XINLANG_WEI_BO;
			authSina();
			break;
		case R.id.use_delegate:
			Intent intent = new Intent(this, HtmlActivity.class);
			intent.putExtra("url", "http://www.service.example/documents/agreement.html");
			intent.putExtra("name", "协议");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void authWechat() {
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		authorize(wechat);
	}

	private void authQQ() {
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		authorize(qq);
	}

	private void authSina() {
		Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		authorize(sinaWeibo);
	}

	/**
	 * The listener is set before showUser so the result reaches onComplete, onCancel or onError;
	 * the progress dialog shown here is hidden by onCancel and onError.
	 */
	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
		showDialog("获取第三方平台数据中...");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("Dream", "onCancel" + action);
		hideDialog();
	}

	@Override
	public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String username = null;
				String nickname = null;
				String sex = null;
				String nativePlace = null;
				String headimgurl = null;
				// A user-info action takes the profile from the platform's stored data. Gender 'm'
				// becomes 'M', and anything else, including no value, becomes 'F'.
				if (action == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = platform.getDb();
					username = platDB.getUserId();
					nickname = platDB.getUserName();
					if("m".equals(platDB.getUserGender())){
						sex = "M";
					}else{
						sex = "F";
					}

					nativePlace = "";
					headimgurl = platDB.getUserIcon();
					String channel = platDB.getPlatformNname();
				} else if (TextUtils.equals(platform.getName(), Wechat.NAME)) {
					// The WeChat user name is the platform name joined to the openid with an
					// underscore.
					username = Wechat.NAME+"_"+getItemValue("openid", res);
					nickname = getItemValue("nickname", res);
					if(TextUtils.equals(getItemValue("sex", res),"2")){
						sex = "M";
					}else{
						sex = "F";
					}

					nativePlace = getItemValue("country", res) + getItemValue("city", res);
					headimgurl = getItemValue("headimgurl", res);
					String channel = Wechat.NAME;
				} else if (TextUtils.equals(platform.getName(), QQ.NAME)) {
					if (username == null && sex == null && nativePlace == null) {
						// Derive the user id from the avatar URL path
						String foto = getItemValue("figureurl_2", res);
						if (foto.length() > 10) {
							String[] all = foto.split("/");
							username = all[all.length - 2];
						}
					}
					nickname = getItemValue("nickname", res);
					sex = getItemValue("gender", res);
					nativePlace = getItemValue("province", res) + getItemValue("city", res);
					headimgurl = getItemValue("figureurl_2", res);
					String channel = QQ.NAME;
				} else if (TextUtils.equals(platform.getName(), SinaWeibo.NAME)) {
					// The Sina Weibo branch sets no user name, so it never reaches thirdRegister.
					String channel = SinaWeibo.NAME;
				}
				if (username != null) {
					thirdRegister(username, nickname, sex, nativePlace, headimgurl);
				}
			}
		});
	}

	/**
	 * Posts the profile together with the platform kept in from. On success the reply is parsed as
	 * a User and saved, the personal screen opens unless not_launch is set, and the screen
	 * finishes. A parse or save exception is printed and the screen stays open.
	 */
	private void thirdRegister(final String username, final String nickname, final String sex, final String nativePlace, final String headimgurl) {
		LoginActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NetCloud.INSTANCE.post("https://app.service.example/acm/rest/api/security/thirdPartyLogin", ParametersUtils.paramaterThirdLogin(from, username, nickname, sex, "", headimgurl, ""),
						new MyResponseHandler(LoginActivity.this,"登录中...") {
							@Override
							public void onSuccess(JsonElement data, String message) {
								try {
									User user = new Gson().fromJson(data, User.class);
									saveUserInfo(user);
									if(!not_launch){
										startActivity(new Intent(LoginActivity.this,PersonalActivity.class));
									}
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int code) {

							}

							@Override
							public void onErrorResponse(int code,String errorMessage) {

							}
						});
			}
		});

	}

	/**
	 * Returns null when the key is absent, otherwise the value's text form.
	 */
	private String getItemValue(String key, HashMap<String, Object> res) {
		if (res.containsKey(key)) {
			return res.get(key).toString();
		} else {
			return null;
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.i("Dream", "onCancel" + throwable.getMessage());
		hideDialog();
	}

	/**
	 * Writes token, is_login and user_id to preferences, and sets the user on the application
	 * before the token is added to network requests. The head and background image ids and URLs
	 * are copied onto the account's own fields, so smartInsertChannel stores them with it.
	 */
	private void saveUserInfo(User user) {

		Preferences.modifyStringValueInPreferences("token",
				user.getToken());
		Preferences.modifyBooleanValueInPreferences("is_login",
				true);
		Preferences.modifyStringValueInPreferences("user_id",
				user.getAccount().getObjectId());
		OwnApplication.getInstance().setUser(user);
		AccountService accountService = ServiceFactory.getInstance(this)
				.createAccountService();
		AppImage img = user.getAccount().getHeadImage();
		if (img != null) {
			user.getAccount().setHeadImageId(img.getObjectId());
			user.getAccount().setHeadImageUrl(img.getRealurl());
		}
		AppImage bg = user.getAccount().getBackgroudImage();
		if (bg != null) {
			user.getAccount().setBackgroudImageId(bg.getObjectId());
			user.getAccount().setBackgroudImageUrl(bg.getRealurl());
		}
		NetCloud.INSTANCE.addToken();
		accountService.smartInsertChannel(user.getAccount());
	}
}
