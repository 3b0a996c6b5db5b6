/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/** Share settings; the stand-in follows no account, so it keeps nothing. */
public class SocializeConfig {
	public void addFollow(SHARE_MEDIA media, String uid) {
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}
}
