/*
 * Shows a grid of hairstyles matching a search key passed in the intent, paging through a remote
 * search API ten results at a time. onCreate starts the first request on a worker thread. A
 * pull-down on the PullToRefreshView reloads page 1, and a pull-up loads the next page. Each
 * worker reports back to MyHandler with a numeric code, and the handler updates the grid and ends
 * the refresh animation. The workers and the handler share data, page_index and gengxin. Tapping a
 * cell opens HairInfo with the item's author details and local collect and like flags read from
 * DataHelper.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.HairAdapter;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class MainActivity2 extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// Created in onCreate on the main thread, so messages sent from worker threads run their view
	// updates there.
	MyHandler handler;
	private GridView mGridView;
	// Current result list, replaced by worker threads and read by MyHandler and the item click
	// listener; null until a load succeeds.
	private List<HairStyle> data = null;
	private HairAdapter adapter;
	TabHost tabHost;
	private ImageView back;
	private Intent intent;
	int buju;
	int f;
	int flag = 0;
	private TextView title;
	private PullToRefreshView mPullToRefreshView;
	// Search key from the intent: shown as the title, then URL-encoded in place by the first
	// load's thread, so later requests reuse that encoded value.
	private String like;
	// page_index counts pages of 10 results. A pull-down refresh requests page 1 and, when it
	// succeeds, sets it back to 1.
	private int page_index = 1;
	private DataHelper db;
	private static final String USERINFO = "userinfo";
	private static final String INFO = "info";
	String androidId;
	SharedPreferences info;
	// Both flags are set to 0 or 1 for the tapped item just before HairInfo is opened.
	private int b_like = 0;
	private int b_coll = 0;
	Context context = this;
	private Button top = null;
	boolean search = false;
	ProgressBar relativeLayout;
	String uid;
	// 1 while a pull-down refresh is pending; code 100 ends the header animation only then,
	// because the first load also sends 100 with no refresh running.
	int gengxin = 0;
	String versonname;
	int networkState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1_2);

		info = this.getSharedPreferences(INFO, MODE_PRIVATE);
		PublicActivity.activityList.add(this);
		db = new DataHelper(MainActivity2.this);

		SharedPreferences share = this.getSharedPreferences(USERINFO, MODE_PRIVATE);
		
		// Defaults when the preferences hold nothing are version 2.2, an empty device id and uid
		// 0; all three go into every request URL.
		this.versonname = info.getString("versonname", "2.2");
		this.androidId = info.getString("oid", "");
		this.uid = share.getString("uid", "0");

		handler = new MyHandler();
		intent = getIntent();
		this.flag = intent.getIntExtra("flag", 0);
		like = intent.getStringExtra("like");
		title = (TextView) findViewById(R.id.main_title);

		title.setText(like);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main2_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mGridView = (GridView) findViewById(R.id.main2_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		relativeLayout = (ProgressBar) this.findViewById(R.id.main2_layout);
		top = (Button) findViewById(R.id.dingbu_btn_main2);

		back = (ImageView) findViewById(R.id.main2_category);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 2 goes back to the starting activity, the same as with the back key.
				setResult(2, intent);
				MainActivity2.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls the grid back to its first cell.
				mGridView.setSelection(0);

			}
		});
		// Only states 1 and 2 start a request; state 0 reports code 500 at once, and any other
		// value sends no message.
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		  if(networkState == 1||networkState == 2){
			  new Thread() {
					public void run() {
						try {
							like = URLEncoder.encode(like, "utf8");
							data = Source
							.getSearchSource("http://api.hairstyle.example/faxing/json.php?action=search_fx&search_key="
									+ like
									+ "&page="
									+ page_index
									+ "&limit=10&info=channel_AppStore version_"
									+ versonname
									+ " dtoken_(null) oid_"
									+ androidId
									+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
									+ uid + "&rand=1366711151.415242&man=1");
					// A null list is reported as 400; the list is not checked for emptiness here.
					if (data == null) {
						handler.sendMessage(handler.obtainMessage(400));
					} else {
						handler.sendMessage(handler.obtainMessage(100));
					}
					} catch (Exception e1) {
						// Any exception, including one from the encoding step, is reported as 500.
						handler.sendMessage(handler.obtainMessage(500));
					}
					}

				}.start();
		  }else if(networkState==0){
				handler.sendMessage(handler.obtainMessage(500));
			}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shadows the field, so HairInfo always receives flag 1 from this screen.
				int flag = 1;
				// Taps before the first successful load do nothing.
				if (data != null) {

					HairStyle hs = data.get(position);
					List<Pic_Detail> listpic = hs.getList1();
					User_info user = hs.getUser_info();
					String uid = user.getUid();
					String username = user.getUsername();
					String lastupdate = user.getLastupdate();
					String openid = user.getOpenid();
					String avatar = user.getAvatar();
					String barber = user.getBarber();
					String female = user.getFemale();
					String shopaddress = user.getShopaddress();
					String tellphone = user.getTellphone();
					String Email = user.getEmail();
					String reg_time = user.getReg_time();
					String useraddr = user.getUseraddr();
					String attention_nums = user.getAttention_nums();
					String fens_nums = user.getFens_nums();
					String eid = hs.getEid();
					String title = hs.getTitle();
					String imgurl = hs.getSmallimage();
					String praise = hs.getPraise();

					// collected / liked state is per item
					b_coll = 0;
					b_like = 0;
					// The item counts as collected when the local lookup returns a record with a
					// non-null eid, and as liked when findlike returns any non-null string.
					User_info cc = db.find(eid);
					if (cc.getEid() != null) {
						b_coll = 1;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_like = 1;
					}
					Intent intent = new Intent(MainActivity2.this,
							HairInfo.class);
					// Author fields and item fields are merged into one User_info, so HairInfo
					// gets them as a single extra, with the two flags last.
					User_info u = new User_info(uid, username, lastupdate,
							openid, avatar, barber, female, shopaddress,
							tellphone, Email, reg_time, useraddr,
							attention_nums, fens_nums, eid, title, imgurl,
							praise, b_coll, b_like);

					intent.putExtra("flag", flag);
					intent.putExtra("user_info", u);
					// Passed as Serializable, so the list and its elements must serialize when the
					// intent is delivered.
					intent.putExtra("listpic", (Serializable) listpic);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			setResult(2, intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First load or refresh succeeded: a new HairAdapter is built over the new list
			// instead of the old one being updated.
			case 100:
				adapter = new HairAdapter(MainActivity2.this, data, 1,
						mGridView, top);
				mGridView.setAdapter(adapter);
				if (gengxin == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxin = 0;
				}
				break;
			// Another page arrived: the existing adapter is redrawn and the footer spinner
			// stopped.
			case 200:
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 300:
				Toast.makeText(MainActivity2.this, "亲，没有更多数据哦！", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			// A null first load or an empty refresh stops the header and clears the
			// pending-refresh mark.
			case 400:
				Toast.makeText(MainActivity2.this, "亲，暂时没有相关发型哦，换个试试吧！", Toast.LENGTH_SHORT)
						.show();
				mPullToRefreshView.onHeaderRefreshComplete();
				gengxin = 0;
				break;
			// Offline or failed: both header and footer animations are stopped, whichever one was
			// running.
			case 500:
				Toast.makeText(MainActivity2.this, "亲，请检查您的网络哦", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxin = 0;
				break;
			}
			// The progress bar is hidden after every message, whatever its code.
			relativeLayout.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	}

	// Loads the next page into data. page_index is raised before the request, so the URL asks for
	// the page after the last one shown, and goes back when the request fails.
	class MyThread implements Runnable {
		public void run() {
			// Runs on a worker thread, so page_index and data change off the main thread while
			// MyHandler may be reading them.
			page_index++;
			try {
				List<HairStyle> more = Source
						.getSearchSource(
								data,
								"http://api.hairstyle.example/faxing/json.php?action=search_fx&search_key="
										+ like
										+ "&page="
										+ page_index
										+ "&limit=10&info=channel_AppStore version_"
										+ versonname
										+ " dtoken_(null) oid_"
										+ androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
										+ uid + "&rand=1366711151.415242&man=1");

				if (more != null) {
					data = more;

					// Each full page adds 10, so at page_index 2 a list of 20 may have more (200),
					// while 17 means this was the last page (300).
					if (data.size() < page_index * 10) {
						handler.sendMessage(handler.obtainMessage(300));

					} else {
						handler.sendMessage(handler.obtainMessage(200));
					}

				} else {
					// Taking the increment back makes the next pull-up ask for the same page
					// again.
					page_index--;
					handler.sendMessage(handler.obtainMessage(500));
				}
			} catch (Exception e) {
				page_index--;
				handler.sendMessage(handler.obtainMessage(500));
			}

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posted to the view, so the network check runs on the main thread a second after the
		// gesture; only the request goes to a new thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// 下拉刷新操作
			   networkState = NetworkUtils.getNetworkState(getApplicationContext());
				// Marked before the network check so that code 100 knows to end the header
				// animation.
				gengxin = 1;

				if(networkState == 1||networkState == 2){
					 new Thread() {
							@SuppressLint("SimpleDateFormat")
							public void run() {
								try{
								// Always asks for page 1 with the same key; page_index is reset
								// only when this returns results.
								List<HairStyle> fresh = Source
										.getSearchSource("http://api.hairstyle.example/faxing/json.php?action=search_fx&search_key="
												+ like
												+ "&page=1&limit=10&info=channel_AppStore version_"
												+ versonname
												+ " dtoken_(null) oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
												+ uid + "&rand=1366711151.415242&man=1");
								
								// Only a non-empty list replaces the adapter; an empty one is 400,
								// and a failed request (null) 500.
								if (fresh == null) {
									handler.sendMessage(handler.obtainMessage(500));
								} else if (fresh.size() != 0) {
									data = fresh;
									page_index = 1;
									handler.sendMessage(handler
											.obtainMessage(100));
								} else {
									handler.sendMessage(handler.obtainMessage(400));
								}
							} catch (Exception e1) {
								handler.sendMessage(handler.obtainMessage(500));
							}
							}

						}.start();
				}else if(networkState==0){
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Two seconds after the pull-up, the network is checked on the main thread, and MyThread
		// runs on a new thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载操作
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if(networkState == 1||networkState == 2){
					MyThread my = new MyThread();
				new Thread(my).start();
				}else if(networkState==0){
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}, 2000);
	}
}
