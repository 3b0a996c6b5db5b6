/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/** Share stand-in: openShare shows the share text plainly on screen and posts nothing. */
public class UMSocialService {
	private String content;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
	}

	public void setConfig(SocializeConfig config) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
		new AlertDialog.Builder(activity).setTitle("分享").setMessage(content)
				.setNegativeButton("取消", null).show();
	}
}
