/*
 * Shows one hairstyle post as a swipeable pager of pictures with a caption per page, together with
 * the poster's avatar and buttons for favourites, like state, comments, sharing, saving the
 * current picture and opening the poster's profile. The post and poster arrive as a User_info in
 * the launching intent. The pictures come either as a serialized list in the same intent or, when
 * that is absent, from a background request whose result reaches the main thread through the
 * handler field. listpic, imageViews and texts share indexes, and currentItem tracks the selected
 * page for the caption and the save button. Leaving through the back button or the back key
 * returns praise, b_coll and b_like to the caller with result code 1.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader.onImageLoaderListener;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.share.SocialDemoConfig;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lint check is silenced for the anonymous Handler subclass in the handler field, which holds
 * an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class HairInfo extends Activity implements OnTouchListener
{

	/**
	 * Key passed to UMServiceFactory to obtain the social service controller that the share button
	 * opens.
	 */
	private final static String DESCRIPTOR = "android_hairstyle";
	private ViewPager viewpage;
	private ImageView btnback;
	private TextView detail_text;
	private ImageView btnshare;
	private ImageView usericon;
	private ImageView zan;
	private ImageView collect;
	private ImageView down;
	private ImageView pinglun;
	private TextView zans;

	private LinearLayout head;
	private RelativeLayout dibu;
	private RelativeLayout baifang;

	private String useraddr; // 地址
	private String avatar; // 用户头像
	private String barber;// 行业
	private String female; // 性别
	private String Email; // email
	private String uid; // 用户id
	private String shopaddress; // 分店地址
	private String tellphone; // 电话
	private String openid; // 唯一id
	private String username; // 用户名
	private String lastupdate; // 最后更新
	private String reg_time; // 注册时间
	private String attention_nums;// 关注数
	private String fens_nums; // 粉丝数
	private String title; // 标题
	private String imgurl; // 图片url
	private String praise; // 赞
	private String eid; // 帖子id

	private String selfuid;
	private static final String USERINFO = "userinfo";// 偏好文件
	/**
	 * Preference file with device data read in onCreate: model string "m", screen "width" and
	 * "height", "oid" and "versonname".
	 */
	private static final String INFO = "info";
	private String versonname;
	private String androidId;
	SharedPreferences info;
	String re_oid;


	private DataHelper db = null;

	private User_info user;
	private List<Pic_Detail> listpic = null;
	private List<ImageView> imageViews = null;
	private int currentItem = 0;
	private List<String> texts = null;

	int flag = 0;
	ProgressBar probar;
	/**
	 * 1 or 2 starts the picture request, 0 reports a network failure at once, and any other value
	 * does neither.
	 */
	int networkState;
	/**
	 * Folder under external storage where savePicture writes JPEG files; the code does not create
	 * it.
	 */
	private static final File PICTURE = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera");
	/**
	 * 1 means the post is in the local favourites table, 0 means it is not; the value is handed
	 * back to the caller on exit.
	 */
	int b_coll;// 是否收藏
	/**
	 * 1 means the post is in the local like table, 0 means it is not.
	 */
	int b_like;// 是否点赞
	int largeScreen = 0;
	private ImageDownLoader mImageDownLoader = null;
	Boolean pin = false;
	Boolean l = false;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The preferences must be loaded before the screen-size check below reads them.
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		setContentView(R.layout.hairinfo);
		// largeScreen becomes 1 only when width > 480 and height > 800; a model of exactly "MI"
		// qualifies on size alone, while any other model starting with "M" is excluded. Example:
		// 720x1280 with model "MX" gives 0, and with model "MI" gives 1.
		if (info.getString("m", "").equals("MI"))
		{
			if (info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800)
				largeScreen = 1;
			else
				largeScreen = 0;
		}
		else
		{
			if (info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800
					&& !info.getString("m", "").substring(0, 1).equals("M"))
				largeScreen = 1;
			else
				largeScreen = 0;
		}
		// Registers this activity in the list shared through PublicActivity.activityList.
		PublicActivity.activityList.add(this);
		SharedPreferences share_user = getSharedPreferences(USERINFO, MODE_PRIVATE);
		// Defaults to "0" when no user is stored; the value is sent with the picture request and
		// to the comment screen.
		selfuid = share_user.getString("uid", "0");
		androidId = info.getString("oid", "");
		versonname = info.getString("versonname", "");

		db = new DataHelper(this);
		mImageDownLoader = new ImageDownLoader(this);

		viewpage = (ViewPager) findViewById(R.id.viewpage);
		detail_text = (TextView) findViewById(R.id.detail_pic_text);
		btnback = (ImageView) findViewById(R.id.detail_back);
		btnshare = (ImageView) findViewById(R.id.detail_share);
		usericon = (ImageView) findViewById(R.id.detail_icon);
		zan = (ImageView) findViewById(R.id.detail_zan);
		pinglun = (ImageView) findViewById(R.id.detail_pinglun);
		zans = (TextView) findViewById(R.id.detail_zans);
		collect = (ImageView) findViewById(R.id.detail_coll);
		down = (ImageView) findViewById(R.id.detail_down);

		head = (LinearLayout) findViewById(R.id.detial_head);
		dibu = (RelativeLayout) findViewById(R.id.detail_dibu);
		baifang = (RelativeLayout) findViewById(R.id.detail_baifang);
		probar = (ProgressBar) findViewById(R.id.detail_Rl);

		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		// The intent must carry a User_info; its fields are copied into plain fields so click
		// handlers and db.insert can use them later.
		user = (User_info) intent.getSerializableExtra("user_info");
		uid = user.getUid();
		username = user.getUsername();
		lastupdate = user.getLastupdate();
		reg_time = user.getReg_time();
		useraddr = user.getUseraddr();
		avatar = user.getAvatar();
		barber = user.getBarber();
		shopaddress = user.getShopaddress();
		openid = user.getOpenid();
		Email = user.getEmail();
		tellphone = user.getTellphone();
		female = user.getFemale();
		eid = user.getEid();
		title = user.getTitle();
		imgurl = user.getImgurl();
		attention_nums = user.getAttention_nums();
		fens_nums = user.getFens_nums();
		praise = user.getPraise();
		// These intent values are only provisional, because the local database lookups further
		// down overwrite both flags.
		b_coll = intent.getIntExtra("b_coll", 0);
		b_like = intent.getIntExtra("b_like", 0);

		// When the caller already supplies the pictures, the pages are built here without a
		// network request.
		listpic = (List<Pic_Detail>) intent.getSerializableExtra("listpic");
		if (listpic != null)
		{
			imageViews = new ArrayList<ImageView>();
			texts = new ArrayList<String>();
			for (int i = 0; i < listpic.size(); i++)
			{
				Pic_Detail pic = listpic.get(i);
				String text = pic.getDetial();
				String imgurl = pic.getPic();
				final ImageView img = new ImageView(this);			
				// A bitmap returned at once is shown immediately; otherwise the listener sets it
				// on this page's view when one is delivered.
				Bitmap bitmap = mImageDownLoader.downloadImage(imgurl,
						new onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if(img != null && bitmap != null){
									img.setImageBitmap(bitmap);
								}
							}
						});
				if(bitmap != null)
					img.setImageBitmap(bitmap);
				// Both lists grow in the same iteration, so page i shows imageViews[i] with
				// caption texts[i], matching listpic[i].
				imageViews.add(img);
				texts.add(text);
			}

			// The adapter reports listpic.size() pages, so listpic and imageViews must have the
			// same length.
			viewpage.setAdapter(new MyAdapter());
			// An empty list leaves the caption untouched instead of indexing past the end.
			if (texts.size() > currentItem)
				detail_text.setText(texts.get(currentItem));
			viewpage.setOnPageChangeListener(new MyPageChangeListener());
		}
		else
		{

			networkState = NetworkUtils.getNetworkState(getApplicationContext());
			if (networkState == 1 || networkState == 2){
				probar.setVisibility(View.VISIBLE);
				// The request runs off the main thread; results go to the handler field, which
				// touches the views on the main thread.
				new Thread()
				{
					public void run()
					{
						try
						{
							// The request identifies the post by eid and sends the app version,
							// device id and selfuid with it.
							listpic = Source.getPic_DetailSource("http://api.hairstyle.example/faxing/web/discuss1.php?opt=add&action=get&title=eid_" + eid + "&appCookie=channel_"
											+ "AppStore" + " version_" + versonname + " dtoken_(null) oid_" + androidId
											+ " package_com.example.hairstyle platform_android appid_"
											+ "YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0"
											+"&rand=1366711151.415242&info=channel_"
											+ "AppStore" + " version_" + versonname + " dtoken_(null) oid_" + androidId
											+ " package_com.example.hairstyle platform_android appid_"
											+ "YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0" 
											+" uid_"+ selfuid + "&rand=1366711151.415242");									
							// A null or empty result leaves the pager without an adapter, so
							// listpic must not be indexed in that case; 200 hides the spinner.
							if (listpic != null && listpic.size() != 0)
								handler.sendMessage(handler.obtainMessage(300));
							else
								handler.sendMessage(handler.obtainMessage(200));
						}
						catch (Exception e)
						{
							// Any exception during the request or parsing is reported the same way
							// as a network failure.
							handler.sendMessage(handler.obtainMessage(200));
						}
					}
				}.start();
			}
			else if (networkState == 0)
				handler.sendMessage(handler.obtainMessage(200));
		}

		// The favourite state comes from the local database: find returns a record whose eid is
		// null when the post is not stored.
		if (db.find(eid).getEid() != null)
		{
			collect.setBackgroundResource(R.drawable.yisoucang_i2x);
			b_coll = 1;
		}
		else
		{
			collect.setBackgroundResource(R.drawable.weisoucang_i2x);
			b_coll = 0;
		}

		// findlike returns null when the post has no stored like.
		if (db.findlike(eid) != null)
		{
			zan.setBackgroundResource(R.drawable.yizan_i2x);
			b_like = 1;
		}
		else
		{
			zan.setBackgroundResource(R.drawable.weizan_i2x);
			b_like = 0;
		}

		zans.setText(praise);

		pinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User_info cc = db.find(eid);
				if (cc.getEid() == null)
				{
					db.insert(uid, username, lastupdate, openid, avatar, barber,
								female, shopaddress, tellphone, Email, reg_time,
								useraddr, attention_nums, fens_nums, eid, title,
								imgurl, praise);
					collect.setBackgroundResource(R.drawable.yisoucang_i2x);
					b_coll = 1;
				}
				else
				{
					db.delete(eid);
					collect.setBackgroundResource(R.drawable.weisoucang_i2x);
					b_coll = 0;
				}
			}
		});

		// Toggles the favourite: the full post and poster record is inserted when absent and
		// deleted by eid otherwise, and the icon and b_coll follow.
		collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				User_info c = db.find(eid);
				if (c.getEid() == null) {
					db.insert(uid, username, lastupdate, openid, avatar, barber,
							female, shopaddress, tellphone, Email, reg_time,
							useraddr, attention_nums, fens_nums, eid, title,
							imgurl, praise);
					collect.setBackgroundResource(R.drawable.yisoucang_i2x);
					b_coll = 1;
				} else {
					db.delete(eid);
					collect.setBackgroundResource(R.drawable.weisoucang_i2x);
					b_coll = 0;
				}
			}
		});

		// Opens the comment screen for this post, passing the identifiers that the comment
		// requests need.
		pinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HairInfo.this, Comm.class);
				intent.putExtra("eid", eid);
				intent.putExtra("androidId", androidId);
				intent.putExtra("versonname", versonname);
				intent.putExtra("selfuid", selfuid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// The avatar uses the same immediate-or-later pattern as the picture pages.
		Bitmap bitmap = mImageDownLoader.downloadImage(avatar,
				new onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (usericon != null && bitmap != null)
							usericon.setImageBitmap(bitmap);
					}
				});
		if(bitmap != null)
			usericon.setImageBitmap(bitmap);

		// Opens the poster's profile with the current b_coll and b_like and request code 1, so
		// changes made there come back through onActivityResult.
		baifang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HairInfo.this, UserAll.class);

				User_info u = new User_info(uid, username, lastupdate, openid,
						avatar, barber, female, shopaddress, tellphone, Email,
						reg_time, useraddr, attention_nums, fens_nums, eid,
						title, imgurl, praise, b_coll, b_like);
				intent.putExtra("user_info", u);
				intent.putExtra("flag", 11);
				intent.putExtra("androidId", androidId);
				intent.putExtra("versonname", versonname);
				startActivityForResult(intent, 1);
				HairInfo.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		final SHARE_MEDIA testMedia = SHARE_MEDIA.SINA;
		final UMSocialService controller = UMServiceFactory.getUMSocialService(
				DESCRIPTOR, RequestType.SOCIAL);
		// 设置分享内容
		final String shareContent = "来自最美发型："+ title+ "http://www.hairstyle.example/detail.php?eid="+ eid;
		// The share text is the post title followed by a detail link built from eid.
		controller.setShareContent(shareContent);

		// The shared image is the post's imgurl.
		UMImage shareImage = new UMImage(HairInfo.this, imgurl);
		controller.setShareImage(shareImage);
		SocializeConfig config = SocialDemoConfig.getSocialConfig(HairInfo.this);
		// When authorising on SINA, the config also offers to follow the given account; the
		// listener below only logs the outcome.
		config.addFollow(SHARE_MEDIA.SINA,
				"YOUR_SINA_UID");
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
			@Override
			public void onStart() {
				Log.d("TestData", "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st,
					SocializeEntity entity) {
				// Only a status of 200 is logged, one line per key and value in the result map.
				if (st == 200) {
					Map<String, Integer> allChildren = multiStatus
							.getAllChildren();
					Set<String> set = allChildren.keySet();
					for (String fid : set) {
						Log.d("TestData",
								fid + "    " + allChildren.get(fid));
					}
				}
			}
		});
		controller.setConfig(config);
		// This local handler shadows the field of the same name; the request thread above was
		// created earlier, so it refers to the field.
		final Handler handler = new Handler();
		btnshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays disabled for 1000 ms, so quick repeated taps cannot open the
				// share panel again within that second.
				btnshare.setClickable(false);
				controller.openShare(HairInfo.this, false);
				handler.postDelayed(new Runnable() {
					public void run() {
						btnshare.setClickable(true);
					}
				}, 1000);
			}
		});

		down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a missing or not yet loaded list and a page index beyond its end.
				if(listpic != null && listpic.size() > currentItem){				
					Pic_Detail p = listpic.get(currentItem);
					final String url = p.getPic();
					if (url!=null && !url.equals("")){
						// The selected page's picture is saved either at once or when the
						// downloader delivers it.
						Bitmap bitmap = mImageDownLoader.downloadImage(url,
								new onImageLoaderListener() {
									@Override
									public void onImageLoader(Bitmap bitmap,String url) {
										if(bitmap != null)
											savePicture(bitmap,url);
									}
								});
						if(bitmap != null)
							savePicture(bitmap, url);
					}
					Toast.makeText(HairInfo.this, "保存成功，亲，可以到您的sd卡中查看哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Returns the possibly updated praise, b_coll and b_like to the caller with result code 1,
		// then closes with the left slide animation.
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("praise", praise);
				intent.putExtra("b_coll", b_coll);
				intent.putExtra("b_like", b_like);
				setResult(1, intent);
				HairInfo.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * Runs on the main thread: 100 moves the pager to currentItem, 200 shows the network toast and
	 * hides the spinner, and 300 builds the pages from the fetched listpic.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				viewpage.setCurrentItem(currentItem);
				break;
			case 200:
				Toast.makeText(HairInfo.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT)
						.show();
				probar.setVisibility(View.GONE);
				break;
			case 300:		
				// Fresh lists are built so that indexes match the listpic just fetched by the
				// request thread.
				imageViews = new ArrayList<ImageView>();
				texts = new ArrayList<String>();
				for (int i = 0; i < listpic.size(); i++) {
					Pic_Detail pic = listpic.get(i);
					String text = pic.getDetial();
					String imgurl = pic.getPic();
					final ImageView img = new ImageView(HairInfo.this);
					Bitmap bitmap = mImageDownLoader.downloadImage(imgurl,
							new onImageLoaderListener() {
								@Override
								public void onImageLoader(Bitmap bitmap, String url) {
									if(img != null && bitmap != null){
										img.setImageBitmap(bitmap);
									}
								}
							});		
					img.setImageBitmap(bitmap);
					
					imageViews.add(img);
					texts.add(text);
				}		
				viewpage.setAdapter(new MyAdapter());
				// The 300 message is sent only for a non-empty list, and currentItem is still 0
				// here, so this index exists.
				detail_text.setText(texts.get(currentItem));
				viewpage.setOnPageChangeListener(new MyPageChangeListener());
				probar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The file name is the URL's hashCode plus ".jpg", so saving the same URL again overwrites the
	 * same file; a hash of -123 gives "-123.jpg". Write errors are printed and not passed on.
	 */
	private void savePicture(Bitmap bitmap,String url) {
		String pictureName = String.valueOf(url.hashCode()) + ".jpg";
		File file = new File(PICTURE, pictureName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,out); // 将图片写进图片流中。
			out.flush(); // 将图片流的缓存清空。
			out.close(); // 关闭图片流。
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves the ImageViews prebuilt in imageViews instead of creating views on demand.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listpic.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		public MyAdapter() {
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

		/**
		 * Each picture stores its own toggle in Pic_Detail.flag: a tap with flag 1 shows the
		 * header, footer and profile bar and sets 0, and any other value hides them and sets 1.
		 */
		public Object instantiateItem(ViewGroup container, final int position) {
			((ViewPager) container).addView(imageViews.get(position));
			imageViews.get(position).setScaleType(ScaleType.CENTER_CROP);
			imageViews.get(position).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int flag = listpic.get(position).getFlag();
					if (flag == 1) {
						head.setVisibility(View.VISIBLE);
						dibu.setVisibility(View.VISIBLE);
						baifang.setVisibility(View.VISIBLE);
						listpic.get(position).setFlag(0);						
					} else {
						head.setVisibility(View.GONE);
						dibu.setVisibility(View.GONE);
						baifang.setVisibility(View.GONE);
						listpic.get(position).setFlag(1);
					}
				}
			});
			return imageViews.get(position);
		}

		/**
		 * The view leaves the pager but stays in imageViews, so the same instance is added back
		 * when the page returns.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public void finishUpdate(View container) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the profile screen, whose result carries the latest praise and flags;
		// the counter and both icons are refreshed from them.
		if (requestCode == 1) {
			praise = data.getStringExtra("praise");
			b_like = data.getIntExtra("b_like", 0);
			b_coll = data.getIntExtra("b_coll", 0);
			zans.setText(praise);
			if (b_like == 1) {
				zan.setBackgroundResource(R.drawable.yizan_i2x);
			} else {
				zan.setBackgroundResource(R.drawable.weizan_i2x);
			}
			if (b_coll == 1) {
				collect.setBackgroundResource(R.drawable.yisoucang_i2x);
			} else {
				collect.setBackgroundResource(R.drawable.weisoucang_i2x);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// During a move, the pager's parents are asked not to intercept the gesture; up or cancel
		// releases that request. Returning false lets normal touch handling continue.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			viewpage.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			viewpage.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return false;
	}

	/**
	 * Keeps currentItem and the caption in step with the page the user swipes to.
	 */
	private class MyPageChangeListener implements OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}
		
		@Override
		public void onPageSelected(int position)
		{
			currentItem = position;
			detail_text.setText(texts.get(currentItem));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key returns the same result as the back button before the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.putExtra("praise", praise);
			intent.putExtra("b_coll", b_coll);
			intent.putExtra("b_like", b_like);
			setResult(1, intent);
			HairInfo.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
