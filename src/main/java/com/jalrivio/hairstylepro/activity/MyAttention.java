/*
 * Lists the users that a given user follows, loaded ten at a time from a remote API, with a
 * pull-down reload and pull-up paging through PullToRefreshView. The followed user's uid comes
 * URL-encoded from the intent. The viewer's uid, device id and version come from shared
 * preferences and go into each URL. Worker threads store results in data and send codes to the
 * handler, which rebuilds or redraws the MyfensAdaptor and ends the refresh animations. page and
 * gengxin are shared between the workers and the handler. Tapping a row opens UserAll, and leaving
 * returns result 9 when started with flag 20, otherwise 2.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyAttention extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	ListView list;
	ImageView back;
	/**
	 * Followed users shown so far; replaced by worker threads and read by the handler and the row
	 * click listener.
	 */
	List<User_info> data = null;
	MyfensAdaptor adaptor;
	int flag = 0;
	String uid;
	ProgressBar pro;
	private static final String USERINFO = "userinfo";
	private static final String INFO = "info";
	String androidId;
	String versonname;
	private Button top = null;
	private PullToRefreshView mPullToRefreshView;
	String selfuid;
	/**
	 * Last page requested; raised by MyThread and reset to 1 by a refresh that returns results.
	 */
	int page = 1;
	int networkState;
	/**
	 * 1 while a pull-down refresh is pending, so code 100 ends the header animation for a refresh
	 * and not for the first load.
	 */
	int gengxin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myattention);

		SharedPreferences info = this.getSharedPreferences(INFO, MODE_PRIVATE);
		SharedPreferences share_user = this.getSharedPreferences(USERINFO, MODE_PRIVATE);

		versonname = info.getString("versonname", "2.2");
		androidId = info.getString("oid", "");
		// selfuid is the viewer and goes into the info part of the URL; uid is the user whose
		// follow list is fetched.
		selfuid = share_user.getString("uid", "0");

		list = (ListView) this.findViewById(R.id.attention_list);
		back = (ImageView) this.findViewById(R.id.attention_back);
		pro = (ProgressBar) this.findViewById(R.id.attentionRl);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.attention_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		top = (Button) findViewById(R.id.dingbu_btn_atten);

		Intent intent = getIntent();
		// Encoded once here so every request URL can embed it directly.
		this.uid = encodeQueryValue(intent.getStringExtra("uid"));
		flag = intent.getIntExtra("flag", 0);
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		if (networkState == 1 || networkState == 2) {
			// The progress bar stays up until the handler takes any code.
			pro.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						data = Source
								.getAttentionInfoSource("http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=getAttention&selfUid="
										+ uid
										+ "&page=1&limit=10&info=1&info=channel_AppStore version_"
										+ versonname
										+ " dtoken_(null) oid_"
										+ androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
										+ selfuid
										+ "&rand=1366711151.415242");
						// Unlike a refresh, the first load reports both a null and an empty list
						// as 300.
						if (data != null && data.size() != 0) {
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(300));
						}
					} catch (Exception e1) {
						handler.sendMessage(handler.obtainMessage(500));
					}
				}

			}.start();
		} else if (networkState == 0) {
			// Queued on the handler, so it is handled after onCreate returns.
			handler.sendMessage(handler.obtainMessage(500));
		}
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole User_info from the list is passed on, together with flag 20.
				User_info   u = data.get(position);
				Intent intent = new Intent(MyAttention.this,
						UserAll.class);
				intent.putExtra("user_info", u);
				intent.putExtra("flag", 20);
				startActivity(intent);
			}

		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Flag 20 from the starter selects result code 9 and any other flag gives 2; the
				// back key uses the same rule.
				if (flag == 20) {
					setResult(9, intent);

				} else {
					setResult(2, intent);
				}
				MyAttention.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	/**
	 * Returns null unchanged and falls back to the raw value if UTF-8 is reported unsupported, so
	 * it never throws.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Posted to the handler, this raises page there and then runs the request on its own thread,
	 * so the URL asks for the next page; a failed request sets it back.
	 */
	class MyThread implements Runnable {
		public void run() {
			page++;
			new Thread() {
				public void run() {
					try {
						List<User_info> more = Source
								.getListsAttentionInfoSource(
										data,
										"http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=getAttention&selfUid="
												+ uid
												+ "&page="
												+ page
												+ "&limit=10&info=channel_AppStore version_"
												+ versonname
												+ " dtoken_(null) oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
												+ selfuid
												+ "&rand=1366711151.415242");

						// Null is a failure, so the page is taken back and the next pull-up
						// retries it.
						if (more == null) {
							page--;
							handler.sendMessage(handler.obtainMessage(500));
						} else if (more.size() < (page * 10)) {
							data = more;
							handler.sendMessage(handler.obtainMessage(400));
						} else {
							data = more;
							handler.sendMessage(handler.obtainMessage(200));
						}
					} catch (Exception e1) {
						page--;
						handler.sendMessage(handler.obtainMessage(500));
					}

				}

			}.start();
		}

	}

	/**
	 * This handler is built with the activity on the main thread, so worker threads update views
	 * through it. Codes are 100 first page or refresh, 200 another page, 300 empty first load or
	 * refresh, 400 last page, 500 offline or a failed request. 300 and 500 end a refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				// A new adapter over the new list replaces any earlier one.
				adaptor = new MyfensAdaptor(MyAttention.this, data, list,
						top);
				list.setAdapter(adaptor);
				if (gengxin == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxin = 0;
				}
				break;
			case 200:
				// Redraws the existing adapter and stops the footer spinner.
				adaptor.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 300:
				Toast.makeText(MyAttention.this, "亲，还没有关注的人哦", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onHeaderRefreshComplete();
				gengxin = 0;
				break;
			case 400:
				// The first load may have left no adapter.
				if (adaptor != null) {
					adaptor.notifyDataSetChanged();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(MyAttention.this, "亲，没有更多数据哦", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 500:
				Toast.makeText(MyAttention.this, "亲，请检查您的网络哦", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxin = 0;
				break;
			}
			// Hidden after every message, whatever its code.
			pro.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs on the main thread two seconds after the pull-down; only the request goes to a new
		// thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// Set first, so code 100 ends the header animation.
				gengxin = 1;
				// 下拉刷新操作
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {
					new Thread() {
						public void run() {
							try{
							List<User_info> fresh = Source
									.getAttentionInfoSource("http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=getAttention&selfUid="
											+ uid
											+ "&page=1&limit=10&info=channel_AppStore version_"
											+ versonname
											+ " dtoken_(null) oid_"
											+ androidId
											+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
											+ selfuid
											+ "&rand=1366711151.415242");
							// Only a non-empty list replaces the adapter and the page count.
							if (fresh != null && fresh.size() != 0) {
								data = fresh;
								page = 1;
								handler.sendMessage(handler
										.obtainMessage(100));
							} else {
								// A null list is a failed request (500), and an empty one means no
								// followed users (300).
								handler.sendMessage(handler.obtainMessage(fresh == null ? 500 : 300));
							}
						} catch (Exception e1) {
							handler.sendMessage(handler.obtainMessage(500));
						}
						}

					}.start();
				} else if (networkState == 0) {
					// When offline, code 500 ends the refresh at once.
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Unlike the pull-down path, no network check is made here; a request that fails reports
		// 500 from MyThread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载操作
				MyThread my = new MyThread();
				// MyThread is a plain Runnable, so posting it queues it behind any handler
				// messages already waiting.
				handler.post(my);
			}
		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (flag == 20) {
				setResult(9, intent);
			} else {
				setResult(2, intent);
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
