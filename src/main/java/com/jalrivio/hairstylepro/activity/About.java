/*
 * Shows the signed-in user's profile from values saved in the "userinfo" preferences, opens the
 * follow, fan, collection, message, share and settings screens, and lets the user replace the
 * avatar. Tapping the avatar opens a popup whose listener starts either the camera (request 1) or
 * the gallery (request 2). onActivityResult decodes the chosen image, then a background thread
 * uploads the file and fetches the profile again. That thread reports through the handler, which
 * saves the fields back and reloads the icon on the main thread, while onResume rereads the follow
 * and fan counts on each return.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader.onImageLoaderListener;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class About extends Activity {
	/**
	 * Camera photos are written into this directory, which is created with mkdir just before each
	 * capture.
	 */
	private final static File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * mCurrentPhotoFile is set before the camera starts and read when request 1 returns;
	 * avatarFile is the file the upload thread sends.
	 */
	File mCurrentPhotoFile, avatarFile;
	private ImageView usericon;
	private TextView name, add;
	private LinearLayout collectLayout, message, share;
	private ProgressBar loadingBar;
	ImageView setting, beijing;
	View mView;
	/**
	 * Name of the preferences file for the profile fields; onCreate reads it and handler case 100
	 * writes it back under the same keys.
	 */
	private static final String USERINFO = "userinfo";
	/**
	 * Preferences file whose "oid" and "versonname" values are put into every request url built
	 * here.
	 */
	private static final String INFO = "info";
	private ImageView sex_img;
	SelectPicPopupWindow menuWindow;
	LinearLayout line_fens, line_attention;
	TextView tv_fens, tv_attention;
	SharedPreferences share_user, info, share_icon;
	/**
	 * Profile fields loaded in onCreate; the upload thread reads uid, androidId and versonname,
	 * and handler case 100 saves the profile fields back.
	 */
	String uid, versonname, uiconurl, uname, ucity, usex, ubar, uaddr, uemail,
			utell, uaddshop, atten, fens, androidId;
	int networkState;
	User data;
	/**
	 * Written by the upload thread and read in handler case 100; it keeps its previous value when
	 * a fetch throws.
	 */
	private User_info userInfo = null;
	private ImageDownLoader mImageDownLoader = null;
	/**
	 * Set in onActivityResult before the upload thread starts and shown in case 100 before the
	 * icon is downloaded again.
	 */
	Bitmap decodedBitmap = null;
	Context context = this;

	/**
	 * Runs on the main thread. what 100 follows an upload, and 200 means no network or a failed
	 * upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				usericon.setImageBitmap(decodedBitmap);
				// userInfo stays null when the profile request failed, so the icon url stays the
				// stored one.
				if (userInfo != null) {
					uiconurl = userInfo.getAvatar();
				}
				// All twelve fields are written, so the stored profile that onCreate reads matches
				// the values held here after the upload.
				SharedPreferences.Editor userinfo = getSharedPreferences(
						USERINFO, MODE_PRIVATE).edit();
				userinfo.putString("uid", uid);
				userinfo.putString("iconurl", uiconurl);
				userinfo.putString("name", uname);
				userinfo.putString("sex", usex);
				userinfo.putString("bar", ubar);
				userinfo.putString("useradd", uaddr);
				userinfo.putString("city", ucity);
				userinfo.putString("add", uaddshop);
				userinfo.putString("email", uemail);
				userinfo.putString("tell", utell);
				userinfo.putString("atten", atten);
				userinfo.putString("fens", fens);
				userinfo.commit();
				loadingBar.setVisibility(View.GONE);
				 // The returned bitmap is shown at once when it is non-null, and the listener sets
				 // the icon whenever it is called with a non-null bitmap.
				 Bitmap image = mImageDownLoader.downloadImage(uiconurl, new
				 onImageLoaderListener() {
				
				 @Override
				 public void onImageLoader(Bitmap bitmap, String url) {
				 if (usericon != null &&
				 bitmap != null) {
				 usericon.setImageBitmap(bitmap);
				 }
				 }
				 }
				 );
				if (image != null) {
					usericon.setImageBitmap(image);
				}
				Toast.makeText(About.this, "上传成功！", Toast.LENGTH_SHORT).show();
				break;
			case 200:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(About.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always warns because the elapsed time exceeds 2000 ms.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Adds this screen to the shared list that onKeyDown walks to finish every registered
		// activity.
		PublicActivity.activityList.add(About.this);
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		androidId = info.getString("oid", "");
		versonname = info.getString("versonname", "2.2");
		mImageDownLoader = new ImageDownLoader(About.this);
		share_user = getSharedPreferences(USERINFO, MODE_PRIVATE);
		usericon = (ImageView) findViewById(R.id.about_icon);
		name = (TextView) findViewById(R.id.about_name);
		add = (TextView) findViewById(R.id.about_add);
		sex_img = (ImageView) findViewById(R.id.about_sex);
		line_attention = (LinearLayout) findViewById(R.id.about_line_attention);
		tv_attention = (TextView) findViewById(R.id.about_attenntion);
		line_fens = (LinearLayout) findViewById(R.id.about_line_fans);
		tv_fens = (TextView) findViewById(R.id.about_fans);
		collectLayout = (LinearLayout) findViewById(R.id.about_coll);
		share = (LinearLayout) findViewById(R.id.about_share);
		message = (LinearLayout) findViewById(R.id.about_message);
		setting = (ImageView) findViewById(R.id.about_setting);
		loadingBar = (ProgressBar) findViewById(R.id.aboutRl);

		// Defaults apply when nothing is saved yet, such as uid "0", name "匿名" and counts "0".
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
		// Same icon pattern as in the handler: use the returned bitmap if non-null, otherwise rely
		// on the listener.
		Bitmap image = mImageDownLoader.downloadImage(uiconurl,  new onImageLoaderListener() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (usericon != null &&
						 bitmap != null) {
						 usericon.setImageBitmap(bitmap);
						 }
				
			}
		} );
		if (image != null) {
			usericon.setImageBitmap(image);
		}

		// Names of six or more characters are cut to the first six plus "…"; a seven-character
		// name shows six characters and "…", and a name of exactly six also gets "…" appended.
		if (uname.length() >= 6) {
			name.setText(uname.substring(0, 6) + "…");
		} else {
			name.setText(uname);
		}

		add.setText(ucity);

		// Any value other than "女", including an empty string, shows the other icon.
		if (usex.equals("女")) {
			sex_img.setBackgroundResource(R.drawable.nv);
		} else {
			sex_img.setBackgroundResource(R.drawable.nan);
		}

		tv_attention.setText(atten);
		tv_fens.setText(fens);
		// Requests 9 and 10 fall into the default branch of onActivityResult, so changed counts
		// appear through onResume rereading the preferences.
		line_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(About.this, MyAttention.class);
				intent.putExtra("uid", uid);
				intent.putExtra("flag", 20);
				startActivityForResult(intent, 9);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		line_fens.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(About.this, Myfens.class);
				intent.putExtra("uid", uid);
				intent.putExtra("flag", 30);
				startActivityForResult(intent, 10);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// The popup's buttons are handled by usericonOnClick, which needs menuWindow set here
		// before it can dismiss it.
		usericon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "about", "头像");
				menuWindow = new SelectPicPopupWindow(About.this, usericonOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) About.this.findViewById(R.id.person),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});

		// Requests 4, 5 and 6 also reach only the default branch of onActivityResult.
		collectLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "about", "我的收藏");
				Intent intent = new Intent(About.this, MyCollect.class);
				startActivityForResult(intent, 4);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "about", "我的消息");
				Intent intent = new Intent(About.this, MyMessage.class);
				startActivityForResult(intent, 5);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "about", "我的分享");
				Intent intent = new Intent(About.this, MyShare.class);
				startActivityForResult(intent, 6);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		// The settings screen gets the current name, address and icon url; its result, request 8,
		// is expected to carry name, tadd, sex and iconurl back.
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "about", "设置");
				Intent intent = new Intent(About.this, Setting.class);
				intent.putExtra("flag", 1);
				intent.putExtra("name", uname);
				intent.putExtra("tadd", uaddr);
				intent.putExtra("iconurl", uiconurl);
				startActivityForResult(intent, 8);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
		// Rereads the counts on every resume, so values saved by the follow or fan screens show
		// without restarting this one.
		share_user = getSharedPreferences(USERINFO, MODE_PRIVATE);
		atten = share_user.getString("atten", "0");
		fens = share_user.getString("fens", "0");
		tv_attention.setText(atten);
		tv_fens.setText(fens);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	/*
	 * 按当前时间生成文件名，精确到秒
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// The quoted 'IMG' is literal text, so names are IMG_ followed by eight date digits, an
		// underscore, six time digits and ".jpg".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ContentResolver resolver = this.getContentResolver();

		switch (requestCode) {
		case 1:
			// The camera answers RESULT_OK only when it wrote the photo.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The photo is read from the file given to the camera through EXTRA_OUTPUT, not from
			// the returned intent.
			Uri uri1 = Uri.fromFile(mCurrentPhotoFile);
			String name1 = uri1.getPath();
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			// A sample size of 2 halves width and height for the on-screen bitmap, so a 4000x3000
			// photo decodes as 2000x1500; the full file is still uploaded.
			opt1.inSampleSize = 2;
			try {
				decodedBitmap = BitmapFactory.decodeStream(
						resolver.openInputStream(uri1), null, opt1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				decodedBitmap = null;
			}
			avatarFile = new File(name1);
			loadingBar.setVisibility(View.VISIBLE);
			networkState = NetworkUtils
					.getNetworkState(getApplicationContext());
			// States 1 and 2 start the upload and 0 reports failure at once; any other value sends
			// no message, so the loading bar stays visible.
			if (networkState == 1 || networkState == 2) {
				new Thread() {
					public void run() {
						try {
							// Spaces in the info parameter are turned into %20 on the next line;
							// "channel_AppStore version_2.2" becomes
							// "channel_AppStore%20version_2.2".
							String url = "http://app.api.hairstyle.example/faxing/json_user.php?action=user_avatar_upload&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"
							+ androidId + " package_com.jalrivio.hairstyle platform_android appid_APP_ID_PLACEHOLDER md5v_1 md5s_MD5_SIGNATURE_PLACEHOLDER jb_0 uid_" + uid +"&rand=1366711151.415242";
							url = url.replaceAll(" ", "%20");
							// The profile fetch runs only after the upload call returns, so it can
							// see the new avatar; an exception in either step sends 200 instead of
							// 100.
							HttpPostUtil.uploadSubmit(url, avatarFile);
							userInfo = Source
									.getUserinfoSource("http://app.api.hairstyle.example/faxing/json.php?action=person_info&oid="
											+ androidId
											+ "&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"
											+ androidId
											+ " package_com.jalrivio.hairstyle platform_android appid_APP_ID_PLACEHOLDER md5v_1 md5s_MD5_SIGNATURE_PLACEHOLDER jb_0 uid_" + uid+ "&rand=1366711151.415242");
							// Views may only be changed on the main thread, so the result goes
							// through the handler rather than touching usericon here.
							handler.sendMessage(handler
									.obtainMessage(100));
						} catch (Exception e) {
							handler.sendMessage(handler
									.obtainMessage(200));
						}
					}
				}.start();
			} else if (networkState == 0) {
				handler.sendMessage(handler.obtainMessage(200));
			}
			break;
		case 2:
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					// This full-size decode is replaced by the sampled decode below; it remains
					// only if that decode throws FileNotFoundException.
					decodedBitmap = decodeUriAsBitmap(uri);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// A sample size of 4 keeps a quarter of width and height, so a 4000x3000 image
					// becomes 1000x750.
					opt.inSampleSize = 4;
					try {
						decodedBitmap = BitmapFactory.decodeStream(
								resolver.openInputStream(uri), null, opt);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					String[] proj = { MediaStore.Images.Media.DATA };
					// The DATA column gives a file path for the chosen image, because the upload
					// sends a File; only the first row of the cursor is read.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					avatarFile = new File(path);

					loadingBar.setVisibility(View.VISIBLE);
					networkState = NetworkUtils
							.getNetworkState(getApplicationContext());
					if (networkState == 1 || networkState == 2) {
						new Thread() {
							public void run() {
								try {
									String url = "http://app.api.hairstyle.example/faxing/json_user.php?action=user_avatar_upload&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"
									+ androidId + " package_com.jalrivio.hairstyle platform_android appid_APP_ID_PLACEHOLDER md5v_1 md5s_MD5_SIGNATURE_PLACEHOLDER jb_0 uid_" + uid +"&rand=1366711151.415242";
									url = url.replaceAll(" ", "%20");
									HttpPostUtil.uploadSubmit(url, avatarFile);
									userInfo = Source
											.getUserinfoSource("http://app.api.hairstyle.example/faxing/json.php?action=person_info&oid="
													+ androidId
													+ "&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"
													+ androidId
													+ " package_com.jalrivio.hairstyle platform_android appid_APP_ID_PLACEHOLDER md5v_1 md5s_MD5_SIGNATURE_PLACEHOLDER jb_0 uid_" + uid+ "&rand=1366711151.415242");
									handler.sendMessage(handler
											.obtainMessage(100));
								} catch (Exception e) {
									handler.sendMessage(handler
											.obtainMessage(200));
								}
							}
						}.start();
					} else if (networkState == 0) {
						handler.sendMessage(handler
								.obtainMessage(200));
					}
				}
			}
			break;
		default:
			break;
		}
		// Request 8 is handled outside the switch and regardless of resultCode, reading the four
		// extras the settings screen returns.
		if (requestCode == 8) {
			String name1 = intent.getStringExtra("name");
			String tadd = intent.getStringExtra("tadd");
			String sex = intent.getStringExtra("sex");
			
			if (sex.equals("女")) {
				sex_img.setBackgroundResource(R.drawable.nv);
			}else{
				sex_img.setBackgroundResource(R.drawable.nan);
			}
			
			// The shown city is the text after the first space, so "A B" shows "B"; with no space
			// indexOf gives -1 and substring(0) keeps the whole string.
			int cInd = tadd.indexOf(" ");
			String city = tadd.substring(cInd+1);

			String iconurl = intent.getStringExtra("iconurl");

			name.setText(name1);
			add.setText(city);
			Bitmap image = mImageDownLoader.downloadImage(iconurl,  new onImageLoaderListener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (usericon != null &&
							 bitmap != null) {
							 usericon.setImageBitmap(bitmap);
							 }
					
				}
			} );
			if (image != null) {
				usericon.setImageBitmap(image);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/*
	 * 根据Uri返回Bitmap对象
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the uri cannot be opened, and also when BitmapFactory cannot decode
		// the stream.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(this.getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// A back press more than 2000 ms after the last warning shows the toast and restarts the
		// timer; a press within 2000 ms finishes every non-null registered activity and calls
		// restartPackage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				for (int i = 0; i < PublicActivity.activityList.size(); i++) {
					if (null != PublicActivity.activityList.get(i)) {
						PublicActivity.activityList.get(i).finish();
						ActivityManager actMgr = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
						actMgr.restartPackage(this.getPackageName());
					}
				}
			}
			// Back is always reported as handled, so the default behaviour of finishing only this
			// activity never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
	/**
	 * Handles both popup buttons: dismisses the popup, then starts the camera as request 1 or the
	 * gallery as request 2, whose results onActivityResult handles.
	 */
	private OnClickListener usericonOnClick = new OnClickListener() {
		public void onClick(View v) {
			// 隐藏弹出窗口
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				PHOTO_DIR.mkdir(); // 创建照片的存储目录
				mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName()); // 给新照的照片文件命名
				final Intent intent1 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this file, which request 1 later decodes and
				// uploads.
				intent1.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mCurrentPhotoFile));
				startActivityForResult(intent1, 1);
				break;
			case R.id.btn_pick_photo:
				// 从相册中选择
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
						null);
				// Shows only images; the chosen item comes back as request 2 with its uri in the
				// result intent's data.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	};

}
