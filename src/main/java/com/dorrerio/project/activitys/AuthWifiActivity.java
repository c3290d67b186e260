package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melnonia.aichumen.R;

@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface","HandlerLeak"})
public class AuthWifiActivity extends BaseActivity{
	private WebView webView;
	private TextView show;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auth_wifi);
		
		
		webView = (WebView) findViewById(R.id.auth_web_view);
		
		show = (TextView) findViewById(R.id.textView1);
		
		initLiner();
		show.setText("FLYY wifi 开始认证");
		// Loading this page starts the sequence; onPageFinished then branches on the URL that
		// finally loads.
		webView.loadUrl("http://www.baidu.com/");
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void  initLiner(){
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.setWebChromeClient(new WebChromeClient());
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			
				super.onPageFinished(view, url);
				
				Log.i("Dream", url);
				
				// A URL step drives the flow. The login page runs entrance(); the servlet page
				// starts the timed steps 1 to 3; either baidu host counts as connected.
				if(url.contains("wifidogAuth/newLogin")){
					webView.loadUrl("javascript:entrance()");
					show.setText("进入认证页面");
				}else if(url.contains("auth/servlet/authNewServlet")){
					
					handler.sendEmptyMessageDelayed(1, 1000);
					
				}else if(url.contains("m.baidu.com")){
					show.setText("认证成功！");
					startActivity(new Intent(AuthWifiActivity.this,LoadingActivity.class));
					// Pending steps are removed before finish() so none of them runs against a
					// closed screen.
					handler.removeMessages(1);
					handler.removeMessages(2);
					handler.removeMessages(3);
					finish();
				}else if(url.contains("www.baidu.com")){
					show.setText("直接打开成功");
					startActivity(new Intent(AuthWifiActivity.this,LoadingActivity.class));
					handler.removeMessages(1);
					handler.removeMessages(2);
					handler.removeMessages(3);
					finish();
				}
				
			}
		});
	}
	// The steps are chained: 1 fills the field and queues 2 after 500 ms, 2 calls the page
	// function and queues 3 after 1000 ms, and 3 reloads m.baidu.com to check the result.
	private Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				webView.loadUrl("javascript:(function(){document.getElementById('authIframe').contentWindow.document.getElementById('noPassword_phoneNumber').value='10000000000';})()");
				show.setText("填充手机号");
				handler.sendEmptyMessageDelayed(2, 500);
				break;
			case 2:
				webView.loadUrl("javascript:noPaAuthenticate('phone')");
				show.setText("调用认证");
				handler.sendEmptyMessageDelayed(3, 1000);
				break;
			case 3:
				webView.loadUrl("http://m.baidu.com/");
				show.setText("重新打开百度");
				break;
			default:
				break;
			}
		};
	};
	// Returns true only when the active network is Wi-Fi with an SSID equal to "FLYY", with or
	// without the quotes getSSID puts around it since API 17.
	public boolean isFnYYWifi(){
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null){
			show.setText("你使用的是2g网络");
		}else{
			int nType = networkInfo.getType();
			if(nType != ConnectivityManager.TYPE_MOBILE){
				if(nType == ConnectivityManager.TYPE_WIFI){
					WifiManager wifiMgr = (WifiManager)getSystemService(WIFI_SERVICE);
					wifiMgr.getWifiState();
					
					WifiInfo info = wifiMgr.getConnectionInfo();
					
					String ssid = null;
					if(info != null){
						ssid = info.getSSID();
					}
					// Log.i throws when ssid is null, which happens if there is no connection
					// info.
					Log.i("Dream", ssid);
					
					if(TextUtils.equals(ssid, "FLYY") || TextUtils.equals(ssid, "\"FLYY\"")){
						return true;
					}
					
				}
				
				show.setText("你的wifi 没有链接到 FlYY网络");
			}
			
		}
		
		return result;
	}
}
