/*
 * Shows one item page in a WebView, loading a URL built from the intent's id, version and
 * device-id extras, and runs a JavaScript snippet in it after every page finishes. The toolbar's
 * left, right, refresh, exit, share and back controls drive the WebView, the share panel or
 * closing the activity. backNum counts navigations made inside the view, and handlerSleep copies
 * it into firstNum three seconds after start. The left button steps back only while backNum is
 * above that floor and otherwise closes the activity.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.share.SocialDemoConfig;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.media.UMImage;

import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak") 
public class TodayTomWeb extends Activity {
	/**
	 * Key passed to UMServiceFactory, so every lookup with this key gets the same share service.
	 */
	private static final String DESCRIPTOR = "android_hairstyle";
	private WebView web = null;
	TodayTomData ttd;
	RelativeLayout left, right, refresh, exit, share;
	Context context = this;
	/**
	 * backNum goes up for each counted load or forward step and down for each back step; firstNum
	 * is the floor set by handlerSleep.
	 */
	private int backNum = 0, firstNum = 0;
	ProgressBar loading;
	/**
	 * Script run on each finished page; filled in onCreate before any page can finish.
	 */
	private String js_value = null;
	String url;

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todaytomweb);
		PublicActivity.activityList.add(this); 
		
		Intent intent = this.getIntent();
		String numbid = intent.getStringExtra("numbid");
		String title = intent.getStringExtra("title");
		String versonname = intent.getStringExtra("versonname");
		String androidId = intent.getStringExtra("androidId");
		ttd = (TodayTomData) intent.getSerializableExtra("TodayTomData");
		
		MobclickAgent.updateOnlineConfig(this);
	    // The online config value "js_value" is used when present; when it is null or empty, the
	    // built-in snippet below is used.
	    js_value = MobclickAgent.getConfigParams(this, "js_value");
	    if (js_value == null || "".equals(js_value)) 
	    {
	    	// Removes some page elements when they exist, hides another, and strips fixed phrases
	    	// from the document title and the info block.
	    	js_value = "var removead=document.getElementById('J_smartFrame');if(removead)removead.parentNode.removeChild(removead);document.getElementById(\"smartAd\").style.visibility=\"hidden\";document.title=document.title.replace(/折800|【天天特价】|一家网/g,'');var tb_title1=document.querySelector(\".d-info\").innerHTML;document.querySelector(\".d-info\").innerHTML=tb_title1.replace(/折800|【天天特价】|一家网/g,'');document.getElementById('J_NoArea').innerHTML='<span>宝贝已抢光</span>';var removetm=document.getElementById('-banner');if(removetm)removetm.parentNode.removeChild(removetm);";
	       
	    } 
		tv_title = (TextView) findViewById(R.id.textView);
		// The "title" extra must be present. A 20-character title shows its first 12 characters
		// plus "…", and a title of exactly 12 characters also gets "…".
		if (title.length() >= 12) {
			tv_title.setText(title.substring(0, 12) + "…");
		} else {
			tv_title.setText(title);
		}
		web = (WebView) findViewById(R.id.webView);
		back = (ImageView) findViewById(R.id.webview_back);
		loading = (ProgressBar) findViewById(R.id.web_progressBar);
		left = (RelativeLayout) findViewById(R.id.left);
		right = (RelativeLayout) findViewById(R.id.right);
		refresh = (RelativeLayout) findViewById(R.id.refresh);
		exit = (RelativeLayout) findViewById(R.id.exit);
		share = (RelativeLayout) findViewById(R.id.share);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web.setDrawingCacheEnabled(true);
		 // The app_channel parameter is sent empty; the three extras are joined in unescaped.
		 url = "http://cloud.hairapp.example/goto/item.php?app_id=APP_ID&sche=zuimeifaxing_android_APP_ID&app_oid="+androidId+"&app_version="+versonname+"&app_channel=&id="+numbid;
		try {
			web.loadUrl(url);
		} catch (Exception e) {
		}
		// After three seconds a message goes to handlerSleep, so navigations counted in that time
		// become the floor the left button will not go below.
		new Thread(new Runnable() {// 使用线程睡觉来计数
					public void run() {
						try {
							Thread.sleep(3000);
							handlerSleep.sendMessage(handlerSleep
									.obtainMessage(100, 1));
						} catch (Exception e) {
						}

					}
				}).start();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				// Runs for every page that finishes, including pages reached through links, so the
				// snippet is applied to each of them.
				web.loadUrl("javascript:" + js_value);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose scheme is not http or https go to another app through ACTION_VIEW
				// and this activity closes. If no app can take the link, the exception is
				// swallowed and the page stays.
				Uri uri = Uri.parse(url);
				if (!uri.getScheme().equals("http")
						&& !uri.getScheme().equals("https")) {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(it);
						finish();
					} catch (Exception e) {
					}
				} else {
					// http(s) links are loaded here and counted, unless they contain "tel:"
					// anywhere, in which case nothing happens. Returning true stops the WebView's
					// own handling, so only this code loads the page.
					if (url.indexOf("tel:") < 0) {
						backNum++;
						view.loadUrl(url);
					}
				}
				return true;
			}
		});
		web.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Downloads are passed to whatever app handles the URL; nothing is saved here.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		

		// 左
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: the start page redirects once in the first three seconds (floor 1),
				// then two links are followed (backNum 3). Two presses go back, and the third
				// press closes the activity.
				if (firstNum < backNum) {
					web.goBack();
					backNum--;

				} else {
					// The toast is still shown after finish, because the application context
					// outlives this screen.
					finish();
					Toast.makeText(TodayTomWeb.this, "不能再往后了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		

		// 退出
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The analytics event is recorded before the activity closes.
				MobclickAgent.onEvent(context, "dianshang_exit", "dianshang_exit");
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
		
		
		

		// 分享
		final SHARE_MEDIA testMedia = SHARE_MEDIA.SINA;
		final UMSocialService controller = UMServiceFactory
				.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
		// Share text is the page title followed by a fixed address; the share image is built from
		// the item page URL.
		String shareContent = "来自最美发型："+title+"http://www.hairshow.example/";
		controller.setShareContent(shareContent);

		UMImage shareImage = new UMImage(this, url);
		controller.setShareImage(shareImage);

		SocializeConfig config = SocialDemoConfig.getSocialConfig(this);
		// Adds a follow target for the SINA media to the shared config, with an id given as a
		// literal.
		config.addFollow(testMedia, "1234567890");
		
		config.setOauthDialogFollowListener(new MulStatusListener() {

			@Override
			public void onStart() {
				Log.d("TestData", "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int stCode,
					SocializeEntity entity) {
				// Only status 200 logs each followed id with its own status code.
				if (stCode == 200) {
					Map<String, Integer> successFids = multiStatus
							.getAllChildren();
					Set<String> fids = successFids.keySet();
					for (String fid : fids) {
						Log.d("TestData",
								fid + "    " + successFids.get(fid));
					}
				}
			}
		});
		controller.setConfig(config);

		final Handler handler = new Handler();
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share button is disabled for one second so repeated taps cannot open the
				// panel twice.
				share.setClickable(false);
				controller.openShare(TodayTomWeb.this, false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						share.setClickable(true);
					}
				}, 1000);

			}
		});

		// 右
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (web.canGoForward()) {
					web.goForward();
					// Keeps the counter in step, so a later back press can undo this forward step.
					backNum++;
				} else {
					Toast.makeText(TodayTomWeb.this, "不能再往前了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 刷新
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reload does not change backNum, because the history depth stays the same.
				web.reload();
			}
		});
		
		// 返回
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(context, "dianshang_back", "dianshang_back");
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
		

	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and firstNum is written
	 * on the same thread as the click handlers.
	 */
	Handler handlerSleep = new Handler() {
		public void handleMessage(Message msg) {
			firstNum = backNum;
		};
	};

	private TextView tv_title;
	private ImageView back;
	

	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics session covers the time this screen is visible.
		MobclickAgent.onResume(context);
	}
 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

}
