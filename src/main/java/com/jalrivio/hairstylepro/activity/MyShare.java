/*
 * Shows the signed-in user's own shared hair styles in a grid. The list is loaded once on a
 * background thread and handed to the UI thread through a Handler using codes 100 (data ready),
 * 200 (network failure) and 300 (no shares). The trash icon toggles delete mode by rebuilding the
 * adapter with flag 0 or 1. In delete mode a grid tap asks for confirmation, then removes the
 * entry on the server and from the list; otherwise the tap opens HairInfo for that style. The
 * fetched User in data is shared by the handler, the grid listener and the delete dialog, and
 * stays null until the worker succeeds.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.MyShareAdaptor;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MyShare extends Activity {
	private static final String USERINFO = "userinfo";
	private static final String INFO = "info";
	private ImageView back, delete;
	private Button top = null;
	private ProgressBar relat;
	private GridView gridview;
	/**
	 * Assigned only by the worker thread and null until a fetch returns; every listener that reads
	 * it relies on a 100 message having arrived first.
	 */
	private User data;
	MyShareAdaptor adaptor;
	int networkState;
	private String androidId, versonname, selfuid, atten, fens;
	SharedPreferences info;
	LinearLayout lin;
	private DataHelper db = null;
	int b_like = 0;
	int b_coll = 0;

	List<HairStyle> list = null;
	/**
	 * 0 for normal browsing and 1 for delete mode; it is passed to each new MyShareAdaptor and
	 * checked on every grid tap.
	 */
	int flag = 0;

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there while the
	 * worker thread only sends codes.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:
				// The delete toggle is wired only in this case, so without a successful load the
				// trash icon does nothing.
				list = data.getListhair();
				adaptor = new MyShareAdaptor(MyShare.this, list, flag, gridview,
						top);
				gridview.setAdapter(adaptor);
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Each toggle builds a fresh adapter instead of updating the old one so
						// that the new flag reaches it; tapping twice goes 0, then 1, then back to
						// 0.
						if (flag == 0) {

							flag = 1;
							list = data.getListhair();
							adaptor = new MyShareAdaptor(MyShare.this, list,
									flag, gridview, top);
							gridview.setAdapter(adaptor);

						} else {

							flag = 0;
							list = data.getListhair();
							adaptor = new MyShareAdaptor(MyShare.this, list,
									flag, gridview, top);
							gridview.setAdapter(adaptor);

						}

					}
				});

				break;

			case 200:
				Toast.makeText(MyShare.this, "亲，请检查您的网络哦！",
						Toast.LENGTH_SHORT).show();
				break;

			case 300:
				Toast.makeText(MyShare.this, "亲，您还没有任何分享哦！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			// Runs for every code, unknown ones included, so the spinner is hidden whatever the
			// outcome.
			relat.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myshare);
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		PublicActivity.activityList.add(this);

		// Missing preferences fall back to version 2.2, an empty id and zero follow and fan
		// counts; atten and fens are later copied into the User_info sent to HairInfo.
		versonname = info.getString("versonname", "2.2");
		androidId = info.getString("oid", "");
		SharedPreferences s = getSharedPreferences(USERINFO, MODE_PRIVATE);
		selfuid = s.getString("uid", "");
		atten = s.getString("atten", "0");
		fens = s.getString("fens", "0");

		db = new DataHelper(this);

		back = (ImageView) findViewById(R.id.myshare_back);
		delete = (ImageView) findViewById(R.id.myshare_delete);

		gridview = (GridView) findViewById(R.id.myshare_grid);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		lin = (LinearLayout) findViewById(R.id.share_lin);
		relat = (ProgressBar) findViewById(R.id.myshareRl);
		top = (Button) findViewById(R.id.dingbu_btn_share);

		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// States 1 and 2 count as connected and 0 as offline; any other value starts no load and
		// shows no message.
		if (networkState == 1 || networkState == 2) {
			relat.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						data = Source
								.getUserShareSource("http://service.hairapp.example/faxing/json.php?action=user_info&uid="
										+ selfuid
										+ "&page=1&limit=10&sort=&self_uid="
										+ selfuid
										+ "&info=channel_AppStore"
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
						// A null result is reported as having no shares (300), while a thrown
						// exception is reported as a network failure (200).
						if (data == null) {
							handler.sendMessage(handler.obtainMessage(300));
						} else {
							handler.sendMessage(handler.obtainMessage(100));
						}
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(200));
					}
				}
			}.start();

		} else if (networkState == 0) {
			// Sent from the UI thread, so it is handled only after onCreate returns and the views
			// below are wired.
			handler.sendMessage(handler.obtainMessage(200));
		}

		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gridview.setSelection(0);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The caller receives result code 6 whether the user taps this icon or presses the
				// Back key.
				setResult(6, intent);
				MyShare.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (flag == 1) {
					new AlertDialog.Builder(MyShare.this)
							.setIcon(R.drawable.ic_launcher)
							.setTitle("确定要删除此分享吗？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// The position is used as an index into data's hair
											// list. The delete request is sent first, then that
											// item is removed locally and the adapter is told to
											// redraw.
											list = data.getListhair();
											String eid = list.get(position)
													.getEid();
											HttpPostUtil
													.postDelete("http://service.hairapp.example/faxing/json.php?action=delete_entry&eid="
															+ eid);
											list.remove(position);
											adaptor.notifyDataSetChanged();
											Toast.makeText(MyShare.this, "删除成功！", Toast.LENGTH_LONG)
													.show();

										}
									}).create().show();
				} else {

					// Shadows the list field. The style's fields and the owner's profile are
					// merged into one User_info for HairInfo.
					List<HairStyle> list = data.getListhair();

					HairStyle hs = list.get(position);
					User_info user = data.getU();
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

					String eid = hs.getEid();
					String title = hs.getTitle();
					String imgurl = hs.getSmallimage();
					String praise = hs.getPraise();

					// flags describe only the item clicked now
					b_like = 0;
					b_coll = 0;
					// b_like is set when db.find returns an object with a non-null eid, and b_coll
					// when db.findlike returns anything non-null.
					if (db.find(eid).getEid() != null) {
						b_like = 1;
					}

					if (db.findlike(eid) != null) {
						b_coll = 1;
					}
					Intent intent = new Intent(MyShare.this, HairInfo.class);

					User_info u = new User_info(uid, username, lastupdate,
							openid, avatar, barber, female, shopaddress,
							tellphone, Email, reg_time, useraddr, atten, fens,
							eid, title, imgurl, praise, b_coll, b_like);

					intent.putExtra("user_info", u);
					// HairInfo is launched with flag 14 and request code 1; onActivityResult only
					// calls the superclass, so any result is ignored.
					intent.putExtra("flag", 14);

					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The Back key does the same as the back icon: result 6, finish, and the left-slide animation.
	 * Returning true consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(6, intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
