/*
 * About screen: picks layout us or us2 from the saved screen size and model, shows the saved
 * version name, and closes with a slide-out animation when the back icon or the back key is
 * pressed.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;

public class Us extends Activity {
	ImageView back;
	TextView versonname;
	SharedPreferences info;
	private static final String INFO = "info";
	ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = this.getSharedPreferences(INFO, Context.MODE_PRIVATE);
		String m = info.getString("m", "");
		// Same rule as Trend: us2 when the width is above 480, the height is above 800, and m is
		// "MI" or does not begin with "M". Otherwise us.
		if (m.equals("MI")) {
			if (info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800) {
				setContentView(R.layout.us2);
			}else {
				setContentView(R.layout.us);
			}

		}else {
			if (info.getInt("width", 0) > 480
					&& info.getInt("height", 0) > 800){
				if (info.getString("m", "").substring(0, 1).equals("M")) {
					setContentView(R.layout.us);
				}else {
					setContentView(R.layout.us2);
				}
				
			}else {
				setContentView(R.layout.us);
			}
		}
		info = this.getSharedPreferences(INFO, Context.MODE_PRIVATE);
		// "v 2.3" is used when no version is saved, and the text shown is then "V  v 2.3".
		String verson = info.getString("versonname", "v 2.3");
		back = (ImageView) findViewById(R.id.us_back);
		versonname = (TextView) findViewById(R.id.tv_versonname);
		versonname.setText("V  " + verson);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back itself, so the closing uses the same animation as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
