// Stand-in for the Umeng analytics SDK: no statistics are collected or sent, so every call is a
// no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
