/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.analytics;

import android.content.Context;

/** Analytics stand-in: records nothing; online config has no values. */
public class MobclickAgent {
	public static void onEvent(Context context, String event, String label) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
