/*
 * Shows two ranked item lists fetched over HTTP: a paged "today" set that can be shown as a grid
 * or a list, and a single "tomorrow" list, with tab headers, a search panel and a back-to-top
 * button. onCreate reads screen data from SharedPreferences, wires the views and listeners, and
 * starts two worker threads that fill data_today and data_tom. Worker threads never touch views;
 * they post message codes to MyHandler, which builds adapters and closes spinners on the main
 * thread. The fields flag (tab), flagother (grid 0, list 1) and f_today are shared by the
 * listeners, the refresh callbacks and MyThread to pick which view a result belongs to.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.TodayGridAdaptor;
import com.jalrivio.hairstylepro.adapter.TodayListAdaptor;
import com.jalrivio.hairstylepro.adapter.TomAdaptor;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshViewhui;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 今日Top9
 */
public class TodayTom extends Activity implements
		PullToRefreshViewhui.OnHeaderRefreshListener,
		PullToRefreshViewhui.OnFooterRefreshListener {
	/** SharedPreferences文件名 */
	private static final String INFO = "info";

	/** 定义Adapter */
	private TodayGridAdaptor adapter_today_grid;

	/**
	 * Built lazily the first time list mode is shown on the today tab; f_today records that it
	 * exists.
	 */
	private TodayListAdaptor adapter_today_list;

	/**
	 * Adapter for the tomorrow list, built only when message 500 arrives.
	 */
	private TomAdaptor adapter_tom;

	/** 退出操作 */
	private long mExitTime;

	/** 定义listview/gridview/edittext */
	private GridView gv_today;
	private ListView lv_today;
	private ListView lv_tom;
	private EditText et;

	/** 定义变量 */
	String androidId;
	String versonname;
	private String keyword;
	int flagu;
	int networkState;
	/**
	 * Either 0 or 2, chosen in onCreate from the stored width, height and "m" values, and passed
	 * to every adapter constructor.
	 */
	int fenbian = 0;

	ProgressBar relativeLayout;
	Context context = this;
	SharedPreferences info;
	private List<TodayTomData> data_today = null;
	private List<TodayTomData> data_tom = null;
	boolean b_search = false;

	/** 定义记录页码的变量 */
	private int page_today = 1;

	/** 定义下拉刷新控件 */
	private PullToRefreshViewhui pull_today_grid;
	private PullToRefreshViewhui pull_today_list;
	private Button dingbu;
	/** 定义记录是否滚动的变量 */
	private int lastNum_grid = 0;
	/**
	 * Same role for lv_today as lastNum_grid has for the grid: the first visible position saved
	 * when scrolling last stopped, compared in onScroll to show or hide dingbu.
	 */
	private int lastNum_list = 0;

	/** 定义其它变量 */
	int flag = 0;
	int ad = 0;
	int flagother = 0;

	/** 定义用于处理监听器的变量 */
	MyHandler handler;
	/**
	 * The today tab handler acts only while this is true, which happens after the tomorrow tab was
	 * shown; it starts false because today is visible at launch.
	 */
	Boolean b_today = false;
	/**
	 * Starts true so the first tap on the tomorrow tab switches to it; the two flags are always
	 * flipped together.
	 */
	Boolean b_tom = true;
	/**
	 * True while the today content is in grid mode; each tap on img_other switches mode and
	 * inverts it.
	 */
	Boolean b_other = true;
	/**
	 * Becomes 1 once a list adapter has been built; message 100 rebuilds the list adapter only
	 * when this is 1.
	 */
	int f_today = 0;
	int f_tom = 0;
	/**
	 * Set to 1 by onHeaderRefresh so messages 100 and 2 know to close the header spinner; cleared
	 * there and by 400.
	 */
	int gengxing = 0;
	int tag = 0;

	/** 定义其它控件 */
	TextView tv_today;
	TextView tv_tom;
	RelativeLayout head;
	ImageView img_other;
	ImageView img_search;
	private RelativeLayout relative_search;
	ImageView search_search;
	private LinearLayout kongbai;
	private LinearLayout list_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todaytom);
		/** 获取分辩率 */
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		// When "m" is exactly "MI", fenbian is 2 only if width > 480 and height > 800; for example
		// 720x1280 gives 2, 480x800 gives 0.
		if (info.getString("m", "").equals("MI")) {
			if (info.getInt("width", 0) > 480
					&& info.getInt("height", 0) > 800) {
				fenbian = 2;
			} else {
				fenbian = 0;
			}
		} else {
			// Any other "m" value also needs a first character other than "M" to get 2.
			if (info.getInt("width", 0) > 480
					&& info.getInt("height", 0) > 800
					&& !info.getString("m", "").substring(0, 1).equals("M")) {
				fenbian = 2;
			} else {
				fenbian = 0;
			}
		}
		androidId = info.getString("oid", "");
		versonname = info.getString("versonname", "2.3");

		// Registers this activity in the shared list so the double back press in onKeyDown can
		// finish it together with the others.
		PublicActivity.activityList.add(this);
		/** 初始化控件 */
		handler = new MyHandler();
		relativeLayout = (ProgressBar) findViewById(R.id.todaytom_probar);
		dingbu = (Button) findViewById(R.id.dingbu_btn_todaytom);
		pull_today_grid = (PullToRefreshViewhui) findViewById(R.id.todaytom_today_pull_refresh_view);
		pull_today_grid.setOnHeaderRefreshListener(this);
		pull_today_grid.setOnFooterRefreshListener(this);
		pull_today_list = (PullToRefreshViewhui) findViewById(R.id.todaytom_list_today_rank_pull_refresh_view);
		pull_today_list.setOnHeaderRefreshListener(this);
		pull_today_list.setOnFooterRefreshListener(this);
		img_other = (ImageView) findViewById(R.id.todaytom_other);
		img_search = (ImageView) findViewById(R.id.todaytom_search);
		tv_today = (TextView) findViewById(R.id.todaytom_today);
		tv_tom = (TextView) findViewById(R.id.todaytom_tom);
		head = (RelativeLayout) findViewById(R.id.todaytom_head);
		list_linear = (LinearLayout) findViewById(R.id.tom_linear);

		relative_search = (RelativeLayout) findViewById(R.id.todaytom_search_layout);
		search_search = (ImageView) findViewById(R.id.search_search);
		kongbai = (LinearLayout) findViewById(R.id.search_kongbai);
		et = (EditText) findViewById(R.id.search_edit);

		// The today tab starts selected, and img_other shows the icon it uses while flagother is
		// 0.
		tv_today.setBackgroundResource(R.color.baise);
		tv_today.setTextColor(getResources().getColor(R.color.color_head));
		img_other.setBackgroundResource(R.drawable.shanchutupia2x);
		gv_today = (GridView) findViewById(R.id.todaytom_today_grid);
		lv_today = (ListView) findViewById(R.id.todaytom_today_list);
		lv_tom = (ListView) findViewById(R.id.todaytom_tom_list);

		/** 判断网络情况，并做相应的处理 */
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// Only states 1 and 2 start a fetch, and the spinner is shown just for them; state 0 posts
		// 400 at once.
		if (networkState == 1 || networkState == 2) {
			relativeLayout.setVisibility(View.VISIBLE);
			new Thread() {
				@Override
				public void run() {
					try {
						String path = "http://app.api.example/hairstyle/index.php?a=zuimei&b=nine&page=1";
						// Runs off the main thread. The list is handed to the UI through message
						// 100, so the adapter is only built on the handler's thread. A null result
						// or an exception sends 400.
						data_today = Source.getTodayTomSource(path);
						if (data_today != null) {
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(400));
						}
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				}
			}.start();
		} else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(400));
		}
		// With state 0 this check posts 400 a second time, so both branches report it.
		if (networkState == 1 || networkState == 2) {
			new Thread() {
				@Override
				public void run() {
					try {
						String path = "http://app.api.example/hairstyle/index.php?a=zuimei&b=tomorrow";
						// The tomorrow list loads independently of today's. Message 500 builds its
						// adapter only when data_tom is non-null.
						data_tom = Source.getTodayTomSource(path);
						if (data_tom != null) {
							handler.sendMessage(handler.obtainMessage(500));
						}
					} catch (Exception e) {
					}
				}
			}.start();
		} else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(400));
		}

		/** TodayTom的点击监听器 */
		tv_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				img_other.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				flag = 0;
				// When today is already showing, a tap only restores the icons and resets flag;
				// the views are switched only when coming back from tomorrow.
				if (b_today) {
					// In list mode the first visit builds the list adapter; later visits only swap
					// visibility and restore the tab colors.
					if (flagother == 1) {
						if (f_today == 0) {
							adapter_today_list = new TodayListAdaptor(
									TodayTom.this, data_today, fenbian);
							// The adapter is created even if data_today is null, but it is only
							// attached when data_today is present.
							if (data_today != null) {
								lv_today.setAdapter(adapter_today_list);
							}
							f_today = 1;
							pull_today_list.setVisibility(View.VISIBLE);
							pull_today_grid.setVisibility(View.GONE);
							list_linear.setVisibility(View.GONE);
						} else {
							pull_today_list.setVisibility(View.VISIBLE);
							pull_today_grid.setVisibility(View.GONE);
							list_linear.setVisibility(View.GONE);
							tv_today.setBackgroundResource(R.color.baise);
							tv_today.setTextColor(getResources().getColor(
									R.color.color_head));
							tv_tom.setBackgroundResource(R.color.jm_color);
							tv_tom.setTextColor(getResources().getColor(
									R.color.baise));
						}
					} else {
						// Grid mode shows the grid container and hides the list and tomorrow
						// containers.
						pull_today_list.setVisibility(View.GONE);
						pull_today_grid.setVisibility(View.VISIBLE);
						list_linear.setVisibility(View.GONE);
						tv_today.setBackgroundResource(R.color.baise);
						tv_today.setTextColor(getResources().getColor(
								R.color.color_head));
						tv_tom.setBackgroundResource(R.color.jm_color);
						tv_tom.setTextColor(getResources()
								.getColor(R.color.baise));
					}
					b_today = false;
					b_tom = true;
				}
			}
		});

		/** 明日最Man的点击监听器 */
		tv_tom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag 1 sends later refresh and paging work down their list branch, since the
				// grid test needs flag 0; the mode and search icons are hidden because they act
				// only on today's data.
				flag = 1;
				img_other.setVisibility(View.GONE);
				img_search.setVisibility(View.GONE);
				if (b_tom) {
					list_linear.setVisibility(View.VISIBLE);
					pull_today_list.setVisibility(View.GONE);
					pull_today_grid.setVisibility(View.GONE);
					tv_today.setBackgroundResource(R.color.jm_color);
					tv_today.setTextColor(getResources()
							.getColor(R.color.baise));
					tv_tom.setBackgroundResource(R.color.baise);
					tv_tom.setTextColor(getResources().getColor(
							R.color.color_head));
					b_today = true;
					b_tom = false;
				}
			}
		});

		/** TodayTom的图片点击监听器 */
		img_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while in grid mode switches to list mode, sets flagother to 1 and changes
				// the icon to list2x.
				if (b_other) {
					img_other.setBackgroundResource(R.drawable.list2x);
					flagother = 1;
					// On the today tab the list container is shown, building its adapter on first
					// use; on the tomorrow tab only the tomorrow list stays visible.
					if (flag == 0) {
						if (f_today == 0) {
							adapter_today_list = new TodayListAdaptor(
									TodayTom.this, data_today, fenbian);
							if (data_today != null) {
								lv_today.setAdapter(adapter_today_list);
							}
							f_today = 1;
							list_linear.setVisibility(View.GONE);
							pull_today_list.setVisibility(View.VISIBLE);
							pull_today_grid.setVisibility(View.GONE);
						} else {
							pull_today_list.setVisibility(View.VISIBLE);
							list_linear.setVisibility(View.GONE);
							pull_today_grid.setVisibility(View.GONE);
						}
					} else {
						list_linear.setVisibility(View.VISIBLE);
						pull_today_list.setVisibility(View.GONE);
						pull_today_grid.setVisibility(View.GONE);
					}
					b_other = false;
				} else {
					// Switching back to grid mode sets flagother to 0 and, on the today tab, shows
					// the grid again.
					img_other.setBackgroundResource(R.drawable.shanchutupia2x);
					flagother = 0;
					if (flag == 0) {
						pull_today_list.setVisibility(View.GONE);
						list_linear.setVisibility(View.GONE);
						pull_today_grid.setVisibility(View.VISIBLE);
					} else {
						list_linear.setVisibility(View.GONE);
						pull_today_list.setVisibility(View.GONE);
						pull_today_grid.setVisibility(View.GONE);
					}
					b_other = true;
				}
			}
		});
		/** contents_today的点击监听器 */
		gv_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// Taps are ignored until data_today exists.
				if (data_today != null) {
					// The position indexes data_today directly, so the adapter must show data_today in the
					// same order.
					TodayTomData ttd = data_today.get(position);
					String numbid = ttd.getNum_iid();
					String title = ttd.getTitle();
					Intent intent = new Intent(TodayTom.this, TodayTomWeb.class);
					intent.putExtra("numbid", numbid);
					intent.putExtra("title", title);
					intent.putExtra("flagother", flagother);
					intent.putExtra("androidId", androidId);
					intent.putExtra("versonname", versonname);
					intent.putExtra("TodayTomData", ttd);
					// Request code 1; onActivityResult only passes results to super, so nothing
					// returned by TodayTomWeb changes this screen.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
		/** contents_rank的点击监听器 */
		lv_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				if (data_today != null) {
					// Same launch as the grid tap, with the list position indexing data_today.
					TodayTomData ttd = data_today.get(position);
					String numbid = ttd.getNum_iid();
					String title = ttd.getTitle();
					Intent intent = new Intent(TodayTom.this, TodayTomWeb.class);
					intent.putExtra("numbid", numbid);
					intent.putExtra("title", title);
					intent.putExtra("flagother", flagother);
					intent.putExtra("androidId", androidId);
					intent.putExtra("versonname", versonname);
					intent.putExtra("TodayTomData", ttd);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
		/** contents_tom的点击监听器 */
		lv_tom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				if (data_tom != null) {
					// Tomorrow taps index data_tom, so lv_tom must keep the order of data_tom.
					TodayTomData ttd = data_tom.get(position);
					String numbid = ttd.getNum_iid();
					String title = ttd.getTitle();
					Intent intent = new Intent(TodayTom.this, TodayTomWeb.class);
					intent.putExtra("numbid", numbid);
					intent.putExtra("title", title);
					intent.putExtra("flagother", flagother);
					intent.putExtra("androidId", androidId);
					intent.putExtra("versonname", versonname);
					intent.putExtra("TodayTomData", ttd);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});

		/** 点击搜索图标跳转到搜索界面 */
		search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = et.getText().toString();
				// Only an exactly empty field is rejected; a keyword of spaces still starts a
				// search.
				if (keyword.equals("")) {
					Toast.makeText(TodayTom.this, "亲，请输入关键字哦！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Records the keyword as a custom Umeng analytics event before the search
					// screen opens.
					MobclickAgent.onEvent(TodayTom.this, "keywords",
							keyword);
					Intent intent = new Intent(TodayTom.this,
							TodayTomSearch.class);
					intent.putExtra("keyword", keyword);
					intent.putExtra("flagother", flagother);
					// TodayTomSearch receives the keyword, the current display mode and flag 2,
					// and is started with request code 2.
					intent.putExtra("flag", 2);
					startActivityForResult(intent, 2);
					// The panel closes as soon as the search screen is launched.
					relative_search.setVisibility(View.GONE);
					b_search = false;
				}
			}
		});
		// Tapping the blank area closes the search panel and toggles the soft keyboard with
		// HIDE_NOT_ALWAYS.
		kongbai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_search.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				b_search = false;
			}
		});
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_search.setVisibility(View.VISIBLE);
				et.requestFocus();
				// The keyboard request runs on a Timer thread 1 ms after requestFocus instead of
				// directly in the click handler.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) et
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(et, 0);
					}
				}, 1);
				b_search = true;
			}
		});

		/** 顶部图标的监听器 */
		dingbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls whichever today view matches flagother back to position 0.
				if (flagother == 0) {
					gv_today.setSelection(0);
				} else {
					lv_today.setSelection(0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from requests 1 and 2 get no handling beyond the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 底部刷新监听器 */
	@Override
	public void onFooterRefresh(PullToRefreshViewhui view) {
		// Only the today grid in grid mode uses the grid container; every other case posts on the
		// list container. MyThread picks its branch with the same test.
		if (flag == 0 && flagother == 0) {
			// The 2000 ms delay keeps the footer indicator visible before MyThread starts on a
			// worker thread.
			pull_today_grid.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyThread my = new MyThread();
					new Thread(my).start();

				}
			}, 2000);
		} else {
			pull_today_list.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyThread my = new MyThread();
					new Thread(my).start();
				}
			}, 2000);
		}
	}

	/** 顶部刷新监听器 */
	@Override
	public void onHeaderRefresh(PullToRefreshViewhui view) {
		// Set before the delay so the handler knows a header spinner is open and must be closed.
		gengxing = 1;
		// Both branches fetch a different query from the one used by onCreate and MyThread, and
		// only on success replace data_today and reset page_today to 1, so a failed refresh keeps
		// the old list and page.
		if (flag == 0 && flagother == 0) {
			pull_today_grid.postDelayed(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void run() {
					// The network is checked again when the delayed runnable fires, 2000 ms after
					// the pull.
					networkState = NetworkUtils.getNetworkState(getApplicationContext());
					if (networkState == 1 || networkState == 2) {
						new Thread() {
							@Override
							public void run() {
								try {
									String path = "http://app.api.example/hairstyle/index.php?a=zuimei"
											+ "&b=today&page=1&limit=10";
									List<TodayTomData> fresh = Source.getTodayTomSource(path);
									if (fresh != null) {
										data_today = fresh;
										page_today = 1;
										// The grid refresh answers with 100 and the list refresh
										// with 2; each rebuilds the other view's adapter too.
										handler.sendMessage(handler
												.obtainMessage(100));
									} else {
										handler.sendMessage(handler.obtainMessage(400));
									}
								} catch (Exception e) {
									handler.sendMessage(handler.obtainMessage(400));
								}
							}
						}.start();
					} else if (networkState == 0) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				}
			}, 2000);
		} else {
			// List mode reports success with message 2, which rebuilds both adapters and closes
			// the list header.
			pull_today_list.postDelayed(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void run() {
					networkState = NetworkUtils.getNetworkState(getApplicationContext());
					if (networkState == 1 || networkState == 2) {
						new Thread() {
							@Override
							public void run() {
								try {
									String path = "http://app.api.example/hairstyle/index.php?a=zuimei"
											+ "&b=today&page=1&limit=10";
									List<TodayTomData> fresh = Source.getTodayTomSource(path);
									if (fresh != null) {
										data_today = fresh;
										page_today = 1;
										handler.sendMessage(handler
												.obtainMessage(2));
									} else {
										handler.sendMessage(handler.obtainMessage(400));
									}
								} catch (Exception e) {
									handler.sendMessage(handler.obtainMessage(400));
								}
							}
						}.start();
					} else if (networkState == 0) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				}
			}, 2000);
		}
	}

	/** 退出操作 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, or one more than 2000 ms after the last, only shows a toast and
		// records the time; mExitTime starts at 0, so the first press always lands here. Presses
		// at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second press just shows the toast
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// Finishes each non-null activity in the shared list and calls restartPackage for
				// each one.
				for (int i = 0; i < PublicActivity.activityList.size(); i++) {
					if (null != PublicActivity.activityList.get(i)) {
						PublicActivity.activityList.get(i).finish();
						ActivityManager actMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						actMgr.restartPackage(getPackageName());
					}
				}
			}
			// Returning true for back keeps the default back handling from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 定义Hander传递数据 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message installs new scroll listeners; they keep their positions in the outer
			// fields, so replacing them loses nothing.
			gv_today.setOnScrollListener(new ScrollListenerGridToday());
			lv_today.setOnScrollListener(new ScrollListenerListToday());

			switch (msg.what) {
			// Message codes: 100 and 2 rebuild the today grid or list, 200 and 1 refresh them
			// after paging, 300 means no more pages, 400 means no network or a failed fetch and
			// ends the spinners, and 500 builds the tomorrow list.
			case 100:
				// Rebuilds the grid adapter from the current data_today, which both the first load
				// and a grid header refresh replace.
				adapter_today_grid = new TodayGridAdaptor(TodayTom.this, data_today,
						fenbian);
				gv_today.setAdapter(adapter_today_grid);
				// A list adapter built before, maybe on no data, shows the new data_today too.
				if (f_today == 1) {
					adapter_today_list = new TodayListAdaptor(TodayTom.this, data_today,
							fenbian);
					lv_today.setAdapter(adapter_today_list);
				}
				// Only a header refresh sets gengxing, so the first load skips this.
				if (gengxing == 1) {
					pull_today_grid.onHeaderRefreshComplete();
					gengxing = 0;
				}
				// Hides the progress bar shown in onCreate.
				relativeLayout.setVisibility(View.GONE);
				break;
			case 200:
				// The adapter is not rebuilt here; notifyDataSetChanged runs on the existing one,
				// then the grid footer closes.
				adapter_today_grid.notifyDataSetChanged();
				pull_today_grid.onFooterRefreshComplete();
				break;
			case 300:
				Toast.makeText(TodayTom.this, "亲，没有更多数据哦！",
						Toast.LENGTH_SHORT).show();
				// Uses the same test as onFooterRefresh to close the footer that was opened.
				if (flag == 0 && flagother == 0) {
					pull_today_grid.onFooterRefreshComplete();
				} else {
					pull_today_list.onFooterRefreshComplete();
				}
				break;
			case 400:
				Toast.makeText(TodayTom.this, "亲，请检查你的网络哦！",
						Toast.LENGTH_SHORT).show();
				relativeLayout.setVisibility(View.GONE);
				// No way to tell which request failed, so all four indicators are closed and
				// gengxing is reset.
				pull_today_grid.onHeaderRefreshComplete();
				pull_today_grid.onFooterRefreshComplete();
				pull_today_list.onHeaderRefreshComplete();
				pull_today_list.onFooterRefreshComplete();
				gengxing = 0;
				break;
			// After a list header refresh both adapters are rebuilt, so switching to grid mode
			// shows the new data too.
			case 2:
				adapter_today_list = new TodayListAdaptor(TodayTom.this, data_today,
						fenbian);
				lv_today.setAdapter(adapter_today_list);
				adapter_today_grid = new TodayGridAdaptor(TodayTom.this, data_today,
						fenbian);
				gv_today.setAdapter(adapter_today_grid);
				if (gengxing == 1) {
					pull_today_list.onHeaderRefreshComplete();
					gengxing = 0;
				}
				break;
			case 1:
				// List counterpart of 200: notify the existing adapter and close the list footer.
				adapter_today_list.notifyDataSetChanged();
				pull_today_list.onFooterRefreshComplete();
				break;
			case 500:
				// Built once from data_tom, which is non-null whenever 500 is sent.
				adapter_tom = new TomAdaptor(TodayTom.this, data_tom, fenbian);
				lv_tom.setAdapter(adapter_tom);
				break;
			default:
				break;
			}
		}
	}

	/** 加载下一页数据 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			// Runs on a worker thread started by onFooterRefresh. Both branches fetch the same
			// next page and differ only in the success code: 200 for the grid, 1 for the list.
			networkState = NetworkUtils.getNetworkState(getApplicationContext());
			if (networkState == 1 || networkState == 2) {
				if (flag == 0 && flagother == 0) {
					// The page is incremented before the fetch and rolled back if the fetch fails.
					page_today = page_today + 1;
					List<TodayTomData> more = null;
					try {
						more = Source.getTodayTomListSource(
								data_today,
								"http://app.api.example/hairstyle/index.php?a=zuimei&b=nine&page="
										+ page_today);
					} catch (Exception e) {
					}
					// A null result or an exception posts 400; for example page 2 failing puts
					// page_today back to 1 so the next pull asks for page 2 again.
					if (more == null) {
						page_today = page_today - 1;
						handler.sendMessage(handler.obtainMessage(400));
					} else {
						data_today = more;
						// This assumes 10 items per page. For example, on page 3, fewer than 30
						// items in data_today is treated as the last page (300); 30 or more refreshes
						// the view (200 for the grid, 1 for the list).
						if (data_today.size() < (page_today * 10)) {
							handler.sendMessage(handler.obtainMessage(300));
						} else {
							handler.sendMessage(handler.obtainMessage(200));
						}
					}
				} else {
					page_today = page_today + 1;
					List<TodayTomData> more = null;
					try {
						more = Source.getTodayTomListSource(
								data_today,
								"http://app.api.example/hairstyle/index.php?a=zuimei&b=nine&page="
										+ page_today);
					} catch (Exception e) {
					}
					if (more == null) {
						page_today = page_today - 1;
						handler.sendMessage(handler.obtainMessage(400));
					} else {
						data_today = more;
						// Same 10-per-page test as the grid branch: on page 2, 19 items ends
						// paging with 300, 20 posts 1.
						if (data_today.size() < page_today * 10) {
							handler.sendMessage(handler.obtainMessage(300));
						} else {
							handler.sendMessage(handler.obtainMessage(1));
						}
					}
				}
			} else if (networkState == 0) {
				// State 0 posts 400; any other state value sends no message.
				handler.sendMessage(handler.obtainMessage(400));
			}
		}
	}

	/** 定义Gridview滑动监听器 */
	private final class ScrollListenerGridToday implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The position is saved only when scrolling stops, so onScroll compares against where
			// the last scroll ended.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				lastNum_grid = gv_today.getFirstVisiblePosition();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Scrolling down past the saved position hides dingbu and scrolling back up shows it.
			if ((gv_today.getFirstVisiblePosition() - lastNum_grid) > 0) {
				dingbu.setVisibility(View.GONE);
			} else if ((gv_today.getFirstVisiblePosition() - lastNum_grid) < 0) {
				dingbu.setVisibility(View.VISIBLE);
			}
			// While the saved position is 8 or less the button stays hidden; for example saved at
			// 20 and scrolled back to 15 shows it, saved at 5 never does.
			if (lastNum_grid <= 8) {
				dingbu.setVisibility(View.GONE);
			}
		}
	}

	/** 定义Listview滑动监听器 */
	private final class ScrollListenerListToday implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				lastNum_list = lv_today.getFirstVisiblePosition();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Same rule as the grid listener, measured on lv_today and lastNum_list.
			if ((lv_today.getFirstVisiblePosition() - lastNum_list) > 0) {
				dingbu.setVisibility(View.GONE);
			} else if ((lv_today.getFirstVisiblePosition() - lastNum_list) < 0) {
				dingbu.setVisibility(View.VISIBLE);
			}
			// Keeps dingbu hidden near the top of the list, with the same threshold of 8 as the
			// grid.
			if (lastNum_list <= 8) {
				dingbu.setVisibility(View.GONE);
			}
		}
	}

}
