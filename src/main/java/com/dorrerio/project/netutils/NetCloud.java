package com.dorrerio.project.netutils;

import android.content.Context;

import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.User;
import com.dorrerio.project.utils.ServerPreferences;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.net.URI;
import java.util.Map;

/**
 * The app's one HTTP client. Every request it sends goes to the server of
 * {@link ServerPreferences}, with the headers set here.
 */
public enum NetCloud {
	/**
	 * The enum's one constant makes this a process-wide singleton, so headers added here go with
	 * every later request from any screen.
	 */
	INSTANCE;

	public final AsyncHttpClient httpClient = new AsyncHttpClient() {
		// Runs for every get and post before it is sent and points the URL at the preferred
		// server. The cast holds for the HttpGet and HttpPost requests this client builds.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType,
				ResponseHandlerInterface responseHandler, Context context) {
			((HttpRequestBase) uriRequest).setURI(URI.create(ServerPreferences
					.toServer(uriRequest.getURI().toString())));
			return super.sendRequest(client, httpContext, uriRequest, contentType,
					responseHandler, context);
		}
	};

	/**
	 * Client headers stay until removed, so one call covers all later requests.
	 */
	public void addNormalHeader() {
		httpClient.addHeader("version", "1.0");
	}

	/**
	 * Sends the current user's token; without a user (logged out) the header is dropped.
	 */
	public void addToken() {
		// Call again after login or logout; the header does not follow the user on its own.
		User user = OwnApplication.getInstance().getCurrentUser();
		if (user == null || user.getToken() == null) {
			httpClient.removeHeader("token");
		} else {
			httpClient.addHeader("token", user.getToken());
		}
	}

	public void get(String url, MyResponseHandler handler) {
		httpClient.get(url, orIgnore(handler));
	}

	public void get(String url, Map<String, String> params, MyResponseHandler handler) {
		httpClient.get(url, new RequestParams(params), orIgnore(handler));
	}

	public void post(String url, Map<String, String> params, MyResponseHandler handler) {
		httpClient.post(url, new RequestParams(params), orIgnore(handler));
	}

	/**
	 * Callers that do not care about the reply pass null.
	 */
	private MyResponseHandler orIgnore(MyResponseHandler handler) {
		if (handler != null) {
			return handler;
		}
		// The library needs a handler object, so a null handler becomes one that ignores every
		// callback.
		return new MyResponseHandler() {
			@Override
			public void onSuccess(JsonElement data, String message) {
			}

			@Override
			public void onFailure(int code) {
			}

			@Override
			public void onErrorResponse(int code, String errorMessage) {
			}
		};
	}
}
