/*
 * Stores login state, account details and app flags in the application's default shared
 * preferences through static helpers. The account methods keep the name, login type and remember
 * flag on disk, while the password lives only in a static field and is lost when the process ends.
 * The generic modify methods can write any key, including the public ones, and every write uses
 * commit, which blocks until the data is saved.
 */
package com.dorrerio.project.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrerio.project.application.OwnApplication;

public class Preferences {

	/**
	 * Private keys, used only by the account methods below.
	 */
	private static final String IS_REMENBER_ACOUNT = "is_remenber_acount";
	private static final String IS_THRIDTY_LOGIN = "login_type";

	private static final String USER_NAME = "user_account";
	private static final String USER_PASSWORD = "user_password";

	/**
	 * Public keys are written from outside through the modify methods and read back by the
	 * matching getters.
	 */
	public static final String IS_FIRST_INSTALL = "is_first_install";
	public static final String IS_LOGIN = "is_login";
	public static final String USER_ID = "user_id";
	public static final String IS_HAVING_PLAN = "is_having_plan";
	public static final String WeatherInfo = "weather_info";
	public static final String TOKEN = "token";

	// The password is kept in memory only, never in the preferences file.
	private static String password = "";

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(OwnApplication.getInstance());
	}

	public static void saveAcount(String acount, String password, boolean isThird) {
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USER_NAME, acount);
		// Any password saved under the old key is deleted from disk each time an account is saved.
		editor.remove(USER_PASSWORD);
		Preferences.password = password;
		editor.putBoolean(IS_THRIDTY_LOGIN, isThird);
		// Saving an account always marks it remembered; only clearAccount resets this flag.
		editor.putBoolean(IS_REMENBER_ACOUNT, true);
		editor.commit();
	}

	public static String getAcount() {
		String acount = getPreferences().getString(USER_NAME, "");
		return acount;
	}

	public static String getPassword() {
		// Returns an empty string after a process restart, or before saveAcount runs, because the
		// value is never read from disk.
		return password;
	}

	public static boolean isRemenber() {
		return getPreferences().getBoolean(IS_REMENBER_ACOUNT, false);
	}

	public static boolean isFirstInstall() {
		// Defaults to true, so a fresh install counts as a first install until the flag is written
		// as false.
		return getPreferences().getBoolean(IS_FIRST_INSTALL, true);
	}

	public static boolean isThird() {
		return getPreferences().getBoolean(IS_THRIDTY_LOGIN, false);
	}

	public static void modifyBooleanValueInPreferences(String tag, Boolean value) {
		getPreferences().edit().putBoolean(tag, value).commit();
	}

	public static void modifyStringValueInPreferences(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void modifyIntValueInPreferences(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static boolean getPreferIsHavingPlan() {
		return getPreferences().getBoolean(IS_HAVING_PLAN, false);
	}

	public static boolean getPreferIsLogin() {
		return getPreferences().getBoolean(IS_LOGIN, false);
	}

	public static String getPreferToken() {
		return getPreferences().getString(TOKEN, "");
	}

	public static String getPreferWeatherInfo() {
		return getPreferences().getString(WeatherInfo, "");
	}

	public static String getPreferUserID() {
		// Defaults to the string -1 when no user id has been stored.
		return getPreferences().getString(USER_ID, "-1");
	}

	public static void clearAccount() {
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		// The name and password keys are overwritten with empty strings rather than removed, and
		// the login type flag is left as it was.
		editor.putString(USER_NAME, "");
		editor.putString(USER_PASSWORD, "");
		password = "";
		editor.putBoolean(IS_REMENBER_ACOUNT, false);
		editor.commit();
	}

}
