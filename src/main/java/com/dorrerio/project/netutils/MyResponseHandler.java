package com.dorrerio.project.netutils;

import com.dorrerio.acm.rest.ApiStatus;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reads the server's reply {"status":int,"message":String,"data":...}: status 200 goes to
 * onSuccess(data, message), any other status to onErrorResponse(status, message), and a network
 * error, an HTTP error or a body that is not such a reply to onFailure(httpStatus). A dialog, when
 * given, shows while the request runs.
 */
public abstract class MyResponseHandler extends AsyncHttpResponseHandler {

	private ShowDialogInterface dialog;
	private String message;

	/**
	 * Without a dialog, onStart and onFinish do nothing.
	 */
	public MyResponseHandler() {
	}

	public MyResponseHandler(ShowDialogInterface dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	public abstract void onSuccess(JsonElement data, String message);

	public abstract void onFailure(int code);

	public abstract void onErrorResponse(int code, String errorMessage);

	@Override
	public void onStart() {
		if (dialog != null) {
			dialog.showDialog(message);
		}
	}

	/**
	 * onFinish runs after success and after failure, so the dialog hides either way.
	 */
	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.hideDialog();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JsonObject reply;
		int status;
		try {
			// A null body, non-JSON, a non-object or a missing status all reach onFailure with the
			// HTTP code, typically 200.
			reply = new JsonParser().parse(new String(responseBody, "UTF-8")).getAsJsonObject();
			status = reply.get("status").getAsInt();
		} catch (Exception e) {
			onFailure(statusCode);
			return;
		}
		JsonElement message = reply.get("message");
		// A missing message and a JSON null message both give null.
		String text = message == null || message.isJsonNull() ? null : message.getAsString();
		if (status == ApiStatus.STATUS_OK) {
			// data is Java null when the key is missing, and JsonNull when it is "data":null.
			onSuccess(reply.get("data"), text);
		} else {
			onErrorResponse(status, text);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode);
	}
}
