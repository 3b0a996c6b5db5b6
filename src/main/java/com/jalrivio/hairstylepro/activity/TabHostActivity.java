/*
 * Hosts the main screen as a TabActivity with four tabs, each running its own activity from an
 * Intent. Tabs are switched by a RadioGroup and not by the TabHost's own indicators. Each switch
 * logs a MobclickAgent event and records an offset in startLeft, counted in quarters of the stored
 * screen width.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.jalrivio.hairstylepro.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 * 
 * */
public class TabHostActivity extends TabActivity {

	private static final String INFO = "info";
	RadioGroup radioGroup;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	Context context = TabHostActivity.this;
	RelativeLayout bottom_layout;
	int width;
	int startLeft;
	ImageView img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		bottom_layout = (RelativeLayout) findViewById(R.id.layout_bottom);

		SharedPreferences sharedata = getApplicationContext()
				.getSharedPreferences(INFO, MODE_PRIVATE);
		// One quarter of the stored screen width, one quarter per tab; for example 720 gives 180,
		// and it is 0 if no width was saved.
		width = sharedata.getInt("width", 0) / 4;

		tabHost = this.getTabHost();
		// These tags must match the ones passed to setCurrentTabByTag in the radio listener.
		tabHost.addTab(tabHost.newTabSpec("look").setIndicator("look")
				.setContent(new Intent(this, MainActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("trends").setIndicator("trends")
				.setContent(new Intent(this, Trend.class)));

		tabHost.addTab(tabHost.newTabSpec("barber").setIndicator("barber")
				.setContent(new Intent(this, ZhuanTi.class)));

		tabHost.addTab(tabHost.newTabSpec("about").setIndicator("about")
				.setContent(new Intent(this, About.class)));

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);

	}

	/**
	 * Maps the checked radio id to a tab tag and an offset; with a width of 180, startLeft becomes
	 * 0, 180, 540 and 720 for the four buttons.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// An id not listed here leaves the current tab and startLeft unchanged.
			switch (checkedId) {

			case R.id.radio_look:
				MobclickAgent.onEvent(context,"look","look");
				tabHost.setCurrentTabByTag("look");
				startLeft = 0;
				break;
				
			case R.id.radio_trends:
				MobclickAgent.onEvent(context,"trends","trends");
				tabHost.setCurrentTabByTag("trends");
				startLeft = width;
				break;
				
			case R.id.radio_barber:
				MobclickAgent.onEvent(context,"zhuanti","zhuanti");
				tabHost.setCurrentTabByTag("barber");
				startLeft = width * 3;
				break;
				
			case R.id.radio_about:
				MobclickAgent.onEvent(context,"me","me");
				tabHost.setCurrentTabByTag("about");
				startLeft = width * 4;
				break;
			}			
		}
	};

	@Override
	public void onResume() {
		// Session timing starts here and stops in onPause.
		MobclickAgent.onResume(context); // 统计时长
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context); // 统计时长
	}
}
