/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Update stand-in: every check answers, on the main thread, that there is no update (status 1). */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setOnDownloadListener(UmengDownloadListener downloadListener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
