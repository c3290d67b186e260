package com.dorrerio.project.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.dorrerio.project.models.User;
import com.dorrerio.project.utils.ServerPreferences;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests through NetCloud reach a local server on the configured address, and MyResponseHandler
 * turns each kind of reply into the right callback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCloudTest {

	private HttpServer server;
	/** What the server saw of the last request: method, path, query, version, token, body. */
	private volatile String[] seen;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				// Written on the server's own thread and read on the test thread, hence the
				// volatile field.
				seen = new String[] { exchange.getRequestMethod(), path,
						exchange.getRequestURI().getRawQuery(),
						exchange.getRequestHeaders().getFirst("version"),
						exchange.getRequestHeaders().getFirst("token"),
						read(exchange.getRequestBody()) };
				int code = 200;
				// Every path gets this success envelope unless its last segment picks one of the
				// replies below.
				String body = "{\"status\":200,\"message\":\"收藏成功\",\"data\":{\"id\":7}}";
				if (path.endsWith("/error")) {
					body = "{\"status\":202,\"message\":\"验证码错误\",\"data\":null}";
				} else if (path.endsWith("/broken")) {
					// Status 200 but not JSON: the handler must report it as failure:200, not as
					// an error reply.
					body = "<html>busy</html>";
				} else if (path.endsWith("/down")) {
					code = 500;
				}
				byte[] bytes = body.getBytes("UTF-8");
				// Length is in UTF-8 bytes, not chars; each Chinese character here takes 3 bytes.
				exchange.sendResponseHeaders(code, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		// Every request is sent to this server whatever host its URL names, as the first test
		// checks.
		ServerPreferences.setPreferServer("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Resets the logged-in user so the next test starts without a token.
		OwnApplication.getInstance().setUser(null);
	}

	@Test
	public void requestsForAnyHostReachTheConfiguredServerWithHeaders() {
		User user = new User();
		user.setToken("tok-1");
		OwnApplication.getInstance().setUser(user);
		NetCloud.INSTANCE.addNormalHeader();
		run(new Runnable() {
			public void run() {
				NetCloud.INSTANCE.get("https://api.example/acm/rest/api/profile/messages/aboutMe",
						ParametersUtils.paramaterPage(2), recorder(null));
			}
		});
		assertEquals("GET", seen[0]);
		assertEquals("/acm/rest/api/profile/messages/aboutMe", seen[1]);
		assertEquals("page=2", seen[2]);
		assertEquals("1.0", seen[3]);
		assertEquals("tok-1", seen[4]);

		// Logging out drops the token; a POST sends its parameters as a form.
		OwnApplication.getInstance().setUser(null);
		run(new Runnable() {
			public void run() {
				NetCloud.INSTANCE.post("http://app.service.example/acm/rest/api/security/resetPassword/",
						ParametersUtils.paramaterRegisterCode("13000000000"), recorder(null));
			}
		});
		assertEquals("POST", seen[0]);
		assertEquals("/acm/rest/api/security/resetPassword/", seen[1]);
		assertNull(seen[4]);
		assertEquals("phone=13000000000", seen[5]);
	}

	@Test
	public void repliesGoToTheirCallbacks() throws Exception {
		assertEquals("[show:加载中, success:{\"id\":7}:收藏成功, hide]",
				call("http://api.example/acm/rest/api/content/ok", true).toString());
		assertEquals("[error:202:验证码错误]", call("http://api.example/x/error", false).toString());
		assertEquals("[failure:200]", call("http://api.example/x/broken", false).toString());
		assertEquals("[failure:500]", call("http://api.example/x/down", false).toString());

		// Opening and closing a socket yields a port nobody listens on, so the request gets no
		// HTTP reply and the failure code is 0.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ServerPreferences.setPreferServer("http://127.0.0.1:" + closed.getLocalPort());
		assertEquals("[failure:0]", call("http://api.example/x/ok", false).toString());
	}

	private final List<String> events = new ArrayList<String>();
	private boolean finished;

	private List<String> call(final String url, final boolean withDialog) {
		// Events are shared between calls, so each call starts empty and returns a copy.
		events.clear();
		run(new Runnable() {
			public void run() {
				NetCloud.INSTANCE.get(url, recorder(withDialog ? new ShowDialogInterface() {
					public void showDialog(String msg) {
						events.add("show:" + msg);
					}

					public void hideDialog() {
						events.add("hide");
					}
				} : null));
			}
		});
		return new ArrayList<String>(events);
	}

	private MyResponseHandler recorder(ShowDialogInterface dialog) {
		return new MyResponseHandler(dialog, "加载中") {
			@Override
			public void onSuccess(JsonElement data, String message) {
				events.add("success:" + data + ":" + message);
			}

			@Override
			public void onFailure(int code) {
				events.add("failure:" + code);
			}

			@Override
			public void onErrorResponse(int code, String errorMessage) {
				events.add("error:" + code + ":" + errorMessage);
			}

			@Override
			public void onFinish() {
				// The base onFinish runs first; only after it is the request counted as finished,
				// so run() returns after any dialog is hidden.
				super.onFinish();
				finished = true;
			}
		};
	}

	/** Starts a request and runs the main looper until its handler has finished. */
	private void run(Runnable request) {
		finished = false;
		request.run();
		// Gives up after 20 seconds; the assert below then fails instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!finished && System.currentTimeMillis() < end) {
			// Callbacks are posted to the main looper, which Robolectric only runs when idled.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertEquals("request finished", true, finished);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		return out.toString("UTF-8");
	}
}
