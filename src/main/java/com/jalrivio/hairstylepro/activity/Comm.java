/*
 * Shows the comments for one item, identified by eid, and lets the user post a new comment or
 * reply to a row. onCreate reads the ids from the intent and the oid from the "info" preferences.
 * If the network is up, a worker thread fetches the list through Source.getHairDataSource and
 * sends a code to handler, which is where views change. Tapping a row stores its listid and oid in
 * lou and re_oid and fills the edit box with a reply prefix. The submit button then posts through
 * HttpPostUtil.post, using the reply URL when the text starts with "@" and the add URL otherwise,
 * and refetches the list. Fields data, lou, re_oid, comm and tij are shared between the UI thread
 * and these workers.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.CommAdapter;
import com.jalrivio.hairstylepro.entity.Comment;
import com.jalrivio.hairstylepro.entity.HairData;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;

import java.util.List;

/**
 * 
 * 用于评论的查看与发布页面
 * 
 */
@SuppressLint("HandlerLeak")
public class Comm extends Activity {
	ListView list;
	EditText edit;
	ImageView tijiao;
	/**
	 * Last list fetched with at least one comment; written by workers and read by the handler and
	 * the row click listener.
	 */
	private HairData data = null;
	CommAdapter adaptor;
	int networkState;
	ProgressBar probar;
	/**
	 * listid of the tapped row; it goes into the reply URL and into the reply prefix that the
	 * empty-text check compares against.
	 */
	String lou;
	Boolean tij = false;
	private List<Comment> comms = null;
	/**
	 * oid of the tapped row's author, sent as re_to_oid on a reply.
	 */
	String re_oid;
	/**
	 * Appended as uid_ to every list request.
	 */
	String selfuid;

