/*
 * Shows the web page passed in the intent's "url" extra, with its "title" extra in the header bar.
 * It adds toolbar buttons for back, forward, reload, close and share. Link clicks stay inside the
 * WebView and are counted in backNum. handlerSleep copies backNum into firstNum three seconds
 * after start, and that count marks the start depth where the back button closes the activity
 * instead of stepping back. After each page finishes loading, a JavaScript snippet removes or
 * rewrites some page elements. The share panel is built from the title, and analytics events
 * record resume, pause and the close buttons.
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
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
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
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class ZhuanTiWeb extends Activity {

	private WebView web = null;
	/**
	 * Script injected after every finished page; it removes elements with certain ids, empties a
	 * banner and strips some words from the title and a details block.
	 */
	private String js_value = null;
	/**
	 * Counts in-view navigations: link loads and forward steps add one, and back steps subtract
	 * one.
	 */
	private int backNum = 0;
	/**
	 * The value of backNum captured three seconds after start, used as the lowest depth the back
	 * button will step to.
	 */
	private int firstNum = 0;
	RelativeLayout right, left, refresh, exit, share;
	private ImageView back;
	private static final String DESCRIPTOR = "android_hairstyle";
	ProgressBar loading;
	Context context=this;
	String url;
	private TextView tv_title;

	Handler handlerSleep = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Navigations routed through shouldOverrideUrlLoading in the first three seconds are
			// folded into the start depth, so back will not step into them.
			firstNum = backNum;
		}

	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zhuantiweb);
		
		PublicActivity.activityList.add(this);
		
		Intent intent = this.getIntent();
		// This local url shadows the field of the same name, which stays null.
		String url = intent.getStringExtra("url");
		String title=intent.getStringExtra("title");
		

		web = (WebView) findViewById(R.id.zhuanti_webView);
		tv_title=(TextView) findViewById(R.id.zhuanti_textView);
		back=(ImageView) findViewById(R.id.webview_zhuanti_back);
		loading = (ProgressBar) findViewById(R.id.zhuanti_web_progressBar);
		left = (RelativeLayout) findViewById(R.id.zhuanti_left);
		right = (RelativeLayout) findViewById(R.id.zhuanti_right);
		refresh = (RelativeLayout) findViewById(R.id.zhuanti_refresh);
		exit = (RelativeLayout) findViewById(R.id.zhuanti_exit);
		share = (RelativeLayout) findViewById(R.id.zhuanti_share);
		
		// Titles of 12 or more characters are cut to their first 12 plus an ellipsis; for example,
		// a 15-character title shows characters 0 to 11 followed by "…".
		if(title.length()>=12){
			tv_title.setText(title.substring(0, 12)+"…");
		}else{
			tv_title.setText(title);
		}
		
		js_value = "var removead=document.getElementById('smartAd');if(removead)removead.parentNode.removeChild(removead);"
				+ "document.getElementById('smartBanner').innerHTML='';"
				+ "document.title=document.title.replace(/折800|【天天特价】|一家网/g,'');"
				+ "var tb_title1=document.querySelector(\".d-info\").innerHTML;"
				+ "document.querySelector(\".d-info\").innerHTML=tb_title1.replace(/折800|【天天特价】|一家网/g,'');"
				+ "document.getElementById('J_NoArea').innerHTML='<span>宝贝已抢光</span>';"
				+ "var removetm=document.getElementById('tm-banner');if(removetm)removetm.parentNode.removeChild(removetm);";

		web.getSettings().setJavaScriptEnabled(true);

		web.setDrawingCacheEnabled(true);
		try{
		web.loadUrl(url);
		}catch(Exception e){
			
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(3000);
					// The message's code and payload are ignored; only its arrival matters.
					handlerSleep.sendMessage(handlerSleep.obtainMessage(100, 1));
				} catch (Exception e) {
				}

			}
		}).start();

		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);

				// The script runs on every finished page, including pages reached by links inside
				// the view.
				web.loadUrl("javascript:" + js_value);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any url not containing "tel:" loads in this view and adds one to backNum; tel
				// links load nowhere, because true is returned in both cases.
				if (url.indexOf("tel:") < 0) {
					backNum++;
					view.loadUrl(url);
				}

				return true;
			}
		});
		web.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Downloads are handed to whichever app handles ACTION_VIEW for that url.
				Uri uri = Uri.parse(url);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);

			}
		});

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back steps through history only while backNum is above the start depth; at or
				// below it the activity closes with a toast.
				if (firstNum < backNum) {
					web.goBack();
					backNum--;
				} else {
					ZhuanTiWeb.this.finish();
					Toast.makeText(ZhuanTiWeb.this, "不能再往后了！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "zhuanti_exit,", "zhuanti_exit,");
				ZhuanTiWeb.this.finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		SHARE_MEDIA testMedia = SHARE_MEDIA.SINA;
		
		
		final UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
		
		String umShareText="来自最美发型："+title+"http://www.site.example/";
		
		controller.setShareContent(umShareText);
		
		// The share image is built from the page url string.
		UMImage imgUM=new UMImage(this,url); 
		
		controller.setShareImage(imgUM);
	
		SocializeConfig config = SocialDemoConfig.getSocialConfig(this);

        // 设置新浪关注id
        config.addFollow(testMedia, "YOUR_SINA_FOLLOW_ID");

        config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {
                Log.d("TestData", "Follow Start");
            }

            @Override
            public void onComplete(MultiStatus multiStatus, int statusCode, SocializeEntity entity) {
            	  // Per-account follow results are logged only when the overall status code is
            	  // 200.
            	  if (statusCode == 200) {
                      Map<String, Integer> successFids = multiStatus.getAllChildren(); // 单平台关注返回的status
                      Set<String> fids = successFids.keySet();
                      for (String fid : fids) {
                          Log.d("TestData", fid + "    " + successFids.get(fid));
                      }
        }
            	
            }
      	  
            });
                
            controller.setConfig(config);
     		final Handler handler=new Handler();
			share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays unclickable for one second after the share panel opens, so
				// repeated taps open the panel only once.
				share.setClickable(false);
				controller.openShare(ZhuanTiWeb.this, false);
				handler.postDelayed(new Runnable() {  
					 
				       @Override  
				       public void run() {  
				    	   share.setClickable(true);
						      
				       }  
				         
				   }, 1000);
				}
			});
		
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(web.canGoForward()){
				web.goForward();
				// A forward step counts as one more navigation, keeping backNum in line with the
				// back button's check.
				backNum++;
			}else{
				
				Toast.makeText(ZhuanTiWeb.this, "不能再往前了！", Toast.LENGTH_SHORT).show();
				
			}

			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				web.reload();

			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "zhuanti_back,", "zhuanti_back,");
				ZhuanTiWeb.this.finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});

	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so analytics can measure time spent on this screen.
		MobclickAgent.onResume(context);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}


}
