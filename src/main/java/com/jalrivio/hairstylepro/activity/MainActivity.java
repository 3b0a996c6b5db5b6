/*
 * Shows a pull-to-refresh grid of hairstyles loaded from a remote list, loads further pages on
 * demand, and opens a detail screen for a tapped item. Loads run on plain background threads.
 * These threads replace the shared data list and page_index, then post a code to MyHandler, which
 * updates the adapter and the refresh header and footer on the main thread. The flag extra from
 * the launching intent decides the behaviour: only flag 0 starts the profile sync in add() and the
 * list loads. A search panel over the grid sends a keyword to MainActivity2.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.HairAdapter;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//主界面
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class MainActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private GridView mGridView;
	private HairAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout search_r;// 搜索框
	private EditText et;
	private LinearLayout kongbai;
	private DataHelper db;
	private ImageView btn_search;
	private ImageView tuijian;
	private ImageView search_search;
	// Preferences named "info"; onCreate reads the version name (default "2.3") and the oid from
	// it, and both go into every list request.
	SharedPreferences info;
	private static final String INFO = "info";
	private static final String COUNT_PRO = "count";
	private static final String USERINFO = "userinfo";
	private ProgressBar relativeLayout;// 加载条
	int buju;
	private String like;
	// Set to 1 only by a header refresh, so that message 100 also closes the header; messages 100
	// and 500 reset it to 0.
	private int gengxin = 0;
	private int b_like = 0;
	private int b_coll = 0;
	private Button top = null;
	// Replaced by background threads and read on the main thread by the handler and the item click
	// listener; it stays null until the first successful load, so taps before then do nothing.
	private List<HairStyle> data = null;
	private Intent intent;
	// Passed to HairAdapter; nothing here changes it, so it is always 0.
	int f = 0;
	int flag = 0;
	// Last page loaded: 1 after the first load or a header refresh. MyThread advances it before
	// fetching and steps it back on failure.
	private int page_index = 1;
	String versonname;// 版本号
	String androidId;
	// Read once at creation, default "0". add() writes a new uid only to preferences, so requests
	// from this instance keep the value read here.
	String uid;
	private TextView title;
	int networkState;
	MyHandler handler;
	TabHost tabHost;
	// True after the search button opens the panel; a search or a tap on the blank area sets it
	// false.
	boolean search = false;

	Context context = MainActivity.this;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		// Registers this activity in the shared list that the exit menu item walks to finish every
		// screen.
		PublicActivity.activityList.add(this);
		db = new DataHelper(this);
		SharedPreferences share = getSharedPreferences(USERINFO, MODE_PRIVATE);
		versonname = info.getString("versonname", "2.3");
		androidId = info.getString("oid", "");
		uid = share.getString("uid", "0");
		handler = new MyHandler();
		intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		// Only the default launch (flag 0) syncs the profile; add() does network I/O, so it runs
		// off the main thread.
		if (flag == 0) {
			new Thread() {
				public void run() {
					add();
				}
			}.start();
		}
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		relativeLayout = (ProgressBar) findViewById(R.id.main_layout);
		top = (Button) findViewById(R.id.dingbu_btn_main);
		title = (TextView) findViewById(R.id.main_title);
		btn_search = (ImageView) findViewById(R.id.search);
		tuijian = (ImageView) findViewById(R.id.tuijian);
		search_r = (RelativeLayout) findViewById(R.id.search_layout);
		et = (EditText) findViewById(R.id.search_edit);
		kongbai = (LinearLayout) findViewById(R.id.search_kongbai);
		search_search = (ImageView) findViewById(R.id.search_search);
		//监听搜索按钮
		search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				like = et.getText().toString();
				// A blank keyword only shows a toast; the panel stays open.
				if (like.equals("")) {
					Toast.makeText(MainActivity.this, "亲，请输入关键字哦！",
							Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(context, "keywords", like);
					Intent intent = new Intent(MainActivity.this,
							MainActivity2.class);
					intent.putExtra("like", like);
					intent.putExtra("flag", 2);
					// Opens the result screen with flag 2 and the keyword, then hides the panel.
					startActivityForResult(intent, 2);
					search_r.setVisibility(View.GONE);
					search = false;
				}
			}
		});
		kongbai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_r.setVisibility(View.GONE);
				// Toggles the soft keyboard that the search button showed, so a tap on the blank
				// area closes both the panel and the keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				search = false;
			}
		});
		//监听推荐按钮
		tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MoreWeb.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps the grid back to its first item.
				mGridView.setSelection(0);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_r.setVisibility(View.VISIBLE);
				et.requestFocus();
				// Requests the keyboard from a Timer thread 1 ms later, after requestFocus has
				// already given the field focus.
				Timer timer = new Timer();  
				timer.schedule(new TimerTask() {  
					public void run() {  
						InputMethodManager inputManager = (InputMethodManager) et  .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
						inputManager.showSoftInput(et, 0);
					} },1);
						search = true;
			}
		});
		// States 1 and 2 start a load and state 0 posts the network error; any other value posts
		// nothing and leaves the grid empty.
		networkState =  NetworkUtils.getNetworkState(getApplicationContext());
		if (networkState == 1 || networkState == 2) {
			// Only flag 0 has a load; for other flags the progress bar is never shown and the grid
			// stays empty.
			switch (flag) {
			case 0:
				title.setText("男生发型精选");
				relativeLayout.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						try {
							data = Source
									.getSource("http://api.hairstyle.example/faxing/json.php?"
											+ "action=list_hot&limit=20&page=1&info=channel_AppStore" +
											" version_"+versonname+" dtoken_(null)" +
											" oid_"+androidId+" package_com.jalrivio.hairstyle" +
											" platform_android appid_YOUR_APP_ID md5v_1" +
											" md5s_YOUR_MD5_SIGNATURE jb_0" +
											" uid_"+uid+"&rand=1366711151.415242&man=1");
							// A null result is treated the same as an exception: code 500.
							if (data != null) {
								handler.sendMessage(handler
										.obtainMessage(100));
							} else {
								handler.sendMessage(handler.obtainMessage(500));
							}
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(500));
						}
					}
				}.start();
				break;
			}
		} else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(500));
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Local value 1 tells HairInfo it was opened from this list; it shadows the field
				// of the same name.
				int flag = 1;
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
					// Collected and liked states come from the local database, not from the server
					// record. An entry found with a non-null eid marks the item collected, and a
					// non-null findlike result marks it liked; each is passed on as 1 or 0.
					User_info cc = db.find(eid);
					if (cc.getEid() != null) {
						b_coll = 1;
					} else {
						b_coll = 0;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_like = 1;
					} else {
						b_like = 0;
					}
					Intent intent = new Intent(MainActivity.this,
							HairInfo.class);
					// Merges the author's fields and the item's fields into one User_info for the
					// detail screen.
					User_info u = new User_info(uid, username, lastupdate,
							openid, avatar, barber, female, shopaddress,
							tellphone, Email, reg_time, useraddr,
							attention_nums, fens_nums, eid, title, imgurl,
							praise, b_coll, b_like);
					intent.putExtra("flag", flag);
					intent.putExtra("user_info", u);
					// The cast needs the runtime list to implement Serializable; otherwise it
					// throws ClassCastException before the activity starts.
					intent.putExtra("listpic", (Serializable) listpic);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
	}

	// Created in onCreate, so it runs on the main thread. Every code hides the progress bar
	// afterwards, whatever its value.
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Builds a new adapter over the current list, because a header refresh replaces
				// the list object rather than filling the old one.
				adapter = new HairAdapter(MainActivity.this, data, f,
						mGridView, top);
				mGridView.setAdapter(adapter);
				// Only a header refresh sets gengxin, so the first load does not close a header
				// that was never opened.
				if (gengxin == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxin = 0;
				}
				break;
			case 200:
				// Code 200 follows a load-more that filled a whole page.
				adapter.notifyDataSetChanged();// 更新
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 500:
				Toast.makeText(MainActivity.this, "亲，请检查你的网络哦！",
						Toast.LENGTH_SHORT).show();
				// A failure can come from either pull, so both the header and the footer are
				// closed.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxin = 0;
				break;
			case 600:
				// Code 600 means the last page came back short.
				Toast.makeText(MainActivity.this, "亲，没有更多数据哦！",
						Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			}
			relativeLayout.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	}

	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(context);
	}

    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(context);
    }

    /*****************
	 * 监听上拉下拉
	 ********************/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs one second after the pull. gengxin is set before the worker starts, so the later
		// message 100 closes the header.
		mPullToRefreshView.postDelayed(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				gengxin = 1;
				networkState =  NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {
					if (flag == 0) {
						new Thread() {
							public void run() {
								try {
									// This request has no page parameters. The result replaces
									// data entirely, and page_index goes back to 1 so the next
									// load-more asks for page 2.
									List<HairStyle> fresh = Source
											.getSource("http://api.hairstyle.example/faxing/json.php?"
													+ "action=list_hot&info=channel_AppStore version_"+versonname+" dtoken_(null) " +
													"oid_"+androidId+" package_com.jalrivio.hairstyle platform_android " +
													"appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE" +
													" jb_0 uid_"+uid+"&rand=1366711151.415242&man=1");
									if (fresh != null) {
										data = fresh;
										page_index = 1;
										handler.sendMessage(handler
												.obtainMessage(100));
									} else {
										handler.sendMessage(handler.obtainMessage(500));
									}
								} catch (Exception e) {
									handler.sendMessage(handler.obtainMessage(500));
								}
							}
						}.start();
					}
				} else if (networkState == 0) {
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}, 1000);
	}

	// Load-more work, run on its own thread from onFooterRefresh.
	class MyThread implements Runnable {
		@Override
		public void run() {
			page_index++;
			networkState =  NetworkUtils.getNetworkState(getApplicationContext());
			if (networkState == 1 || networkState == 2) {
				if (flag == 0) {
					try {
						// Gives getSource the current list together with the next page number;
						// whatever it returns becomes the new data.
						List<HairStyle> more = Source
								.getSource(
										data,
										"http://api.hairstyle.example/faxing/json.php?"
												+ "action=list_hot&limit=20&page="
												+ page_index
												+"&info=channel_AppStore version_"+versonname+" dtoken_(null)" +
												" oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID" +
												" md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0" +
												" uid_"+uid+"&rand=1366711151.415242&man=1");
						if (more != null) {
							data = more;
							// Pages hold 20 items. After page 3, 60 are expected: a size of 52
							// posts 600 (no more data), while a size of 60 posts 200.
							if (data.size() < (page_index * 20)) {
								handler.sendMessage(handler.obtainMessage(600));
							} else {
								handler.sendMessage(handler.obtainMessage(200));
							}
						} else {
							// Steps back so that the next pull asks for the same page again.
							page_index--;
							handler.sendMessage(handler.obtainMessage(500));
						}
					} catch (Exception e) {
						page_index--;
						handler.sendMessage(handler.obtainMessage(500));
					}
				}
			} else {
				handler.sendMessage(handler.obtainMessage(500));
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits three seconds after the pull, then starts MyThread only when connected; state 0
		// posts the network error.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				networkState =  NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {
					MyThread my = new MyThread();
					new Thread(my).start();
				} else if (networkState == 0) {
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}, 3000);

	}

	// 获取uid和个人信息
	public void add() {
		// Runs on the worker thread started in onCreate, so the network calls and the commit()
		// writes below stay off the main thread.
		UmengUpdateAgent.update(this);
		SharedPreferences ss = context.getSharedPreferences(
				COUNT_PRO, Context.MODE_PRIVATE);
		// Nothing after the update check runs unless the stored count3 is exactly 1; the default
		// is 0.
		int count = ss.getInt("count3",0);
		try {
			if (count == 1) {
				// Looks up the profile by oid; a null result means there is no profile yet, and
				// the code falls through to asking for a uid.
				User_info u = Source.getUserinfoSource(
						"http://api.hairstyle.example/faxing/json.php?"
						+ "action=person_info&oid="+androidId);
				if (u != null) {
					String uimgurl = u.getAvatar();
					String uname = u.getUsername();
					String uadd = u.getUseraddr();
					String bar = u.getBarber();
					String shopaddress = u.getShopaddress();
					String sex = u.getFemale();
					String tell = u.getTellphone();
					String em = u.getEmail();
					String uid = u.getUid();
					String atten = u.getAttention_nums();
					String fens = u.getFens_nums();
					// City is the text after the first space, for example "Guangdong Shenzhen"
					// gives "Shenzhen". With no space, indexOf is -1 and the whole address is
					// kept.
					int cInd = uadd.indexOf(" ");
					String city = uadd.substring(cInd + 1);
					// 1 maps to the yes/male labels and anything else to no/female. A non-numeric
					// value throws NumberFormatException, which the outer catch swallows, so
					// nothing is stored.
					if (Integer.parseInt(bar) == 1) {
						bar = "是";
					} else {
						bar = "否";
					}
					if (Integer.parseInt(sex) == 1) {
						sex = "男";
					} else {
						sex = "女";
					}
					SharedPreferences.Editor userinfo = context.getSharedPreferences(USERINFO,
							Context.MODE_PRIVATE).edit();
					userinfo.putString("uid", uid);
					userinfo.putString("iconurl", uimgurl);
					userinfo.putString("name", uname);
					userinfo.putString("sex", sex);
					userinfo.putString("bar", bar);
					userinfo.putString("useradd", uadd);
					userinfo.putString("city", city);
					userinfo.putString("add", shopaddress);
					userinfo.putString("email", em);
					userinfo.putString("tell", tell);
					userinfo.putString("atten", atten);
					userinfo.putString("fens", fens);
					userinfo.commit();
				} else {
					String path = "http://api.hairstyle.example/faxing/json.php?"
							+ "action=get_self_uid&oid="+androidId+"&os=android";
					String s = HttpPostUtil.postUid(path);
					// postUid returns the string "error" on failure; in that case nothing is
					// stored.
					if (!s.equals("error")) {
						try {
							JSONObject obj = new JSONObject(s);
							// A reply without a uid key throws JSONException, so the defaults
							// below are not written.
							String uid = obj.getString("uid");
							SharedPreferences.Editor userinfo = context.getSharedPreferences(
									USERINFO, Context.MODE_PRIVATE).edit();
							// Stores the new uid with placeholder profile values, so screens that
							// read these keys find them set.
							userinfo.putString("uid", uid);
							userinfo.putString("iconurl", "");
							userinfo.putString("name", "手机用户");
							userinfo.putString("sex", "女");
							userinfo.putString("bar", "否");
							userinfo.putString("useradd", "");
							userinfo.putString("city", "");
							userinfo.putString("add", "");
							userinfo.putString("email", "");
							userinfo.putString("tell", "");
							userinfo.putString("atten", "0");
							userinfo.putString("fens", "0");
							userinfo.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the values that onOptionsItemSelected checks.
		menu.add(1, 1, 1, "设置");
		menu.add(1, 2, 2, "退出");
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent(MainActivity.this, Setting.class);
			startActivity(intent);
		} else if (item.getItemId() == 2) {
			// 退出
			for (int i = 0; i < PublicActivity.activityList.size(); i++) {
				if (PublicActivity.activityList.get(i) != null) {
					PublicActivity.activityList.get(i).finish();
					ActivityManager actMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					actMgr.restartPackage(this.getPackageName());
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		// Back is consumed (true is returned), so it only hides the search panel and never closes
		// this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			search = true;
			search_r.setVisibility(View.GONE);

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
