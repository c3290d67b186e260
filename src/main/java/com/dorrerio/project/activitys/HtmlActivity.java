/*
 * Shows a web page in a progress WebView, taking the URL from the url intent extra and the header
 * title from the name extra. When name is the ticket-purchase title, analytics events mark
 * entering and leaving the screen. The WebView client watches each navigation for a
 * payment-success page. It pulls the trade numbers from that page's query string and reports the
 * purchase to the server, while the page still loads as usual.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlActivity extends BaseHeaderActivity {
	private ProgressWebView webview;
	private String url;
	private String name;
	protected static final String TAG = "HtmlActivity";

	@Override
	public int initContentView() {
		return R.layout.activity_html;
	}

	/**
	 * The client is installed before loadUrl so the first navigation already passes through it.
	 * JavaScript, file access, DOM storage and geolocation are enabled for the loaded page.
	 */
	private void init() {
		webview = (ProgressWebView) findViewById(R.id.web_content);
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		if (name.equals("汽车购票")) {
			MobclickAgent.onEvent(this, "enter_buy_ticket");
		}
		setTitle(name);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);

		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setGeolocationEnabled(true);
		initLiner();
		webview.loadUrl(url);
	}

	private void initLiner() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG,"shouldOverrideUrlLoading URL"+url);
				// Payment success page: parse the query string and record the ticket purchase
				if (url.startsWith("http://m.scqcp.com/wap/pages/t_pay/success.html?")) {
					HashMap<String, String> params = new HashMap<>();
					// Splits on '&' and then on '=', keeping only pairs with exactly one '='. For
					// '...success.html?trade_no=7&result=ok' the map becomes {trade_no=7,
					// result=ok}, while 'sign=a=b' splits into three parts and is dropped. Values
					// are not URL-decoded.
					String value[] = url.substring(url.indexOf("?") + 1).split("&");
					for(int i=0;i<value.length;i++){
						String[] temp = value[i].split("=");
						if(temp.length == 2){
							params.put(temp[0],temp[1]);
						}
					}
					String outTardeNo = params.get("out_trade_no");
					String requestToken = params.get("request_token");
					String result = params.get("result");
					String tradeNo = params.get("trade_no");
					String sign = params.get("sign");
					String signType = params.get("sign_type");
					Log.i(TAG,params.get("trade_no")+params.get("result")+params.get("out_trade_no"));
					MobclickAgent.onEvent(HtmlActivity.this,"buy_ticket_success");
					// Only trade_no and out_trade_no from the page are sent, with an empty first
					// argument and the remaining fields null or false; the reply is ignored.
					NetCloud.INSTANCE.get("http://app.service.example/acm/rest/api/restbuyticket/restbuyticket/saveBuyTicket", ParametersUtils.paramaterBuyTikets("",params.get("trade_no"),params.get("out_trade_no"),null,null,null,null,false), new MyResponseHandler(){

						@Override
						public void onSuccess(JsonElement data, String message) {

						}

						@Override
						public void onFailure(int code) {

						}

						@Override
						public void onErrorResponse(int code,String errorMessage) {

						}
					});
				}
				// Deferring to the default client keeps the WebView loading the success page
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	private void setTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * Logs each navigated URL under its own tag and otherwise behaves as the default client.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("Dream", "tikets:" + url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Matches the entry event logged in init for the same title.
		if(name.equals("汽车购票")){
			MobclickAgent.onEvent(this,"quit_buy_ticket");
		}
		
		
		super.onDestroy();
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		init();
	}

	/**
	 * The header text is left empty here; init replaces it with the name extra.
	 */
	@Override
	public String initTitle() {
		return "";
	}
}
