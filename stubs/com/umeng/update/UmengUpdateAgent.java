// Stand-in for the Umeng update SDK: there is no update server, so an update check finds no
// update and shows nothing; a manual check answers "no update" to the listener that is set.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/**
	 * Ignored here; Umeng's agent would then check for updates only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(UpdateStatus.No, null);
		}
	}
}
