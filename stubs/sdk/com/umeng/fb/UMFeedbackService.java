/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/** Feedback stand-in: shows a plain feedback box on screen and sends nothing. */
public class UMFeedbackService {
	public static void setGoBackButtonVisible() {
	}

	public static void openUmengFeedbackSDK(Context context) {
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(new EditText(context))
				.setNegativeButton("返回", null).show();
	}
}
