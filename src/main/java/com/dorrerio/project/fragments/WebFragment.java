/*
 * Hosts a WebView that loads the URL passed to newInstance and shows a progress bar until the
 * first page finishes. The url is set only through the constructor, not the arguments.
 * onCreateView configures the view, and onActivityCreated starts the load afterwards.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melnonia.aichumen.R;

@SuppressLint("ValidFragment")
public class WebFragment extends Fragment {

	private View root;
	private WebView webview;
	private ProgressBar progressBar1;
	private String url;
	private String name;
	/**
	 * True until onPageFinished first fires, and never set back to true. onResume uses it to
	 * restore the spinner.
	 */
	private boolean isShow=true;

	public WebFragment() {
	}

	/**
	 * The url is held only in this field, so an instance recreated through the empty constructor
	 * has a null url and loads nothing.
	 */
	public WebFragment(String url) {
		this.url = url;
	}

	public static Fragment newInstance(String url) {

		WebFragment f = new WebFragment(url);
		return f;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_webview, null);
		progressBar1 = (ProgressBar) root.findViewById(R.id.progressBar1);
		webview = (WebView) root.findViewById(R.id.webView1);
		// JavaScript, file access, DOM storage and geolocation are enabled before any page loads.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setGeolocationEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every page finish, and once it has run the spinner stays hidden,
				// including on later resumes.
				isShow=false;
				progressBar1.setVisibility(View.GONE);

			}

		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isShow) {
			progressBar1.setVisibility(View.VISIBLE);
		} else {
			progressBar1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check covers instances created without a url.
		if (url != null)
			webview.loadUrl(url);
	}
}
