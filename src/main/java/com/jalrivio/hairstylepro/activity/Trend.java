/*
 * Lists trend hair styles from a paged JSON endpoint, with pull-down to reload page 1 and pull-up
 * to fetch the next page. Worker threads fetch through Source, store the result in data, and send
 * a code to MyHandler. On the main thread, MyHandler builds the adapter on 100, refreshes it and
 * closes the footer on 200 or 300, and shows a network toast on 400. The fields data, page_index
 * and gengxing are shared between those threads and the handler. fenbian is chosen from the saved
 * screen size and model and passed to the adapter. Pressing back twice within two seconds finishes
 * every activity in PublicActivity.activityList.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.TrendAdapter;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshView;
import com.jalrivio.hairstylepro.view.PullToRefreshView.OnFooterRefreshListener;
import com.jalrivio.hairstylepro.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.List;

public class Trend extends Activity implements OnHeaderRefreshListener, OnFooterRefreshListener {
	MyHandler handler;
	/**
	 * Layout variant for the adapter, set to 0 or 2 in onCreate.
	 */
	int fenbian=0;
	ProgressBar relativeLayout;
	private ListView listView;
	private Button dingbu;
	private TrendAdapter adapter;
	private List<HairStyle> data = null;
	float density;
	int networkState;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Last page merged into data; 1 after the first load or a header refresh.
	 */
	private int page_index = 1;
	String versonname, androidId, selfuid,praise = null;
	private static final String INFO = "info";
	ImageView photo;
	RelativeLayout moment;
	SharedPreferences info;
	List<String> comms = null;
	/**
	 * gengxing is 1 while a header refresh waits for its result, so message 100 knows to close the
	 * header.
	 */
	int b_like = 0, b_coll = 0,gengxing=0;
	HairStyle h;
	String ad_eid,comm;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend);
		info = this.getSharedPreferences(INFO, Context.MODE_PRIVATE);
		String m = info.getString("m", "");
		// Example: width 720 and height 1280 gives 2 for m "MI" or "GT" but 0 for "MX". At 480 ×
		// 800 or below the result is always 0. A non-empty m is needed once the size test passes.
		if (m.equals("MI")) {
			if (info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800) {
				fenbian=2;
			}else {
				fenbian=0;
			}

		}else {
			if (info.getInt("width", 0) > 480
					&& info.getInt("height", 0) > 800){
				if (info.getString("m", "").substring(0, 1).equals("M")) {
					fenbian=0;
				}else {
					fenbian=2;
				}
				
			}else {
				fenbian=0;
			}
		}
		PublicActivity.activityList.add(this); 
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE); 
		// Uid "0" is sent when no user is stored.
		selfuid = userinfo.getString("uid", "0");
		androidId = info.getString("oid", "");
		versonname= info.getString("versonname", "2.2");
		handler=new MyHandler();
		relativeLayout = (ProgressBar) findViewById(R.id.trend_layout);
		dingbu = (Button) findViewById(R.id.dingbu_btn_trend);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.trend_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		photo=(ImageView) findViewById(R.id.trend_photo);
		listView = (ListView) findViewById(R.id.trend_list);
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// States 1 and 2 start a fetch and 0 reports an error. Any other value does neither, and
		// the spinner stays hidden.
		if (networkState == 1 || networkState == 2) {
			relativeLayout.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
		        
					
					try {
						final String path = ("http://app.api.hairapp.example/faxing/json.php?action=list_update_user&page=1&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242").replaceAll(" ", "%20"); 
						 System.out.println("path==="+path);
						 // data is set on this worker thread and read by MyHandler on the main
						 // thread once message 100 arrives. Message 100 is sent only for a
						 // non-null result, 400 otherwise.
						 data = Source.getSourcetrend(path);
						if (data != null) {
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(400));
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(400));
					}
				};
			}.start();
		}else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(400));
		
		}
		
		
		photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 5 is not one that onActivityResult reads.
				Intent intent=new Intent(Trend.this,Photo.class);
				Trend.this.startActivityForResult(intent, 5);
				 overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
			}
		});
		dingbu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top button jumps the list back to its first row.
				listView.setSelection(0);
			}
		}); 
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is read, and its result intent must be non-null to get these extras.
		if (requestCode==1) {
			praise=data.getStringExtra("praise");
			b_like=data.getIntExtra("b_like", 0);
			b_coll=data.getIntExtra("b_coll", 0);
		}
		 
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 2 seconds, MyThread runs on a worker thread.
		mPullToRefreshView.postDelayed(new Runnable() {
 
			public void run() {
				MyThread my = new MyThread();
				new Thread(my).start();
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Set before the delay so that whichever message ends this refresh (100 or 400) clears it
		// and closes the header.
		gengxing=1;
 
		mPullToRefreshView.postDelayed(new Runnable() {
			@SuppressLint("SimpleDateFormat") 
			public void run() {
				
				// The network is checked again, because it may have changed since onCreate.
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {

					// 加载最新数据
					new Thread(){
						public void run() {
							try {
						 // Reloads page 1; data and page_index change only when the list is
						 // non-empty, so a failed refresh keeps the current list.
						 List<HairStyle> fresh = Source.getSourcetrend("http://app.api.hairapp.example/faxing/json.php?action=list_update_user&page=1&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242");
						// Message 100, with the page count back at 1, is sent only for a non-empty
						// list; otherwise 400.
						if (fresh != null && fresh.size() != 0) {
							data = fresh;
							page_index = 1;
							// 实例化适配器对象并且传入参数 接着加载列表项
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(400));
						}
							}catch (Exception e) {
								handler.sendMessage(handler.obtainMessage(400));
							}
						}
					}.start();
				}else if (networkState == 0) {
					handler.sendMessage(handler.obtainMessage(400));
				
				}
			}
		}, 2000);
	}
	class MyThread implements Runnable {
		public void run() {
			
			// Runs on a worker thread started by onFooterRefresh; networkState is written here as
			// well as on the main thread.
			networkState = NetworkUtils.getNetworkState(getApplicationContext());
			if (networkState == 1 || networkState == 2) {

				// page_index advances before the request and goes back if the request fails.
				page_index++;
				// 加载更多数据
				// 连接服务器
				List<HairStyle> more = null;
					try {
						// Source receives the current list and the page URL; the list it returns
						// replaces data.
						more = Source.getSourcetrendlist(data,"http://app.api.hairapp.example/faxing/json.php?action=list_update_user&page="
								+ page_index+"&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242");
					} catch (Exception e) {
				
					}
				
				// A failed or thrown request leaves more null, so the page number rolls back and
				// the same page is requested next time.
				if (more == null) {
					page_index--;
					handler.sendMessage(handler.obtainMessage(400));
				} else {
					data = more;

					// Pages are taken to hold 10 items. If there are fewer than page_index × 10,
					// this is the last page. For example, page 3 with 27 items sends 300, which
					// shows the last items and closes the footer.
					if (data.size() < page_index * 10) {
						handler.sendMessage(handler.obtainMessage(300));

					} else {
						handler.sendMessage(handler.obtainMessage(200));
					}
				}
			}else if (networkState == 0) {
				handler.sendMessage(handler.obtainMessage(400));
			
			}
		}
	}

	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				// For each non-null activity in the list, the activity is finished and
				// restartPackage is called for this package.
				for (int i = 0; i < PublicActivity.activityList.size(); i++) {
					if (null != PublicActivity.activityList.get(i)) {
						PublicActivity.activityList.get(i).finish();
						ActivityManager actMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						actMgr.restartPackage(getPackageName());
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private long mExitTime;
	

	@SuppressLint("HandlerLeak") 
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				// A new adapter is built on every 100, both for the first load and for a header
				// refresh, so the list always shows the current data.
				adapter = new TrendAdapter(Trend.this, data,fenbian,selfuid,versonname,androidId,density,listView,dingbu);
				listView.setAdapter(adapter);
				if (gengxing==1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxing=0;
				}
				relativeLayout.setVisibility(View.GONE);
				break;
			case 200:
				// Relies on an adapter built by an earlier message 100; 200 comes only from a
				// footer load.
				adapter.notifyDataSetChanged(); 
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 300:
				// 300 checks the adapter first, then closes the footer either way.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 400:
				Toast.makeText(Trend.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT).show();
				relativeLayout.setVisibility(View.GONE);
				// 400 may end either kind of refresh, so both header and footer are closed and the
				// pending header flag is cleared.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxing=0;
				break;				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
