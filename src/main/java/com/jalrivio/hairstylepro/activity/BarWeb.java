/*
 * Loads a map page for the "shopaddress" extra in a JavaScript-enabled WebView and keeps followed
 * links inside that view. A menu item finishes every activity registered in
 * PublicActivity.activityList.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.util.PublicActivity;

import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")
public class BarWeb extends Activity {
	private WebView web;
	private ImageView back;
	String shopaddress;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fawu);

		PublicActivity.activityList.add(BarWeb.this);
		Intent i=this.getIntent();
		// A missing extra is null, so encode throws and the empty catch skips loading any page.
		shopaddress=i.getStringExtra("shopaddress");
		web = (WebView) this.findViewById(R.id.webView);
		back=(ImageView)this.findViewById(R.id.webview_back1);
		web.getSettings().setJavaScriptEnabled(true);
		web.setDrawingCacheEnabled(true);

		try {
			// Form-encodes the address as UTF-8, e.g. "a b" becomes "a+b" and non-ASCII characters
			// become %XX bytes.
			String address=URLEncoder.encode(shopaddress, "utf-8");
			web.loadUrl("http://maps.api.example/faxing/json.php?action=map_address&address="+address);
		} catch (Exception e) {
		}

		// Returning true stops the WebView's own handling. URLs without "tel:" are reloaded into
		// this view, and those with it are neither loaded nor passed on.
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}

				return true;

			}


		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Group 1, item id 1, order 1; onOptionsItemSelected matches the id.
		menu.add(1, 1, 1, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Finishes each non-null registered activity and calls restartPackage on every pass.
			for (int j = 0; j < PublicActivity.activityList.size(); j++) {
                if (null != PublicActivity.activityList.get(j)) {
                    PublicActivity.activityList.get(j).finish();
                    /* 重启并结束该app*/
                    ActivityManager mActivityManager = (ActivityManager)BarWeb.this.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.restartPackage(getPackageName());
                }}

			break;
		}

		// Also passed to the superclass after the exit loop.
		return super.onOptionsItemSelected(item);
	}
}
