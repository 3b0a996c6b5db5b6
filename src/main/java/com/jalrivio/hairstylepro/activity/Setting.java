/*
 * Shows the settings screen: it picks a layout from the maker and screen size stored in the "info"
 * preferences, reads the profile from the "userinfo" preferences and shows the avatar through
 * ImageDownLoader. Each row's click handler opens the profile page, clears the image cache folder
 * after a confirm dialog, opens feedback, opens the follow-us and more-apps pages, or checks for
 * an update. The back arrow and the BACK key run the same leaving logic. When the screen was
 * opened with flag 1, that logic rereads name, address and sex from preferences and returns them
 * with result code 8.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 设置界面：进入个人信息，清除缓存 ，意见反馈，版本更新，关注我们，更多应用
 */

public class Setting extends Activity {

	
	/**
	 * Kept so that the anonymous listeners below can pass the activity to MobclickAgent events and
	 * to toasts.
	 */
	private Context mContext = Setting.this;
	private ImageView back, icon;
	/**
	 * Filled from the "userinfo" preferences in onCreate; uiconurl drives the avatar and is also
	 * sent back in the flag 1 result.
	 */
	String uid, uiconurl, ubar, usex, uemail, utell, uaddshop,atten,fens, ucity;
	RelativeLayout person;
	private LinearLayout clear_img, feekback, update,about,more;
	private TextView code;

	
	/**
	 * Preference file names: "info" holds maker, screen size, oid and version name, and "userinfo"
	 * holds the profile fields.
	 */
	private static final String INFO = "info";
	private static final String USERINFO = "userinfo";
	
	SharedPreferences info,share;
	String oid;
	int i;

	User_info u = null;
	private ImageDownLoader mImageDownLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		// Layout choice: maker "MI" at 720x1280 gets setting2, and "MI" at exactly 480x800 gets
		// setting, because both sides must be strictly larger. Other makers above 480x800 get
		// setting2 unless their name starts with "M".
		String mf = info.getString("m", "");
		int w = info.getInt("width", 0);
		int h = info.getInt("height", 0);
		if (mf.equals("MI")) {
			if (w > 480 && h > 800) {
				setContentView(R.layout.setting2);
			} else {
				setContentView(R.layout.setting);
			}
		} else if (w > 480 && h > 800 && !mf.substring(0, 1).equals("M")) {
			setContentView(R.layout.setting2);
		} else {
			setContentView(R.layout.setting);
		}
		
		PublicActivity.activityList.add(this);// 添加各个界面至集合中 让所有的界面 一次性全部退出
		share = getSharedPreferences(USERINFO, MODE_PRIVATE);
		mImageDownLoader = new ImageDownLoader(this);
		Intent intent=getIntent();
		// flag 1 means the caller wants a result on leaving; name and tadd are the fallbacks used
		// when the preferences have no "name" or "useradd".
		flag=intent.getIntExtra("flag", 0);
		name=intent.getStringExtra("name");
		tadd=intent.getStringExtra("tadd");
		uiconurl = share.getString("iconurl", "");
		// The bar field defaults to "否" and not to an empty string; atten and fens below default
		// to "0".
		ubar = share.getString("bar", "否");
		usex = share.getString("sex", "");
		uemail = share.getString("email", "");
		utell = share.getString("tell", "");
		uaddshop = share.getString("add", "");
		atten = share.getString("atten", "0");
		fens = share.getString("fens", "0");
		oid = info.getString("oid", "");

		back = (ImageView) findViewById(R.id.set_back);
		icon = (ImageView) findViewById(R.id.personal_headimg);
		code = (TextView) findViewById(R.id.setting_vercode);
		person = (RelativeLayout) findViewById(R.id.setting_personal);
		clear_img = (LinearLayout) findViewById(R.id.setting_clear_img);
		feekback = (LinearLayout) findViewById(R.id.setting_feekback);
		update = (LinearLayout) findViewById(R.id.setting_update);
		about=(LinearLayout) findViewById(R.id.guanzhu);
		more=(LinearLayout) findViewById(R.id.setting_more);
		
