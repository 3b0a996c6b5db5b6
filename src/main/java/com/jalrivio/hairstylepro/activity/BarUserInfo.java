/*
 * Fills seven text fields from several SharedPreferences files, writes each one back when it loses
 * focus, and on submit checks the first five for emptiness before posting them with the intent
 * extras from a background thread. The upload thread reports only through handler, which runs on
 * the main thread and hides the progress bar. The shen, shi, qu and salong values each live in
 * their own preferences file. Address, phone and email share the "userinfo" file, so their
 * listeners rewrite that whole file from values loaded in onCreate. Leaving through the back icon
 * or the Back key returns result code 4 with a "bar" extra that depends on whether "shen" is
 * stored.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits a barber's salon details. Each field is persisted when it loses focus, and submit uploads
 * what the fields show.
 */
public class BarUserInfo extends Activity {
	/**
	 * Preferences file names; the files named by SA, QU, SHI and SHENG each hold one key ("sa",
	 * "qu", "shi", "shen").
	 */
	private static final String SA = "sa";
	private static final String QU = "qu";
	private static final String SHI = "shi";
	private static final String SHENG = "shen";
	private static final String INFO = "info";
	private static final String USERINFO = "userinfo";
	/**
	 * Shown when an upload starts and hidden by handler on message 100 or 200.
	 */
	private ProgressBar rel;

	/**
	 * share supplies "versonname" and "oid"; share_user is the "userinfo" file whose values fill
	 * the u-prefixed fields.
	 */
	SharedPreferences share;
	SharedPreferences share_tel;
	SharedPreferences share_em;
	SharedPreferences share_shen;
	SharedPreferences share_shi;
	SharedPreferences share_qu;
	SharedPreferences share_sa;
	SharedPreferences share_user;

	private EditText shen;
	private EditText shi;
	private EditText qu;
	private EditText salong;
	private EditText addr;
	private EditText tel;
	private EditText email;
	private ImageView back;
	private ImageView tijiao;
	/**
	 * NetworkUtils result: 1 or 2 starts the upload, 0 sends the failure message.
	 */
	int networkState;
	String versonname;
	String oid;
	String androidId;
	/**
	 * Refreshed from the fields at submit and then read by the upload thread.
	 */
	String shen1, shi1, qu1, sal;
	String em;
	String tell;

