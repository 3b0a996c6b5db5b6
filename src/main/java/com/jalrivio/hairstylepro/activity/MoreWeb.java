/*
 * Shows one fixed page in a WebView with JavaScript on. The page's client shows the progress bar
 * when each page starts and hides it when it finishes. The back image and the back key both finish
 * with the same slide animation. On create the activity registers itself in
 * PublicActivity.activityList.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.util.PublicActivity;

/**
 * 更多应用: the app's recommended-apps page.
 */
public class MoreWeb extends Activity {
	private WebView web;
	private ImageView back;
	/**
	 * Left package-visible and read by the client callbacks below.
	 */
	ProgressBar loading;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		PublicActivity.activityList.add(this);

		web = (WebView) findViewById(R.id.webView);
		back = (ImageView) findViewById(R.id.webview_back);
		loading = (ProgressBar) findViewById(R.id.moreweb_progressBar);
		web.getSettings().setJavaScriptEnabled(true);
		// Setting a client keeps followed links inside this WebView and drives the spinner.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		web.loadUrl("http://api.hairstyle.example/faxing/web/more.php?platform=android");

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
		// Back always closes the screen; it never steps back through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