	private static final String INFO = "info";
	private static final String USERINFO = "userinfo";
	String eid;
	/**
	 * Read from the "info" preferences key "oid", empty when none is saved, and sent with each
	 * post.
	 */
	String openid;
	/**
	 * androidId is the value placed after oid_ in every URL built here.
	 */
	String androidId, versonname;
	/**
	 * Captured on the UI thread before a worker starts, so the worker posts the text that was
	 * checked.
	 */
	String comm;
	ImageView back;
	ImageView non;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm);
		PublicActivity.activityList.add(this);
		SharedPreferences share = getSharedPreferences(INFO,
				Activity.MODE_PRIVATE);
		openid = share.getString("oid", "");

		Intent intent = getIntent();
		eid = intent.getStringExtra("eid");
		androidId = intent.getStringExtra("androidId");
		versonname = intent.getStringExtra("versonname");
		selfuid = intent.getStringExtra("selfuid");

		list = (ListView) findViewById(R.id.comm_list);
		probar = (ProgressBar) findViewById(R.id.comm_probar);
		edit = (EditText) findViewById(R.id.comm_edit);
		tijiao = (ImageView) findViewById(R.id.comm_tijiao);
		back = (ImageView) findViewById(R.id.comm_back);
		non = (ImageView)findViewById(R.id.comm_non);

		// 0 表示无网络，1 或 2 表示网络可用
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// Only states 0, 1 and 2 are handled; any other value starts no fetch and sends no
		// message.
		if (networkState == 0) {
			handler.sendMessage(handler.obtainMessage(200));

		} else if (networkState == 1 || networkState == 2) {
			// Hidden again by the handler for every code, because the handler ends by hiding it.
			probar.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {

					try {
						// Runs on this worker thread because Android rejects network calls on the
						// main thread.
						data = Source
								.getHairDataSource("http://app.api.example/faxing/web/discuss1.php?opt=add&action=get&title=eid_"
										+ eid
										+ "&appCookie=channel_AppStore version_"
										+ versonname
										+ " dtoken_(null) oid_"
										+ androidId
										+ " package_com.jalrivio.hairstylepro platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0&rand=1366711151.415242&info=channel_AppStore version_"
										+ versonname
										+ " dtoken_(null) oid_"
										+ androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
										+ selfuid
										+ "&rand=1366711151.415242");

						// Code 100 needs at least one comment; a null or empty list sends 300,
						// which shows the empty-list image.
						if (data.getC() != null&& data.getC().size()!=0) {
						  handler.sendMessage(handler.obtainMessage(100));

						} else {
							handler.sendMessage(handler.obtainMessage(300));

						}

					} catch (Exception e) {
						// Any exception, whether thrown by the fetch or by reading its result, is
						// reported as code 200.
						handler.sendMessage(handler.obtainMessage(200));
					}
				}
			}.start();
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row position indexes the same list the adapter was built from, because data is
				// replaced only together with a new adapter.
				List<Comment> comm = data.getC();
				Comment c = comm.get(position);
				lou = c.getListid();
				re_oid = c.getOid();
				edit.requestFocus();
				// For listid "5" this gives "@回复5楼："; the cursor is then placed after the colon so
				// typing continues the reply.
				String text = "@回复" + lou + "楼：";
				edit.setText(text);
				edit.setSelection(text.length());
			}
		});

		tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked again on each tap, since the connection may have changed since the page
				// opened.
				networkState = NetworkUtils
						.getNetworkState(getApplicationContext());
				if (networkState == 0) {
					handler.sendMessage(handler.obtainMessage(200));

				} else if (networkState == 1 || networkState == 2) {
					// tij marks a submission in progress. It is set before the text is checked, so
					// a second tap meanwhile only shows the wait toast; it goes back to false when
					// the text is empty or the submission has ended.
					if (tij == false) {
						tij = true;
						comm = edit.getText().toString();
						// Text equal to the bare reply prefix counts as empty, for example after
						// tapping a row and typing nothing.
						if (comm.equals("") || comm.equals("@回复" + lou + "楼：")) {
							// 未提交，允许再次提交
							tij = false;
							Toast.makeText(Comm.this, "亲，请输入评论内容哦！", Toast.LENGTH_SHORT).show();
						} else {
							probar.setVisibility(View.VISIBLE);
							// A leading "@" selects the reply request, which also sends lou and
							// re_oid; comm is non-empty here, so substring(0, 1) has a character
							// to return.
							if (comm.substring(0, 1).equals("@")) {
								new Thread() {
									public void run() {
										String url = "http://app.api.example/faxing/web/discuss1.php?opt=replay&listid="
												+ lou
												+ "&re_to_oid="
												+ re_oid
												+ "&action=put&title=eid_"
												+ eid
												+ "&appCookie=channel_AppStore version_"
												+ versonname
												+ " dtoken_(null) oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0&rand=1366711151.415242";

										// The URL holds literal spaces, and only spaces are
										// encoded here.
										url = url.replaceAll(" ", "%20");
										// The name saved under "userinfo"/"name", or a fixed
										// default label when none is saved.
										String name = Comm.this.getSharedPreferences(
												USERINFO,
												Activity.MODE_PRIVATE)
												.getString("name", "手机用户");
										// Whether a success message is shown depends on the
										// refetch below returning comments, not on this call.
										HttpPostUtil.post(url, name, comm,
												openid);

										try {

											// Same request as the first load, so the refreshed
											// list matches what onCreate shows.
											HairData fresh = Source
													.getHairDataSource("http://app.api.example/faxing/web/discuss1.php?opt=add&action=get&title=eid_"
															+ eid
															+ "&appCookie=channel_AppStore version_"
															+ versonname
															+ " dtoken_(null) oid_"
															+ androidId
															+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0&rand=1366711151.415242&info=channel_AppStore version_"
															+ versonname
															+ " dtoken_(null) oid_"
															+ androidId
															+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
															+ selfuid
															+ "&rand=1366711151.415242");

											// A failed fetch keeps the list that the rows show.
											if (fresh.getC() != null&&fresh.getC().size()!=0) {
												data = fresh;
												handler.sendMessage(handler.obtainMessage(400));

											} else {
												// After a submit, an empty result shows the
												// empty-list image instead of the success toast.
												handler.sendMessage(handler.obtainMessage(300));
											}
										} catch (Exception e) {
											handler.sendMessage(handler.obtainMessage(200));
										}
										// Cleared on this worker thread once a message has been
										// sent, which lets the next tap submit again.
										tij = false;
									}
								}.start();
							} else {
								// Plain comment path: same put request without listid or
								// re_to_oid.
								new Thread() {
									public void run() {
										String url = "http://app.api.example/faxing/web/discuss1.php?opt=add&action=put&title=eid_"
												+ eid
												+ "&appCookie=channel_AppStore version_"
												+ versonname
												+ " dtoken_(null) oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_md5eid jb_0&rand=1366711151.415242&info=channel_AppStore version_"
												+ versonname
												+ " dtoken_(null) oid_"
												+ androidId
												+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
												+ selfuid
												+ "&rand=1366711151.415242";
										url = url.replaceAll(" ", "%20");
										String name = Comm.this.getSharedPreferences(
												USERINFO,
												Activity.MODE_PRIVATE)
												.getString("name", "手机用户");
										HttpPostUtil.post(url, name, comm,
												openid);
										try {

											HairData fresh = Source // 有评论的，直接刷新
													.getHairDataSource("http://app.api.example/faxing/web/discuss1.php?opt=add&action=get&title=eid_"
															+ eid
															+ "&appCookie=channel_AppStore version_"
															+ versonname
															+ " dtoken_(null) oid_"
															+ androidId
															+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_OTHER_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0&rand=1366711151.415242&info=channel_AppStore version_"
															+ versonname
															+ " dtoken_(null) oid_"
															+ androidId
															+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
															+ selfuid
															+ "&rand=1366711151.415242");
											// A failed fetch keeps the list that the rows show.
											if (fresh.getC() != null&&fresh.getC().size()!=0) {
												data = fresh;
												handler.sendMessage(handler.obtainMessage(400));

											} else {
												handler.sendMessage(handler.obtainMessage(300));
											}
										} catch (Exception e) {
											handler.sendMessage(handler.obtainMessage(200));
										}
										tij = false;
									}
								}.start();
							}

						}
					} else {
						// Reached when a tap comes while tij is still true from an earlier submit.
						Toast.makeText(Comm.this, "亲，耐心等待提交哦！", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns result code 2 with an empty intent to the activity that started this
				// one.
				Comm.this.setResult(2, intent);
				Comm.this.finish();// 结束窗口
				// The slide animation is set after finish so that it applies to closing this
				// screen.
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

	}
	

	/**
	 * Message codes: 100 means the first load has comments, 200 means no network or a failed
	 * load, 300 means no comments, and 400 means the list was refreshed after a submit. Views are only touched here,
	 * not in the worker threads that send these codes.
	 */
	private Handler handler = new Handler() {

		// Runs on the main thread because this Handler is created while the activity is being
		// constructed, which happens on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Code 100 is the first load, so the empty-list image is left as it is.
				comms = data.getC();
				adaptor = new CommAdapter(Comm.this, comms);
				list.setAdapter(adaptor);
				break;
			case 200:
				Toast.makeText(Comm.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT).show();
				break;
			case 400:
				// Hidden because the refreshed list has at least one comment.
				non.setVisibility(View.GONE);
				comms = data.getC();
				adaptor = new CommAdapter(Comm.this, comms);
				list.setAdapter(adaptor);
				probar.setVisibility(View.GONE);
				Toast.makeText(Comm.this, "提交成功！", Toast.LENGTH_SHORT).show();
				break;
			case 300:
				non.setVisibility(View.VISIBLE);
				probar.setVisibility(View.GONE);
				break;	

			}
			// Every code ends here, so code 200, which has no line of its own for the bar, also
			// hides it.
			probar.setVisibility(View.GONE);
		}
	};

}