	/**
	 * Snapshot of "userinfo" taken in onCreate. The focus and back listeners write it all back, so
	 * every key survives a save of one field. Only uaddshop, tell and em change after onCreate.
	 */
	String uname;
	String uiconurl;
	String uid;
	String usex;
	String atten;
	String fens;
	String uaddr;
	String ucity;
	String ubar;
	String uaddshop;
	String uemail;
	String utell;
	/**
	 * Extras "username", "barber" and "female", sent unchanged in the upload; each is null when
	 * the caller did not set it.
	 */
	String name;
	String bar;
	String sex;
	/**
	 * Created with the activity on the main thread, so the messages posted from the upload thread
	 * are handled there. 100 reports success and 200 no network or a failed upload; both hide the
	 * progress bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(BarUserInfo.this, "提交成功！", Toast.LENGTH_SHORT)
						.show();
				rel.setVisibility(View.GONE);
				break;
			case 200:
				Toast.makeText(BarUserInfo.this, "亲，请检查你的网络哦！",
						Toast.LENGTH_SHORT).show();
				rel.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baruserinfo);

		// Registered so the exit menu in BarWeb can finish this activity too.
		PublicActivity.activityList.add(BarUserInfo.this);
		rel = (ProgressBar) findViewById(R.id.baruserRl_tj);
		share = getSharedPreferences(INFO, Context.MODE_PRIVATE);
		share_shen = getSharedPreferences(SHENG, Context.MODE_PRIVATE);
		share_shi = getSharedPreferences(SHI, Context.MODE_PRIVATE);
		share_qu = getSharedPreferences(QU, Context.MODE_PRIVATE);
		share_sa = getSharedPreferences(SA, Context.MODE_PRIVATE);
		share_user = getSharedPreferences(USERINFO, Context.MODE_PRIVATE);

		// androidId and oid both come from the "oid" key, and the version falls back to "2.2" when
		// none is stored.
		versonname = share.getString("versonname", "2.2");
		androidId = share.getString("oid", "");
		oid = share.getString("oid", "");

		// Defaults apply only when a key is absent, e.g. "uid" and "atten" become "0" for a fresh
		// install.
		uid = share_user.getString("uid", "0");
		uiconurl = share_user.getString("iconurl", "");
		uname = share_user.getString("name", "匿名");
		ucity = share_user.getString("city", "来自火星");
		usex = share_user.getString("sex", "女");
		ubar = share_user.getString("bar", "否");
		uaddr = share_user.getString("useradd", "来自火星");
		uemail = share_user.getString("email", "");
		utell = share_user.getString("tell", "");
		uaddshop = share_user.getString("add", "");
		atten = share_user.getString("atten", "0");
		fens = share_user.getString("fens", "0");

		Intent intent = getIntent();
		name = intent.getStringExtra("username");
		bar = intent.getStringExtra("barber");
		sex = intent.getStringExtra("female");

		shen = (EditText) findViewById(R.id.spinner_tx1);
		shi = (EditText) findViewById(R.id.spinner_tx2);
		qu = (EditText) findViewById(R.id.spinner_tx3);
		salong = (EditText) findViewById(R.id.salong_et);
		addr = (EditText) findViewById(R.id.addr_et);
		tel = (EditText) findViewById(R.id.tel_et);
		email = (EditText) findViewById(R.id.email_et);
		back = (ImageView) findViewById(R.id.baruser_back);
		tijiao = (ImageView) findViewById(R.id.baruser_tijiao);

		// Prefilled from the stored values, or left empty if a field was never saved.
		shen.setText(share_shen.getString("shen", ""));
		shi.setText(share_shi.getString("shi", ""));
		qu.setText(share_qu.getString("qu", ""));
		salong.setText(share_sa.getString("sa", ""));
		addr.setText(share_user.getString("add", ""));
		tel.setText(share_user.getString("tell", ""));
		email.setText(share_user.getString("email", ""));

		shen.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field, so a save happens once per edit rather
				// than on entry. commit writes synchronously on the main thread.
				if (!shen.hasFocus()) {
					shen1 = shen.getText().toString();
					SharedPreferences share_city = getSharedPreferences(SHENG,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share_city.edit();
					editor.putString("shen", shen1);
					editor.commit();
				}
			}
		});

		shi.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!shi.hasFocus()) {
					// Same pattern as shen, stored under "shi" in its own file.
					shi1 = shi.getText().toString();
					SharedPreferences share_city = getSharedPreferences(SHI,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share_city.edit();
					editor.putString("shi", shi1);
					editor.commit();
				}
			}
		});

		qu.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!qu.hasFocus()) {
					// Same pattern, stored under "qu".
					qu1 = qu.getText().toString();
					SharedPreferences share_city = getSharedPreferences(QU,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share_city.edit();
					editor.putString("qu", qu1);
					editor.commit();
				}
			}
		});

		salong.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!salong.hasFocus()) {
					// Same pattern, stored under "sa".
					sal = salong.getText().toString();
					SharedPreferences share_city = getSharedPreferences(SA,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share_city.edit();
					editor.putString("sa", sal);
					editor.commit();
				}
			}
		});

		// Rewrites every "userinfo" key from the values read in onCreate, except "add", "email" and
		// "tell", which take what their fields show.
		addr.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!addr.hasFocus()) {
					// Kept in the field so that later writes from the tel, email and back
					// listeners store this address under "add".
					uaddshop = addr.getText().toString();
					SharedPreferences share = getSharedPreferences(USERINFO,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share.edit();
					editor.putString("uid", uid);
					editor.putString("iconurl", uiconurl);
					editor.putString("name", uname);
					editor.putString("sex", usex);
					editor.putString("bar", ubar);
					editor.putString("useradd", uaddr);
					editor.putString("city", ucity);
					editor.putString("add", uaddshop);
					// Email and phone are taken from the fields themselves, so their current text
					// is saved even if their own listeners have not fired yet.
					editor.putString("email", email.getText().toString());
					editor.putString("tell", tel.getText().toString());
					editor.putString("atten", atten);
					editor.putString("fens", fens);
					editor.commit();
				}
			}
		});

		// Same as the address listener.
		tel.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!tel.hasFocus()) {
					// Only "tell" comes from this field's new text; "add" uses the last saved
					// uaddshop.
					tell = tel.getText().toString();
					SharedPreferences share = getSharedPreferences(USERINFO,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share.edit();
					editor.putString("uid", uid);
					editor.putString("iconurl", uiconurl);
					editor.putString("name", uname);
					editor.putString("sex", usex);
					editor.putString("bar", ubar);
					editor.putString("useradd", uaddr);
					editor.putString("city", ucity);
					editor.putString("add", uaddshop);
					editor.putString("email", email.getText().toString());
					editor.putString("tell", tell);
					editor.putString("atten", atten);
					editor.putString("fens", fens);
					editor.commit();
				}
			}
		});

		// Same again.
		email.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!email.hasFocus()) {
					// "email" takes em, and "tell" is read from its field.
					em = email.getText().toString();
					SharedPreferences share = getSharedPreferences(USERINFO,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share.edit();
					editor.putString("uid", uid);
					editor.putString("iconurl", uiconurl);
					editor.putString("name", uname);
					editor.putString("sex", usex);
					editor.putString("bar", ubar);
					editor.putString("useradd", uaddr);
					editor.putString("city", ucity);
					editor.putString("add", uaddshop);
					editor.putString("email", em);
					editor.putString("tell", tel.getText().toString());
					editor.putString("atten", atten);
					editor.putString("fens", fens);
					editor.commit();
				}
			}
		});

		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	 // Reads what the fields show, including the field that still has focus.
            	 shen1= shen.getText().toString();
            	 shi1= shi.getText().toString();
            	 qu1= qu.getText().toString();
            	 sal= salong.getText().toString();
            	 uaddshop= addr.getText().toString();
            	 tell= tel.getText().toString();
            	 em= email.getText().toString();
				
				// Checks run in field order and only the first empty one is reported. Phone and
				// email may be empty.
				if (shen1.equals("")) {
					Toast.makeText(BarUserInfo.this, "省份不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (shi1.equals("")) {
					Toast.makeText(BarUserInfo.this, "城市不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (qu1.equals("")) {
					Toast.makeText(BarUserInfo.this, "地区不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (sal.equals("")) {
					Toast.makeText(BarUserInfo.this, "沙龙名不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (uaddshop.equals("")) {
					Toast.makeText(BarUserInfo.this, "沙龙地址不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Shown before the network check. A state other than 0, 1 or 2 sends no
					// message, so the bar stays visible.
					rel.setVisibility(View.VISIBLE);
					networkState = NetworkUtils
							.getNetworkState(getApplicationContext());
					if (networkState == 1 || networkState == 2) {
						new Thread() {
							@Override
							public void run() {

								// Both parts begin with "info=", so the query carries two info
								// parameters joined by "&".
								String oidInfo = "info=channel_AppStore version_1.0.2 dtoken_(null) oid_"
										+ oid
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_SIGNATURE jb_0&rand=1366711151.415242";
								String uidInfo = "info=channel_AppStore version_"
										+ versonname + " dtoken_(null) oid_"
										+ androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_SIGNATURE jb_0"
										+ " uid_" + uid + "&rand=1366711151.415242";
								// Only spaces are escaped, e.g. "channel_AppStore version_2.2"
								// becomes "channel_AppStore%20version_2.2"; other characters pass
								// through as they are.
								String encode = (oidInfo + "&" + uidInfo).replaceAll(" ", "%20");
								final String path = "http://app.api.example/faxing/"
										+ "json_user.php?action=user_profile_upload&"
										+ encode;
								// Joins the four location fields with "-", e.g. "A", "B", "C", "D"
								// gives "A-B-C-D".
								String useradd = shen1 + "-" + shi1 + "-" + qu1+ "-" + sal;
								Map<String, String> params = new HashMap<String, String>();
								params.put("username", name);
								params.put("barber", bar);
								params.put("female", sex);
								params.put("shopaddress", useradd);
								params.put("Email", em);
								params.put("tellphone", tell);
								// Read from preferences at upload time, not from uaddr.
								params.put("useraddress", share_user.getString("useradd", ""));
								params.put("ad_detail", uaddshop);

								try {

									// Success means only that uploadSubmit returned without
									// throwing; any exception becomes message 200.
									HttpPostUtil.uploadSubmit(path, params);
									handler.sendMessage(handler
											.obtainMessage(100));

								} catch (Exception e) {
									handler.sendMessage(handler.obtainMessage(200));
								}
							}
						}.start();
					} else if (networkState == 0) {
						// Sent from the main thread, so the toast appears at once.
						handler.sendMessage(handler.obtainMessage(200));
					}
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// An empty stored "shen" means that field was never saved with text.
				String shen1 = share_shen.getString("shen", "");
				// With no "shen" stored, "userinfo" is rewritten with "bar" set to "否" and that
				// value is returned. Otherwise "是" is returned and the file is left as it is.
				if(shen1.equals("")){
					SharedPreferences share = getSharedPreferences(USERINFO,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = share.edit();
					editor.putString("uid", uid);
					editor.putString("iconurl", uiconurl);
					editor.putString("name", uname);
					editor.putString("sex", usex);
					editor.putString("bar", "否");
					editor.putString("useradd", uaddr);
					editor.putString("city", ucity);
					editor.putString("add", uaddshop);
					editor.putString("email", email.getText().toString());
					editor.putString("tell", tel.getText().toString());
					editor.putString("atten", atten);
					editor.putString("fens", fens);
					editor.commit();
					intent.putExtra("bar", "否");
				}else{
					intent.putExtra("bar", "是");
				}
				// The caller receives code 4 and reads the "bar" extra.
				setResult(4, intent);
				finish();
				// Called after finish so the slide animation replaces the default exit transition.
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back icon; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			String shen1 = share_shen.getString("shen", "");
			if(shen1.equals("")){
				SharedPreferences share = getSharedPreferences(USERINFO,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("uid", uid);
				editor.putString("iconurl", uiconurl);
				editor.putString("name", uname);
				editor.putString("sex", usex);
				editor.putString("bar", "否");
				editor.putString("useradd", uaddr);
				editor.putString("city", ucity);
				editor.putString("add", uaddshop);
				editor.putString("email", email.getText().toString());
				editor.putString("tell", tel.getText().toString());
				editor.putString("atten", atten);
				editor.putString("fens", fens);
				editor.commit();
				intent.putExtra("bar", "否");
			}else{
				intent.putExtra("bar", "是");
			}
			setResult(4, intent);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
