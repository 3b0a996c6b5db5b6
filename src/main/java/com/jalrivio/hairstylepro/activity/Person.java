/*
 * Shows the profile kept in "userinfo" and writes each change back through keep. Submit sends the
 * shown texts as multipart fields on a worker thread, which reports to handler with message 100 on
 * success or 200 on failure. The head picture comes from ImageDownLoader: set at once when cached,
 * otherwise by the listener once downloaded. Picking the first barber item opens BarUserInfo with
 * request code 4, and onActivityResult then rereads what that screen may have changed.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.PublicActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息: the user's profile from "userinfo". Each change is kept there at once; submit sends the
 * profile to the server. A barber fills in the salon in BarUserInfo.
 */
@SuppressLint("HandlerLeak")
public class Person extends Activity {
	private static final String INFO = "info";
	private static final String USERINFO = "userinfo";
	/**
	 * info holds the device facts written at launch; share holds the profile and uid.
	 */
	SharedPreferences info, share;
	private TextView name, sex, bar, add, email, tell;
	private ProgressBar rel;

	/**
	 * Created on the main thread, so handleMessage runs there and may toast and hide the spinner;
	 * 100 means success, any other code shows the network message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(Person.this, msg.what == 100 ? "提交成功！" : "亲，请检查你的网络哦！",
					Toast.LENGTH_SHORT).show();
			rel.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);
		PublicActivity.activityList.add(this);
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		share = getSharedPreferences(USERINFO, MODE_PRIVATE);

		name = (TextView) findViewById(R.id.per_name);
		sex = (TextView) findViewById(R.id.per_sex);
		bar = (TextView) findViewById(R.id.per_bar);
		add = (TextView) findViewById(R.id.person_add1);
		email = (TextView) findViewById(R.id.per_email);
		tell = (TextView) findViewById(R.id.per_tell);
		rel = (ProgressBar) findViewById(R.id.personRl);
		final ImageView icon = (ImageView) findViewById(R.id.person_headimg);

		// The second arguments are what a field shows before it was ever saved.
		name.setText(share.getString("name", "匿名"));
		sex.setText(share.getString("sex", "女"));
		bar.setText(share.getString("bar", "否"));
		add.setText(share.getString("useradd", ""));
		email.setText(share.getString("email", ""));
		tell.setText(share.getString("tell", ""));
		// A cached picture comes back at once and is set below; otherwise the listener sets it
		// when the download ends, or never if it fails.
		Bitmap bitmap = new ImageDownLoader(this).downloadImage(share.getString("iconurl", ""),
				new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						icon.setImageBitmap(bitmap);
					}
				});
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}

		// Each call wires one row to its own dialog layout, edit field, preference key and shown
		// text.
		edit(R.id.person_name, R.layout.edit_name, R.id.per_ed, "name", name);
		edit(R.id.person_add, R.layout.edit_add, R.id.per_ed_add, "useradd", add);
		edit(R.id.person_email, R.layout.edit_em, R.id.per_edt_em, "email", email);
		edit(R.id.person_tell, R.layout.edit_tell, R.id.per_edt_tell, "tell", tell);

		findViewById(R.id.person_sex).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String[] items = { "男", "女" };
				new AlertDialog.Builder(Person.this).setTitle("性别")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The chosen text itself is stored, so later checks compare the
								// stored text against the first item of this list.
								keep("sex", items[which], sex);
							}
						}).show();
			}
		});
		findViewById(R.id.person_bar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String[] items = { "是", "否" };
				new AlertDialog.Builder(Person.this).setTitle("是否理发师")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								keep("bar", items[which], bar);
								// which is 0 for the first item of the list above.
								if (which == 0) {
									Intent intent = new Intent(Person.this, BarUserInfo.class);
									intent.putExtra("username", name.getText().toString());
									intent.putExtra("barber", "1");
									// Uses the same text-to-flag mapping as submit, so both send
									// the same value for one choice.
									intent.putExtra("female", sex.getText().toString().equals("男") ? "1" : "0");
									// Request code 4 is the one onActivityResult checks.
									startActivityForResult(intent, 4);
									overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
								}
							}
						}).show();
			}
		});

		findViewById(R.id.person_tijiao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The spinner stays until handler hides it after the upload ends.
				rel.setVisibility(View.VISIBLE);
				final Map<String, String> params = new HashMap<String, String>();
				params.put("username", name.getText().toString());
				// Each text maps to "1" only when it equals the first item of its list; any other
				// text, including a default, gives "0".
				params.put("female", sex.getText().toString().equals("男") ? "1" : "0");
				params.put("barber", bar.getText().toString().equals("是") ? "1" : "0");
				params.put("useraddress", add.getText().toString());
				params.put("Email", email.getText().toString());
				params.put("tellphone", tell.getText().toString());
				// The info part carries spaces between its fields, so spaces are replaced with %20
				// after the URL is built; the version name and oid come from "info", and uid from
				// "userinfo" with "0" when none is stored.
				final String path = ("http://app.api.example/faxing/json_user.php?action=user_profile_upload&info=channel_AppStore version_"
						+ info.getString("versonname", "2.2") + " dtoken_(null) oid_" + info.getString("oid", "")
						+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_SIGNATURE jb_0 uid_"
						+ share.getString("uid", "0") + "&rand=1366711151.415242").replaceAll(" ", "%20");
				// The network call runs off the main thread; any exception, not just a network
				// one, is reported as 200.
				new Thread() {
					public void run() {
						try {
							HttpPostUtil.uploadSubmit(path, params);
							handler.sendEmptyMessage(100);
						} catch (Exception e) {
							handler.sendEmptyMessage(200);
						}
					}
				}.start();
			}
		});
		findViewById(R.id.person_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * A tap on the row opens the field's edit box; 确定 keeps the new text.
	 */
	private void edit(int row, final int layout, final int editId, final String key, final TextView shown) {
		findViewById(row).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View view = View.inflate(Person.this, layout, null);
				final EditText et = (EditText) view.findViewById(editId);
				// The box starts with the shown text, so pressing ok without editing stores the
				// same value again.
				et.setText(shown.getText());
				new AlertDialog.Builder(Person.this).setView(view)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button saves; cancel leaves storage and
								// display unchanged.
								keep(key, et.getText().toString(), shown);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/**
	 * Keeps one profile value in "userinfo" and shows it; the address also gives the city, the
	 * text after its first space.
	 */
	private void keep(String key, String value, TextView shown) {
		SharedPreferences.Editor editor = share.edit().putString(key, value);
		if (key.equals("useradd")) {
			// The city is everything after the first space, e.g. "A B C" gives "B C"; with no
			// space, indexOf is -1, so the whole address becomes the city.
			editor.putString("city", value.substring(value.indexOf(" ") + 1));
		}
		// commit writes synchronously, so the value is stored before it is shown.
		editor.commit();
		shown.setText(value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when BarUserInfo closes without setting a result, and then nothing changes.
		if (requestCode == 4 && data != null) {
			keep("bar", data.getStringExtra("bar"), bar);
			// Email and phone are reread from "userinfo" so the fields show whatever is stored
			// there now.
			email.setText(share.getString("email", ""));
			tell.setText(share.getString("tell", ""));
		}
	}
}
