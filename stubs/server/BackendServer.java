package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend stand-in for the app's own REST server, which cannot be had: a small HTTP server on the
 * loopback interface (JDK com.sun.net.httpserver) that answers every path the app calls, whatever
 * host the app's URL named. Run it with {@code main} (port argument, default 8080) or in-process
 * with {@code start(port)} / {@code stop()}; port 0 picks a free port ({@link #getPort()}).
 */
public class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private HttpServer http;
	private ExecutorService executor;
	private Api api;

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[server] listening on http://127.0.0.1:" + server.getPort());
	}

	public synchronized BackendServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		api = new Api("http://127.0.0.1:" + http.getAddress().getPort(), loadSeed());
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
		return this;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The last verification code sent to the phone (the server sends no SMS; it logs the code). */
	public String lastCode(String phone) {
		synchronized (api) {
			return api.lastCode(phone);
		}
	}

	/** The bought tickets the app has reported, as JSON (the app never reads them back). */
	public String tickets() {
		synchronized (api) {
			return GSON.toJson(api.tickets);
		}
	}

	private static JsonObject loadSeed() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/seed.json"));
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(in, Api.UTF8)).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Api.Out out;
		try {
			Api.Req r = new Api.Req();
			r.method = exchange.getRequestMethod();
			r.path = exchange.getRequestURI().getPath();
			r.token = exchange.getRequestHeaders().getFirst("token");
			parseForm(exchange.getRequestURI().getRawQuery(), r.params);
			byte[] body = Api.readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, Api.UTF8), r.params);
			} else if (type != null && type.startsWith("multipart/form-data")) {
				r.multipart = new Multipart(type, body);
				r.params.putAll(r.multipart.fields);
			}
			synchronized (api) {
				out = api.handle(r);
			}
			if (out == null) {
				out = new Api.Out(404, "text/plain", "not found".getBytes(Api.UTF8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new Api.Out(500, "text/plain", String.valueOf(e).getBytes(Api.UTF8));
		}
		exchange.getResponseHeaders().set("Content-Type", out.type);
		exchange.sendResponseHeaders(out.http, out.body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out.body);
		os.close();
	}

	private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}
