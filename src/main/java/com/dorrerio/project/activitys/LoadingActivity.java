/*
 * Splash screen that runs startup as three handler messages. Message 1 restores a saved login
 * session. Message 2 seeds the city table and, on the FLYY Wi-Fi network, starts a captive-portal
 * login in a WebView. Message 3 opens the guide on first install or the main screen otherwise,
 * then finishes. The portal login is a second message chain on authHandler, advanced by
 * onPageFinished as each portal page loads. Reaching m.baidu.com sends message 3 at once, and a
 * delayed message 3 covers the case where it never gets there.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.WeakHandleInterface;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.CityCode;
import com.dorrerio.project.models.TempCity;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.sqlites.AccountService;
import com.dorrerio.project.sqlites.CityCodeService;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.Preferences;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.utils.WeakHandler;

import java.io.IOException;
import java.io.InputStream;

public class LoadingActivity extends AppCompatActivity implements WeakHandleInterface {

	/**
	 * Delivers the startup messages 1 to 3 to handMessage below.
	 */
	private WeakHandler handler;

	private CityCodeService cityCodeService;
	private WebView webView;
	private WeakHandler authHandler;
	private WeakHandleInterface authSteps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new WeakHandler(this);
		// Drives the captive-portal Wi-Fi authentication page step by step
		// (kept in authSteps: the WeakHandler holds it only weakly)
		authHandler = new WeakHandler(authSteps = new WeakHandleInterface() {
			@Override
			public void handMessage(Message msg) {
				switch (msg.what){
					case 1:
						// Step 1 fills a fixed phone number into the portal form inside the
						// authIframe frame. It then waits 500 ms before step 2 submits the form
						// with the page's own noPaAuthenticate function.
						webView.loadUrl("javascript:(function(){document.getElementById('authIframe').contentWindow.document.getElementById('noPassword_phoneNumber').value='13000000000';})()");
						authHandler.sendEmptyMessageDelayed(2,500);
					break;
					case 2:
						webView.loadUrl("javascript:noPaAuthenticate('phone')");
					break;
					case 3:
						// Step 3 loads a plain page; onPageFinished takes its finished load as the
						// signal that the flow is done.
						webView.loadUrl("http://m.baidu.com/");
					break;
				}
			}
		});
		setContentView(R.layout.activity_loading);
		NetCloud.INSTANCE.addNormalHeader();
		webView = (WebView) findViewById(R.id.auth_web_view);
		initLiner();
		// Startup begins half a second after the layout is set.
		handler.sendEmptyMessageDelayed(1	,500);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initLiner() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient() {

		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("Dream",url);
				// Each portal page is recognised by a URL fragment. The login page gets its
				// entrance() script run, the auth servlet page gets step 1 after one second, and
				// the portal page gets step 3 after two seconds.
				if(url.contains("wifidogAuth/newLogin")){
					webView.loadUrl("javascript:entrance()");
				}else if (url.contains("auth/servlet/authNewServlet")) {
					authHandler.sendEmptyMessageDelayed(1,1000);
				}else if(url.contains("auth/wifidogAuth/portal")){
					authHandler.sendEmptyMessageDelayed(3,2000);
				}else if(url.contains("m.baidu.com") && !isFinishing()){
					// (once the timeout below has handed over, a late page changes nothing)
					authHandler.removeMessages(1);
					authHandler.removeMessages(2);
					authHandler.removeMessages(3);
					// The pending 20-second timeout is removed before message 3 is sent, so this
					// path does not start the next screen twice.
					handler.removeMessages(3);
					handler.sendEmptyMessage(3);
				}

			}
		});
	}

	/**
	 * Fills the city table from the citys.txt asset only when getAll() reports 0, so it runs on an
	 * empty table and is skipped afterwards. citys[i] is paired with codes[i] by index, so codes
	 * must be at least as long as citys. A read failure is printed and startup continues without
	 * the data.
	 */
	private void insertWeather() {
		try {
			cityCodeService = ServiceFactory.getInstance(this).createCityCodeService();
			if (cityCodeService.getAll() == 0) {
				InputStream inputStream;
				inputStream = getAssets().open("citys.txt");
				String data = com.dorrerio.project.utils.Utils.getInputStreamString(inputStream);
				Gson mGson = new Gson();
				TempCity city = mGson.fromJson(data, TempCity.class);
				String citys[] = city.getCitys();
				String codes[] = city.getCodes();
				for (int i = 0; i < citys.length; i++) {
					CityCode cityCode = new CityCode();
					cityCode.setCityCode(codes[i]);
					cityCode.setCityName(citys[i]);
					cityCodeService.insert(cityCode);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the active network is Wi-Fi and its SSID is FLYY, bare or in double
	 * quotes. No network, mobile data or any other SSID gives false.
	 */
	public boolean isFnYYWifi() {

		boolean isYYWifi = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) this

				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetInfo != null) {

			int nType = activeNetInfo.getType();

			if (nType == ConnectivityManager.TYPE_MOBILE) {

			} else if (nType == ConnectivityManager.TYPE_WIFI) {

				WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);

				wifiMgr.getWifiState();

				WifiInfo info = wifiMgr.getConnectionInfo();

				String ssid = null;

				if (info != null) {

					ssid = info.getSSID();

				}
				Log.i("Dream",ssid);
				// Since API 17 the SSID comes in double quotes
				if (TextUtils.equals(ssid, "FLYY") || TextUtils.equals(ssid, "\"FLYY\"")) {
					isYYWifi = true;
				}

			}

		}

		return isYYWifi;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onResume() {
		
		super.onResume();
		JPushInterface.onResume(this);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void handMessage(Message msg) {
		switch (msg.what) {

			// When the saved login flag is set, the stored account and token are rebuilt into a
			// User on the application object, and the token is added to network requests. Either
			// way startup moves on to message 2.
			case 1:
				if (Preferences.getPreferIsLogin()) {
					AccountService accountService = ServiceFactory.getInstance(
							this).createAccountService();
					Account mAccount = accountService
							.getAccountByID(Preferences.getPreferUserID());
					String token = Preferences.getPreferToken();
					User user = new User();
					user.setAccount(mAccount);
					user.setToken(token);
					OwnApplication.getInstance().setUser(user);
					NetCloud.INSTANCE.addToken();
				}
				handler.sendEmptyMessage(2);
				break;
			case 2:
				insertWeather();
				if(isFnYYWifi()){
					webView.loadUrl("http://m.baidu.com/");
					// The portal flow moves on once m.baidu.com loads; if it never does, move on anyway
					handler.sendEmptyMessageDelayed(3, 20000);
				}else {
					handler.sendEmptyMessageDelayed(3, 1000);
				}
				break;
			case 3:
				// Preferences.isFirstInstall picks the guide screen; otherwise the main screen
				// opens, and the splash closes in both cases.
				if (Preferences.isFirstInstall()) {
					startActivity(new Intent(this, GuidActivity.class));
				} else {
					startActivity(new Intent(this, MainActivity.class));
				}

				finish();
				break;
		}
	}
}
