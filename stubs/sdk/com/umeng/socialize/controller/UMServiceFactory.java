/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
