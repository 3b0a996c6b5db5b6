/*
 * Gives each caller a new default SocializeConfig, so no settings are shared between callers.
 */
package com.jalrivio.hairstylepro.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;

public class SocialDemoConfig {
	/**
	 * The share settings that each share screen starts from.
	 */
	public static SocializeConfig getSocialConfig(Context context) {
		return new SocializeConfig();
	}
}
