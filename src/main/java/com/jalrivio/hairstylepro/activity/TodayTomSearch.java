/*
 * Searches items by the keyword passed in the intent. A background thread fetches the first page
 * from the server through Source and posts a status code to MyHandler. MyHandler runs on the main
 * thread and either fills a grid or a list adapter, chosen by flagother, or shows a toast.
 * Clicking an item in either view opens TodayTomWeb with that item's id and title. Leaving by the
 * back arrow or the BACK key returns result code 2.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.TodaySearchGridAdaptor;
import com.jalrivio.hairstylepro.adapter.TodaySearchListAdaptor;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;

import java.net.URLEncoder;
import java.util.List;

/**
 * 明日之星搜索到的列表
 */

public class TodayTomSearch extends Activity {

	ImageView back;
	RelativeLayout head;
	ProgressBar relativeLayout;
	private ListView lv_search;
	private GridView gv_search;
	private LinearLayout linear_grid, linear_list;
	private static final String INFO = "info";
	private TodaySearchGridAdaptor adapter_grid;
	private TodaySearchListAdaptor adapter_list;
	private List<TodayTomData> data = null;
	private String keyword;
	String androidId, versonname;
	TextView title;
	SharedPreferences info;
	/**
	 * Set to 2 or 0 by the same maker and size rule as the settings screen and passed to both
	 * adapters.
	 */
	int fenbian = 0;
	int networkState;
	MyHandler handler;
	int flagother;
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todaytomsearch);

		info = getSharedPreferences(INFO, MODE_PRIVATE);
		String mf = info.getString("m", "");
		int w = info.getInt("width", 0);
		int h = info.getInt("height", 0);
		// For example, maker "MI" at 720x1280 gives 2, while a maker starting with "M" other than
		// "MI" always gives 0.
		if (mf.equals("MI")) {
			if (w > 480 && h > 800) {
				fenbian = 2;
			} else {
				fenbian = 0;
			}
		} else if (w > 480 && h > 800 && !mf.substring(0, 1).equals("M")) {
			fenbian = 2;
		} else {
			fenbian = 0;
		}

		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		// flagother 0 shows results in the grid; any other value uses the list.
		flagother = intent.getIntExtra("flagother", 0);
		androidId = info.getString("oid", "");
		// The version name defaults to "2.3" when it is not stored; it is passed on to the web
		// page with androidId.
		versonname = info.getString("versonname","2.3");

		PublicActivity.activityList.add(this);// 添加各个界面至集合中 让所有的界面 一次性全部退出
		// Created on the main thread before the worker starts, so every message is handled there
		// and can touch views.
		handler = new MyHandler();
		relativeLayout = (ProgressBar) findViewById(R.id.todaytomsearch_probar);
		linear_grid = (LinearLayout) findViewById(R.id.search_linear1);
		linear_list = (LinearLayout) findViewById(R.id.search_linear2);
		back = (ImageView) findViewById(R.id.todaytomsearch_back);
		title = (TextView) findViewById(R.id.todaytomsearch_title);
		gv_search = (GridView) findViewById(R.id.todaytomsearch_grid);
		lv_search = (ListView) findViewById(R.id.todaytomsearch_list);
		// The title shows the raw keyword; the worker thread later replaces the keyword field with
		// its encoded form.
		title.setText(keyword);

		// 1、2：有网络；0：无网络
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// Only states 1 and 2 start a fetch; state 0 posts 400 at once, and any other state does
		// neither.
		if (networkState == 1
				|| networkState == 2) {
			relativeLayout.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						// Encodes the keyword as UTF-8 for the query string; for example, a space
						// becomes "+".
						keyword = URLEncoder.encode(keyword, "utf8");
						// The query asks for page 1 with a limit of 10.
						String path = "http://app.api.example/hairstyle/index.php?"
								+ "a=zuimei&b=today&keyword="
								+ keyword + "&page=1&limit=10";
						// data is written on the worker thread and read by the handler only after
						// the message is sent, so the adapters and click handlers see the fetched
						// list.
						data = Source.getTodayTomSource(path);
						// A null or empty result sends 500 ("no related data"), and anything else
						// sends 100, which shows the results. An exception sends 400.
						if (data == null || data.size() == 0) {
							handler.sendMessage(handler.obtainMessage(500));
						} else {
							handler.sendMessage(handler.obtainMessage(100));
						}

					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				}
			}.start();
		} else if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(400));
		}

		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the same data list the adapter was built on; the list view's
				// handler below uses the same lookup.
				TodayTomData ttd = data.get(position);
				String numbid = ttd.getNum_iid();
				String title = ttd.getTitle();

				Intent intent = new Intent(TodayTomSearch.this,
						TodayTomWeb.class);
				intent.putExtra("numbid", numbid);
				intent.putExtra("title", title);
				intent.putExtra("androidId", androidId);
				intent.putExtra("versonname", versonname);
				// Request code 1; onActivityResult only passes the result on to the superclass.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TodayTomData ttd = data.get(position);
				String numbid = ttd.getNum_iid();
				String title = ttd.getTitle();

				Intent intent = new Intent(TodayTomSearch.this,
						TodayTomWeb.class);
				intent.putExtra("numbid", numbid);
				intent.putExtra("title", title);
				intent.putExtra("androidId", androidId);
				intent.putExtra("versonname", versonname);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 2 with an empty intent, the same result the BACK key sends.
				TodayTomSearch.this.setResult(2, intent);
				TodayTomSearch.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 100:
				// The view that is not used is set to GONE so that only one of the grid and the
				// list shows.
				if (flagother == 0) {
					linear_grid.setVisibility(View.VISIBLE);
					linear_list.setVisibility(View.GONE);
					adapter_grid = new TodaySearchGridAdaptor(
							TodayTomSearch.this, data, fenbian);
					gv_search.setAdapter(adapter_grid);
				} else {
					linear_list.setVisibility(View.VISIBLE);
					linear_grid.setVisibility(View.GONE);
					adapter_list = new TodaySearchListAdaptor(
							TodayTomSearch.this, data, fenbian);
					lv_search.setAdapter(adapter_list);
				}
				relativeLayout.setVisibility(View.GONE);
				break;

			case 200:
				if (flagother == 0) {
					// Code 200 needs an adapter already built by an earlier 100 with the same
					// flagother.
					adapter_grid.notifyDataSetChanged();
				} else {
					adapter_list.notifyDataSetChanged();
				}
				break;

			case 300:

				Toast.makeText(TodayTomSearch.this, "亲，没有更多数据哦！", Toast.LENGTH_SHORT).show();
				break;

			case 400:
				Toast.makeText(TodayTomSearch.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT).show();
				break;

			case 500:
				Toast.makeText(TodayTomSearch.this, "亲，暂时没有相关数据哦，换个试试！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Runs after every message, including unknown codes, so the progress bar is hidden
			// whatever the outcome.
			relativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * BACK repeats the back arrow's result and animation and returns true; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onkey = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onkey = true;
			Intent intent = new Intent();
			TodayTomSearch.this.setResult(2, intent);
			TodayTomSearch.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			onkey = super.onKeyDown(keyCode, event);
		}
		return onkey;
	}
}
