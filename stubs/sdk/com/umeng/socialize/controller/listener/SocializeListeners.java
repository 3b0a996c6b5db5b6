/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus multiStatus, int statusCode, SocializeEntity entity);
	}
}
