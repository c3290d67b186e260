/*
 * Uploads text fields and files as one UTF-8 multipart POST in the background while a horizontal
 * progress dialog shows the percentage sent, then hands the server's reply to an optional
 * callback. onPreExecute builds the dialog on the UI thread. doInBackground assembles the body and
 * wraps it so that each transferred byte count becomes a percentage. uploadFile then sends it with
 * version and token headers. Progress values and the final FeedBack reach the UI thread through
 * onProgressUpdate and onPostExecute, which drive both the dialog and the callback. Every outcome,
 * including HTTP errors and exceptions, comes back as a FeedBack, so callers never see a thrown
 * error.
 */
package com.dorrerio.project.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.utils.ServerPreferences;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Inputs come through the constructor rather than through execute arguments, and progress is
 * published as whole percentages.
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, FeedBack> {

	private Context context;
	private String url;
	private Map<String, String> paramMap;
	/**
	 * Maps a form field name to a file; all keys starting with "image" are sent under the single
	 * part name "image".
	 */
	private Map<String, File> files;

	private ProgressDialog progressDialog;
	/**
	 * Byte length of the built multipart body. It is set in doInBackground before sending starts
	 * and is the denominator for the progress percentage.
	 */
	private long totalSize;

	public UploadUtilsAsync(Context context, String url,
			Map<String, String> paramMap, Map<String, File> files) {
		super();
		this.context = context;
		this.url = url;
		this.paramMap = paramMap;
		this.files = files;
	}

	@Override
	protected void onPreExecute() {
		String title = "文件上传中...";
		// paramMap and files must be non-null. An empty files map means a fields-only upload, so
		// the title switches to the data text.
		if (files.size() == 0) {
			title = "上传数据中...";
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Cancelling only dismisses the dialog on back press; nothing here cancels the task
		// itself.
		progressDialog.setCancelable(true);
		progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected FeedBack doInBackground(String... params) {

		MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();

		mpEntity.setCharset(Charset.forName("UTF-8"));// 设置请求的编码格式
		mpEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);// 设置浏览器兼容模式
		for (Map.Entry<String, String> entity : paramMap.entrySet()) {
			mpEntity.addTextBody(entity.getKey(), entity.getValue(), ContentType
					.create("text/plain", Charset.forName("UTF-8")));
		}
		for (Map.Entry<String, File> entity : files.entrySet()) {
			String key = entity.getKey();
			// For example, keys "image1" and "image2" both become parts named "image", while
			// "avatar" keeps its own key.
			if(key.startsWith("image")){
				mpEntity.addBinaryBody("image", entity.getValue());
			}else{
				mpEntity.addBinaryBody(key, entity.getValue());
			}
		}

		final HttpEntity yourEntity = mpEntity.build();
		// The length is measured before wrapping so the listener can divide by it; for example,
		// 2,000 of 8,000 bytes sent publishes 25.
		totalSize = yourEntity.getContentLength();

		// 在Entity中传入回调，这个回调用于返回上传进度
		ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(
				yourEntity, new ProgressOutHttpEntity.ProgressListener() {
					@Override
					public void transferred(long transferedBytes) {
						// Multiplying before dividing in long arithmetic keeps small fractions
						// from truncating to zero. This runs on the background thread, and
						// publishProgress forwards the value to onProgressUpdate on the UI thread.
						publishProgress((int) (100 * transferedBytes
								/ totalSize));
					}
				});

		return uploadFile(url, progressHttpEntity);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// 更新UI
		Log.i("info", "values:" + values[0]);
		// values[0] is the latest percentage, 0 to 100, which matches the dialog's default maximum
		// of 100.
		progressDialog.setProgress(values[0]);

		if (uploadCallBack != null) {
			uploadCallBack.OnProgress(values[0]);
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(FeedBack result) {
		try {
			// The dialog may already be gone, for example cancelled by the user, so any exception
			// from dismissing is swallowed and the callback below still runs.
			progressDialog.dismiss();
		} catch (Exception e) {
		}

		if (uploadCallBack != null) {
			// Receives every result, including the failure FeedBacks built in uploadFile, so the
			// receiver has to inspect the message itself.
			uploadCallBack.OnSuccess(result);
		}

		super.onPostExecute(result);
	}

	/**
	 * Sends the entity to the server address derived from url and maps the reply. A 200 status is
	 * parsed from JSON into a FeedBack; a 413, any other status or an exception yields a new
	 * FeedBack holding only a message. Blocks the calling thread until the response or the
	 * failure.
	 */
	public FeedBack uploadFile(String url, ProgressOutHttpEntity entity) {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		// A 10,000 ms connect timeout; exceeding it ends in the ConnectTimeoutException branch
		// below.
		httpClient.getParams().setParameter("http.connection.timeout", 10000);

		HttpPost httpPost = new HttpPost(ServerPreferences.toServer(url));
		httpPost.addHeader("version", "1.0");
		// Needs a logged-in current user, because the token is read at send time.
		httpPost.addHeader("token", OwnApplication.getInstance().getCurrentUser()
				.getToken());
		// 设置传递参数
		httpPost.setEntity(entity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			// Only exactly 200 counts as success; other 2xx codes fall through to the generic
			// failure branch.
			if (response.getStatusLine().getStatusCode() == 200) {
				String jsonString = EntityUtils.toString(response.getEntity());
				Log.i("info", jsonString);
				FeedBack feedBack = new Gson().fromJson(jsonString,
						FeedBack.class);
				return feedBack;
			} else if (response.getStatusLine().getStatusCode() == 413) {
				// The 413 body is read and logged only; its content does not reach the FeedBack.
				String jsonString = EntityUtils.toString(response.getEntity());
				Log.i("info", jsonString);
				FeedBack feedBack = new FeedBack();
				feedBack.setMessage("上传附件过大=_=!");
				return feedBack;

			} else {
				FeedBack feedBack = new FeedBack();
				feedBack.setMessage("操作失败");
				return feedBack;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			FeedBack feedBack = new FeedBack();
			feedBack.setMessage("操作失败");
			return feedBack;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			FeedBack feedBack = new FeedBack();
			feedBack.setMessage("操作失败");
			return feedBack;
		} catch (Exception e) {
			e.printStackTrace();
			FeedBack feedBack = new FeedBack();
			feedBack.setMessage("操作失败");
			return feedBack;
		} finally {
			// 关闭连接
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				// A fresh client is created for each call, so its connection manager is shut down
				// here on every path.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	// 定义上传进度接口
	public interface UploadCallBack {
		/**
		 * onPostExecute calls this with every result, whether the upload succeeded or failed.
		 */
		void OnSuccess(FeedBack feedBack);

		void OnError(FeedBack feedBack);

		/**
		 * Receives the 0 to 100 percentage widened to long.
		 */
		void OnProgress(long progress);
	}

	/**
	 * An optional listener; set it before execute, because progress and results go unreported
	 * while it is null.
	 */
	private UploadCallBack uploadCallBack;

	public UploadCallBack getUploadCallBack() {
		return uploadCallBack;
	}

	public void setUploadCallBack(UploadCallBack uploadCallBack) {
		this.uploadCallBack = uploadCallBack;
	}
}
