/*
 * Display helpers for server timestamps and for the fade that loaded pictures use.
 */
package com.jalrivio.hairstylepro.util;

import android.annotation.SuppressLint;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	/**
	 * Formats a time in seconds since 1970, as the server sends it, for display.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String seconds) {
		// Seconds become milliseconds for Date, so "60" gives 60000 ms; formatting uses the
		// default time zone, and a non-numeric string throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long
				.parseLong(seconds) * 1000));
	}

	/**
	 * The fade-in that a freshly loaded picture shows with.
	 */
	public static Animation getanimation() {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		return animation;
	}
}
