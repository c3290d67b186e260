package com.dorrerio.project.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrerio.project.application.OwnApplication;

import java.net.URI;

/**
 * The one server every request goes to. The URLs in the code name several hosts, http and https;
 * whatever host a URL names, its path and query are sent to this server instead.
 */
public class ServerPreferences {

	public static final String SERVER = "server_url";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(OwnApplication.getInstance());
	}

	public static String getPreferServer() {
		return getPreferences().getString(SERVER, DEFAULT_SERVER);
	}

	public static void setPreferServer(String server) {
		// commit writes before returning, so the next request already uses the new server.
		getPreferences().edit().putString(SERVER, server).commit();
	}

	/**
	 * "https://api.example/acm/rest/api/x?page=1" becomes "http://127.0.0.1:8080/acm/rest/api/x?page=1".
	 */
	public static String toServer(String url) {
		URI uri = URI.create(url);
		String server = getPreferServer();
		// A trailing slash would double up with the path's leading one.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// Raw path and query keep percent-escapes as given; scheme, host, port and fragment of url
		// are dropped. A malformed url throws IllegalArgumentException.
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}
}