		// The version label comes from "versonname" in the info preferences and is blank if it was
		// never stored.
		code.setText(info.getString("versonname", ""));
		// The avatar can arrive two ways: a non-null returned bitmap is shown at once, and the
		// listener sets any bitmap delivered later; both paths skip null.
		Bitmap bitmap = mImageDownLoader.downloadImage(uiconurl,
				new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (icon != null && bitmap != null) {
							icon.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}		
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Name, address and sex are reread from preferences on leaving, so a change made
				// in Person is what the caller receives. The default here is "女",
				// while onCreate defaults to "".
				String sex=getSharedPreferences(USERINFO, MODE_PRIVATE).getString("sex","女");				
				// Only flag 1 builds a result; any other flag just finishes, so the caller
				// receives no data.
				if(flag==1){
					Intent intent=new Intent();	
					intent.putExtra("name", share.getString("name", name));	
					intent.putExtra("tadd", share.getString("useradd", tadd));	
					intent.putExtra("sex", sex);	
					intent.putExtra("iconurl", uiconurl);
					// Result code 8 carries name, tadd, sex and iconurl; onKeyDown builds the same
					// result, so both exits must stay in step.
					Setting.this.setResult(8,intent);
					Setting.this.finish();
				}else{				
					Setting.this.finish();
				}
				// The slide-out animation is set after finish in both branches.
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row logs an event under "setting" with its own label before acting; the
				// more-apps row below logs none.
				MobclickAgent.onEvent(mContext, "setting","个人信息");		
				Intent intent = new Intent(Setting.this, Person.class);
				// Person is opened with flag 1 and not for a result, so its changes reach this
				// screen only through the preferences read on leaving.
				intent.putExtra("flag", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		clear_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				MobclickAgent.onEvent(mContext, "setting","清除缓存");		
				// Only the positive button deletes anything; the negative button's handler is
				// empty and just closes the dialog.
				AlertDialog dialog = new AlertDialog.Builder(Setting.this)
						.setIcon(R.drawable.ic_launcher).setTitle("确定要清除缓存？")
						.setMessage("你确定要清除缓存吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the direct entries of this folder are deleted, one at a
								// time. File.delete returns false for a non-empty subfolder and
								// that value is not checked, so the success toast appears whenever
								// the button is pressed.
								File f = new File("/mnt/sdcard/HairStyle");
								File[] ff;

								if (f.exists()) {
									ff = f.listFiles();

									// listFiles gives null for a folder that can't be read.
									for (int i = 0; ff != null && i < ff.length; i++) {
										ff[i].delete();

									}
								}
								Toast.makeText(Setting.this, "缓存清除成功！", Toast.LENGTH_SHORT)
										.show();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();

				dialog.show();
			}
		});
	
		feekback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "setting","意见反馈");				
				UMFeedbackService
						.setGoBackButtonVisible();// 显示"返回"按钮,点击返回按钮时结束当前Activity,
				UMFeedbackService.openUmengFeedbackSDK(Setting.this);
			}
		});

	about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "setting","关注我们");		
				Intent intent=new Intent(Setting.this,Us.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

	more.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Setting.this,MoreWeb.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	});

	update.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "setting","版本更新");			
			// Turns on the logging of the update library before the check starts.
			Log.LOG = true;
			UmengUpdateAgent.update(Setting.this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			// With auto popup off, the listener decides what to show; status 0 opens the update
			// dialog explicitly.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent
					.setUpdateListener(new UmengUpdateListener() {

						@Override
						public void onUpdateReturned(
								int updateStatus,
								UpdateResponse updateInfo) {
							// Statuses 0 to 3 map to the dialog or to a toast; any other status
							// shows nothing.
							switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent
										.showUpdateDialog(mContext,
												updateInfo);
								break;
							case 1: // has no update
								Toast.makeText(mContext, "没有更新",
										Toast.LENGTH_SHORT).show();
								break;
							case 2: // none wifi
								Toast.makeText(mContext,
										"没有wifi连接， 只在wifi下更新",
										Toast.LENGTH_SHORT).show();
								break;
							case 3: // time out
								Toast.makeText(mContext, "超时",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					});
			UmengUpdateAgent
					.setOnDownloadListener(new UmengDownloadListener() {
						@Override
						public void OnDownloadEnd(int result) {
							Toast.makeText(mContext,
									"download result : " + result,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	});
	}
	
	/**
	 * BACK repeats the back arrow's logic and returns true to consume the key; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean onkey=false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			onkey=true;	
			
			String sex=getSharedPreferences(USERINFO, MODE_PRIVATE).getString("sex","女");				
			if(flag==1){
				Intent intent=new Intent();	
				intent.putExtra("name", share.getString("name", name));	
				intent.putExtra("tadd", share.getString("useradd", tadd));	
				intent.putExtra("sex", sex);	
				intent.putExtra("iconurl", uiconurl);
				Setting.this.setResult(8,intent);
				Setting.this.finish();
			}else{				
				Setting.this.finish();
			}
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			
		}else{
			onkey= super.onKeyDown(keyCode, event);
		}
		return onkey;
	}

	/**
	 * Set from the launching intent in onCreate and read by both exit paths.
	 */
	String name,tadd;
	int flag;
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause both call MobclickAgent with the same context to time the session.
		MobclickAgent.onResume(mContext); // 统计时长

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}
