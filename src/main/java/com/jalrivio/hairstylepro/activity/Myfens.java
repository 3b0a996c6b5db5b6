/*
 * Lists the fans of the user whose uid arrives in the intent, with a pull down to reload page 1
 * and a pull up to fetch the next page of 10. Every network call runs on a new thread and reports
 * through one Handler using codes 100 (new list, rebuild the adapter), 200 (more pages may
 * follow), 300 (empty), 400 (last page reached) and 500 (failure). data, page and gengxin are
 * shared between those threads and the handler. Workers replace data, page is advanced before a
 * fetch and rolled back on failure, and gengxin marks a pending header refresh. Tapping a row
 * opens UserAll for that fan.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.MyfensAdaptor;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshView;

import java.util.List;

public class Myfens extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	ListView list;
	ImageView back;
	MyfensAdaptor adaptor;
	/**
	 * Null until the first load succeeds, then replaced by assignment on each successful fetch.
	 */
	List<User_info> data = null;
	String uid, androidId, versonname, selfuid;
	ProgressBar pro;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Launch flag from the intent; the value 30 changes the result code sent back on close.
	 */
	int flag = 0;
	/**
	 * Number of the last page fetched; the initial load and every header refresh count as page 1.
	 */
	int page = 1;
	int networkState;
	private Button top = null;
	/**
	 * Set to 1 while a header refresh is running, so the handler knows to end the header animation
	 * on 100 and then clear it.
	 */
	int gengxin = 0;

	private static final String USERINFO = "userinfo";
	private static final String INFO = "info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myfens);

		SharedPreferences info = getSharedPreferences(INFO, MODE_PRIVATE);
		SharedPreferences share_user = getSharedPreferences(USERINFO,
				MODE_PRIVATE);
		versonname = info.getString("versonname", "2.2");
		androidId = info.getString("oid", "");
		// selfuid identifies the viewer and defaults to 0, while uid from the intent selects whose
		// fans are listed; both go into every request.
		selfuid = share_user.getString("uid", "0");

		list = (ListView) findViewById(R.id.fens_list);
		back = (ImageView) findViewById(R.id.fens_back);
		pro = (ProgressBar) findViewById(R.id.fens_Rl);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.fens_pull_refresh_view);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		top = (Button) findViewById(R.id.dingbu_btn_fens);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		flag = intent.getIntExtra("flag", 0);
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		if (networkState == 1 || networkState == 2) {
			pro.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						data = Source
								.getAttentionInfoSource("http://service.hairapp.example/faxing/json_user.php?action=actionAttention&go=getFens&selfUid="
										+ uid
										+ "&page=1&limit=10&info=1&info=channel_AppStore"
										+ " version_"
										+ versonname
										+ " dtoken_(null)"
										+ " oid_"
										+ androidId
										+ " package_com.jalrivio.hairstyle"
										+ " platform_android"
										+ " appid_YOUR_APP_ID"
										+ " md5v_1"
										+ " md5s_YOUR_MD5_SIGNATURE"
										+ " jb_0" + " uid_" + selfuid
										+ "&rand=1366711151.415242");
						// Both a null and an empty result count as having no fans (300); only an
						// exception becomes 500.
						if (data != null && data.size() != 0) {
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(300));
						}
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(500));
					}
				}
			}.start();

		} else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(500));
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows exist only after a 100 message has built the adapter from data, so data is
				// non-null by the time a tap arrives.
				User_info u = data.get(position);
				Intent intent = new Intent(Myfens.this, UserAll.class);
				intent.putExtra("user_info", u);
				intent.putExtra("flag", 30);
				// Sends the tapped fan with flag 30 and does not wait for a result.
				startActivity(intent);

			}
		});

		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.setSelection(0);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 10 when launched with flag 30, otherwise 3; onKeyDown makes the same
				// choice.
				if (flag == 30) {
					setResult(10, intent);
				} else {
					setResult(3, intent);
				}
				Myfens.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Both refresh directions wait 2000 ms before starting, so the pull animation stays
		// visible at least that long.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				MyThread my = new MyThread();
				// Posting to the handler runs MyThread on the UI thread; its run only advances
				// page and starts the real worker thread.
				handler.post(my);
			}
		}, 2000);

	}

	class MyThread implements Runnable {

		@Override
		public void run() {

			// The page is incremented before the worker builds its request, so the request asks
			// for the new page.
			page = page + 1;
			new Thread() {
				public void run() {
					try {
						List<User_info> more = Source
								.getListsAttentionInfoSource(
										data,
										"http://service.hairapp.example/faxing/json_user.php?action=actionAttention&go=getFens&selfUid="
												+ uid
												+ "&page="
												+ page
												+ "&limit=10&info=1&info=channel_AppStore"
												+ " version_"
												+ versonname
												+ " dtoken_(null)"
												+ " oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle"
												+ " platform_android"
												+ " appid_YOUR_APP_ID"
												+ " md5v_1"
												+ " md5s_YOUR_MD5_SIGNATURE"
												+ " jb_0" + " uid_" + selfuid
												+ "&rand=1366711151.415242");
						// A failed request sets page back.
						if (more == null) {
							page--;
							handler.sendMessage(handler.obtainMessage(500));
						} else if (more.size() < page * 10) {
							data = more;
							handler.sendMessage(handler.obtainMessage(400));
						} else {
							data = more;
							handler.sendMessage(handler.obtainMessage(200));
						}
					} catch (Exception e) {
						page--;
						handler.sendMessage(handler.obtainMessage(500));
					}
				}
			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:
				// Rebuilt from the current data for both the first load and a header refresh.
				adaptor = new MyfensAdaptor(Myfens.this, data, list, top);
				list.setAdapter(adaptor);
				if (gengxin == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxin = 0;
				}

				break;

			case 200:
				adaptor.notifyDataSetChanged();
				// Ends the footer animation; the adapter is notified rather than rebuilt.
				mPullToRefreshView.onFooterRefreshComplete();
				break;

			case 300:
				Toast.makeText(Myfens.this, "亲，您还没有粉丝哦", Toast.LENGTH_SHORT)
						.show();
				mPullToRefreshView.onHeaderRefreshComplete();
				gengxin = 0;

				break;

			case 500:
				Toast.makeText(Myfens.this, "亲，请检查您的网络哦", Toast.LENGTH_SHORT)
						.show();
				// Ends both animations, because a 500 can follow the first load, a header refresh
				// or a footer fetch.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxin = 0;

				break;

			case 400:
				// The first load may have left no adapter.
				if (adaptor != null) {
					adaptor.notifyDataSetChanged();
				}
				Toast.makeText(Myfens.this, "亲，没有更多数据哦", Toast.LENGTH_SHORT)
						.show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;

			default:
				break;
			}
			// Hides the initial spinner after every message, whatever its code.
			pro.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// Set before the network check so the handler closes the header on 100; the 300
				// and 500 paths also close it and clear the flag.
				gengxin = 1;
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {

					new Thread() {
						public void run() {
							try {
								List<User_info> fresh = Source
										.getAttentionInfoSource("http://service.hairapp.example/faxing/json_user.php?action=actionAttention&go=getFens&selfUid="
												+ uid
												+ "&page=1&limit=10&info=1&info=channel_AppStore"
												+ " version_"
												+ versonname
												+ " dtoken_(null)"
												+ " oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle"
												+ " platform_android"
												+ " appid_YOUR_APP_ID"
												+ " md5v_1"
												+ " md5s_YOUR_MD5_SIGNATURE"
												+ " jb_0"
												+ " uid_"
												+ selfuid
												+ "&rand=1366711151.415242");
								// Only a non-empty list replaces the adapter and the page count.
								if (fresh != null && fresh.size() != 0) {
									data = fresh;
									page = 1;
									handler.sendMessage(handler
											.obtainMessage(100));
								} else {
									// A null list means failure (500) and an empty list means no
									// fans (300); neither case touches data or page.
									handler.sendMessage(handler.obtainMessage(fresh == null ? 500 : 300));
								}
							} catch (Exception e) {
								handler.sendMessage(handler.obtainMessage(500));
							}
						}
					}.start();

				} else if (networkState == 0) {
					handler.sendMessage(handler.obtainMessage(500));
				}

			}
		}, 2000);

	}

	/**
	 * The Back key repeats the back icon's result codes and animation and consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (flag == 30) {
				setResult(10, intent);
			} else {
				setResult(3, intent);
			}
			Myfens.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
