/*
 * Keeps one static, publicly mutable list of Activity objects that any caller can read or change.
 */
package com.jalrivio.hairstylepro.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicActivity {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
