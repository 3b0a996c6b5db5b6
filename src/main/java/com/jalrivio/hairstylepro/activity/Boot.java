/*
 * Runs once per launch and does its work in order. It writes the screen size, model, version name
 * and ANDROID_ID into "info" with commit, so they are on disk before TabHostActivity starts. It
 * then adds one to "count3" in "count", opens the tabs and finishes itself.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.jalrivio.hairstylepro.R;

/**
 * 启动界面: records the device facts that the screens read from "info" and counts the launch in
 * "count", then opens the tabs.
 */
public class Boot extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// If the package lookup fails, versonname stays empty and "info" stores "".
		String versonname = "";
		try {
			versonname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getSharedPreferences("info", MODE_PRIVATE).edit()
				.putString("oid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
				.putString("versonname", versonname).putInt("width", dm.widthPixels)
				.putInt("height", dm.heightPixels).putString("m", Build.MODEL).commit();
		SharedPreferences count = getSharedPreferences("count", MODE_PRIVATE);
		// Reads and writes back in one step; on the first launch the missing key reads as 0, so 1
		// is stored.
		count.edit().putInt("count3", count.getInt("count3", 0) + 1).commit();
		startActivity(new Intent(this, TabHostActivity.class));
		// Finishing means back from the tabs leaves the app instead of returning here.
		finish();
	}
}
