/*
 * Shows another user's profile: a header built from the User_info passed in the intent, a
 * follow/unfollow toggle, and that user's shares fetched over the network. onCreate first reads
 * screen flags and the signed-in user's cached profile from two SharedPreferences files, then
 * fills the header. It then starts a worker thread that stores the fetched User in data and posts
 * message 100 or 200 to handler, which builds the list on the main thread and hides the spinner.
 * Follow state is kept in the local DataHelper table keyed by uid. Both the back key and the back
 * button return praise, b_coll and b_like to the caller with result code 1.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.adapter.UserAdaptor;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.Uitility;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UserAll extends Activity{
	private TextView title1;// 标题1
	private TextView tvusername,userfens,useratten,useradd;
	private ImageView usericon,bar_icon;
	private ListView listview;
	UserAdaptor adaptor;
	private TextView userall_fawu;
	private ImageView back,tianjia;
	private ProgressBar relativeLayout;
	/**
	 * Passed to UserAdaptor; it is 1 only when onCreate's model and resolution checks pick the
	 * larger layout, otherwise 0.
	 */
	int screenType = 0;
	SharedPreferences info;
	private ImageDownLoader mImageDownLoader = null;
	private User data = null;
	private LinearLayout dj_fens,dj_atten;
	private static final String USERINFO = "userinfo";
	private static final String INFO = "info";
	/**
	 * Comes from the launching intent. The value 30 means the User_info carries no eid or praise
	 * to read.
	 */
	int flag = 0; float density;
	int networkState; private DataHelper db = null;
	private String uid,username,useraddr,avatar,barber,shopaddress,attention_nums,fens_nums,praise
	,eid,androidId,versonname;
	/**
	 * Returned to the caller on exit; they are only replaced when a result with request code 1
	 * comes back.
	 */
	int b_like = 0,b_coll = 0;
	String uname,ucity,usex,ubar,uaddr,uemail,utell,uaddshop,uiconurl,selfuid;
	String atten,fens;
	User_info user = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userall);
		PublicActivity.activityList.add(this);//退出程序活动列表
		info = getSharedPreferences(INFO, MODE_PRIVATE);
		// Worked example: model "MI" at 720x1280 gives screenType 1; at 480x800 neither dimension
		// is strictly greater, so it stays 0.
		if(info.getString("m", "").equals("MI")){
			if(info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800){
				screenType = 1;
			}
		}else{
			if(info.getInt("width", 0) > 480 && info.getInt("height", 0) > 800){
				// For any other model the same size test applies, but models beginning with "M"
				// (e.g. "MX2" at 720x1280) stay at 0, while "GT-I9300" at 720x1280 becomes 1.
				if(info.getString("m", "").substring(0, 1).equals("M")){
					// models starting with "M" keep the default screen type
				}else{
					screenType =1;
				}
			}
		}
		// 得到分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		db = new DataHelper(this);
		// The signed-in user's own cached profile; selfuid identifies the viewer in every request
		// URL, as opposed to uid, which is the profile being shown.
		SharedPreferences share_user = getSharedPreferences(USERINFO, MODE_PRIVATE); 
        selfuid = share_user.getString("uid", "0"); 
		uiconurl= share_user.getString("iconurl", "");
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
		title1 = (TextView) findViewById(R.id.userall_title1);
		tvusername = (TextView) findViewById(R.id.userall_name);
		usericon = (ImageView) findViewById(R.id.userall_icon);
		listview = (ListView) findViewById(R.id.userlistview);
		back = (ImageView) findViewById(R.id.userall_back);
		bar_icon = (ImageView) findViewById(R.id.userall_bar_img);
		userall_fawu = (TextView) findViewById(R.id.userall_fawu);
		relativeLayout = (ProgressBar) findViewById(R.id.userallRl);
		tianjia = (ImageView) findViewById(R.id.userall_tianjia);
		useradd = (TextView) findViewById(R.id.userall_add);
		userfens = (TextView) findViewById(R.id.userall_fens);
		useratten = (TextView) findViewById(R.id.userall_attent);
		dj_fens = (LinearLayout) findViewById(R.id.userall_fens_dj);
		dj_atten = (LinearLayout) findViewById(R.id.userall_atten_dj);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		// The profile being shown must arrive as a serialized User_info under "user_info"; all
		// header fields below are read from it.
		user = (User_info) intent.getSerializableExtra("user_info");
		uid = user.getUid();
		username = user.getUsername();
		useraddr = user.getUseraddr();
		avatar = user.getAvatar();
		barber = user.getBarber();
		shopaddress = user.getShopaddress();
		attention_nums = user.getAttention_nums();
		fens_nums = user.getFens_nums();
		// When flag is 30, eid and praise stay null, so UserAdaptor receives a null eid and the
		// caller may get a null praise back.
		if(flag != 30){
			eid = user.getEid();
			praise = user.getPraise();
		}
		androidId = intent.getStringExtra("androidId");
		versonname = intent.getStringExtra("versonname");
		// barber must parse as an integer. "1" marks a barber, who gets the barber title and
		// badge; any other number gets the plain-user title and an emptied userall_fawu, which the
		// click listener further down then ignores.
		int barberValue = Integer.parseInt(barber);
		if(barberValue==1){
			title1.setText("理发师分享");
			bar_icon.setBackgroundResource(R.drawable.bar);
		}else{
			title1.setText("用户分享");
			userall_fawu.setText("");
		} 
		useratten.setText(attention_nums);
		userfens.setText(fens_nums);
		// Names longer than six characters are cut, e.g. "abcdefgh" shows as "abcdef..."; an empty
		// name shows the default text.
		if(username.equals("")){
			tvusername.setText("匿名");
		}else if(username.length() > 6){
			tvusername.setText(username.substring(0, 6)+"...");
		}else{
			tvusername.setText(username);
		}
		if(useraddr.equals("")){
			useradd.setText("来自火星");
		}else{
			useradd.setText(useraddr);
		}
		// A non-null result means the viewer already follows this uid locally, so the button shows
		// the unfollow image.
		String attens = db.findlike2(uid);
		if(attens != null){
			tianjia.setBackgroundResource(R.drawable.quxiaoguanzhu_i2x);
		}else{
			tianjia.setBackgroundResource(R.drawable.jiaguanzhu_i2x);
		}
		// 用户头像处理
		mImageDownLoader = new ImageDownLoader(this);
		// downloadImage may return a bitmap at once, handled below; otherwise the listener sets
		// the icon when the download finishes.
		Bitmap bitmap = mImageDownLoader.downloadImage(avatar,new ImageDownLoader.onImageLoaderListener() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if(usericon!=null && bitmap!=null){
		    		usericon.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			usericon.setImageBitmap(bitmap);
		}
		//进入判断是否有网络，没有组织进行加载
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		// Only network states 1 and 2 trigger the load; state 0 shows a toast, and any other value
		// does nothing, leaving the spinner hidden.
		if (networkState == 1 || networkState == 2) {
			// 出现小转轮
			relativeLayout.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						// Runs off the main thread. data is written here and read by handler only
						// after message 100, so the message send orders the hand-off.
						data = Source.getUserSource("http://api.hairstyle.example/faxing/json.php?action=user_info&uid="+uid+"&page=1&sort=&self_uid="+uid+"&sort=month&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242");
						if (data != null) {
							handler.sendMessage(handler.obtainMessage(100));
						} else {
							handler.sendMessage(handler.obtainMessage(200));
						}
					} catch (Exception e) {
						// Any exception during the fetch or parse is reported the same way as a
						// null result.
						handler.sendMessage(handler.obtainMessage(200));
						}
					}	
			}.start();
		} else if (networkState == 0) {
			Toast.makeText(this, "亲，请检查你的网络哦！",
				Toast.LENGTH_SHORT).show();
		}
		// Both count panels open list screens for the profile's uid with their own flag values and
		// request codes 2 and 3; onActivityResult ignores both codes.
		dj_atten.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关注
				Intent intent = new Intent(UserAll.this,MyAttention.class);
				intent.putExtra("uid", uid);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		dj_fens.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//粉丝
				Intent intent = new Intent(UserAll.this,Myfens.class);
				intent.putExtra("uid", uid);
				intent.putExtra("flag", 30);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		tianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The local table is checked on each click, not cached, so repeated taps alternate
				// between following and unfollowing.
				String ss = db.findlike2(uid);
				if(ss==null){//没关注
					// The server call is fire-and-forget on its own thread. Spaces in the info
					// parameter are encoded as %20, and the local state below changes whether or
					// not the request succeeds.
					new Thread() { public void run() { 
						String url1 = "http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=add&selfUid="+selfuid+"&aUid="+uid+"&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242";
						HttpPostUtil.postCare(url1.replaceAll(" ", "%20"));
					} }.start();
					// Here uid is still the field, i.e. the profile's id; the local uid declared a
					// few lines later holds the viewer's own id, read back from prefs.
					db.insert2(uid);
					tianjia.setBackgroundResource(R.drawable.quxiaoguanzhu_i2x);
					SharedPreferences share_user = getSharedPreferences(USERINFO, MODE_PRIVATE); 
					String atten = share_user.getString("atten", "0");
					String uid = share_user.getString("uid", "0"); 
					String uiconurl= share_user.getString("iconurl", "");
					String uname = share_user.getString("name", "匿名");
					String ucity = share_user.getString("city", "来自火星");
					String usex = share_user.getString("sex", "女");
					String ubar = share_user.getString("bar", "否");
					String uaddr = share_user.getString("useradd", "来自火星");
					String uemail = share_user.getString("email", "");
					String utell = share_user.getString("tell", "");
					String uaddshop = share_user.getString("add", "");
					String fens = share_user.getString("fens", "0");
					// The shown user's fan count rises and the viewer's cached follow count rises,
					// e.g. fens_nums "5" becomes "6" and atten "3" becomes "4".
					int fenss = Integer.parseInt(fens_nums)+1;
					fens_nums = String.valueOf(fenss);
					userfens.setText(fens_nums);
					String at = String.valueOf(Integer.parseInt(atten)+1);
					// Every profile key is rewritten with the values just read. Only "atten"
					// changes, and "fens" goes back unchanged.
					SharedPreferences.Editor userinfo = getSharedPreferences(USERINFO,  MODE_PRIVATE).edit();
					userinfo.putString("uid", uid);
					userinfo.putString("iconurl", uiconurl);
					userinfo.putString("name", uname);
					userinfo.putString("sex", usex);
					userinfo.putString("bar", ubar);
					userinfo.putString("useradd", uaddr);
					userinfo.putString("city",ucity);
					userinfo.putString("add", uaddshop);
					userinfo.putString("email", uemail);
					userinfo.putString("tell",utell);
					userinfo.putString("atten", at);
					userinfo.putString("fens", fens);
					userinfo.commit(); 
				}else{//关注了
					new Thread() { public void run() { 
						String url1 = "http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=delete&selfUid="+selfuid+"&aUid="+uid+"&info=channel_AppStore version_"+versonname+" dtoken_(null) oid_"+androidId+" package_com.jalrivio.hairstyle platform_android appid_APP_ID md5v_1 md5s_MD5_SIGNATURE jb_0 uid_"+selfuid+"&rand=1366711151.415242";
						HttpPostUtil.postCare(url1.replaceAll(" ", "%20"));
					} }.start();
					db.delete2(uid);
					tianjia.setBackgroundResource(R.drawable.jiaguanzhu_i2x);
					// When the displayed fan count is already "0", neither it nor the cached
					// follow count is lowered. Otherwise, e.g., "6" becomes "5" and atten "4"
					// becomes "3".
					if(!fens_nums.equals("0")){//当关注数为0时，减少关注数就不改变
						SharedPreferences share_user = getSharedPreferences(USERINFO, MODE_PRIVATE); 
						String atten = share_user.getString("atten", "0");
						String uid = share_user.getString("uid", "0"); 
						String uiconurl= share_user.getString("iconurl", "");
						String uname = share_user.getString("name", "匿名");
						String ucity = share_user.getString("city", "来自火星");
						String usex = share_user.getString("sex", "女");
						String ubar = share_user.getString("bar", "否");
						String uaddr = share_user.getString("useradd", "来自火星");
						String uemail = share_user.getString("email", "");
						String utell = share_user.getString("tell", "");
						String uaddshop = share_user.getString("add", "");
						String fens = share_user.getString("fens", "0");
						int fenss = Integer.parseInt(fens_nums)-1;
						fens_nums = String.valueOf(fenss);
						userfens.setText(fens_nums);
						String at = String.valueOf(Integer.parseInt(atten)-1);
						SharedPreferences.Editor userinfo = getSharedPreferences(USERINFO,  MODE_PRIVATE).edit();
						userinfo.putString("uid", uid);
						userinfo.putString("iconurl", uiconurl);
						userinfo.putString("name", uname);
						userinfo.putString("sex", usex);
						userinfo.putString("bar", ubar);
						userinfo.putString("useradd", uaddr);
						userinfo.putString("city",ucity);
						userinfo.putString("add", uaddshop);
						userinfo.putString("email", uemail);
						userinfo.putString("tell",utell);
						userinfo.putString("atten", at);
						userinfo.putString("fens", fens);
						userinfo.commit(); 
					}
				} 
			
			}
		});
		userall_fawu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The barber branch in onCreate empties this text for non-barbers, so only barbers
				// open BarWeb with the shop address.
				if(!userall_fawu.getText().equals("")){
					Intent intent = new Intent(UserAll.this,BarWeb.class);
					intent.putExtra("shopaddress", shopaddress);
					startActivity(intent);
				}
			}
		});
		back.setOnClickListener(new OnBack());
	}
	protected void registerReceiver(UserAll userAll, IntentFilter mIntentFilter) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 carries praise and like/collect flags. Those values are what
		// onKeyDown and OnBack pass back up.
		if(requestCode==1){
			praise = data.getStringExtra("praise");
			b_like = data.getIntExtra("b_like", 0);
			b_coll = data.getIntExtra("b_coll", 0);
		}
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread even though
	 * the worker thread posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// data.getList() and data.getStr() feed the adapter together with the screen flags
				// and the like/collect state held at the time the data arrives.
				List<User> list = data.getList();
				List<String> str = data.getStr();
					adaptor = new UserAdaptor(UserAll.this, data, list,
							screenType,str,density,b_coll,b_like,eid);
					listview.setAdapter(adaptor);
					Uitility mUitility = new Uitility();
					// Gives the ListView the full height of its rows, so it can sit inside a
					// scrolling layout without scrolling on its own.
					mUitility.setListViewHeightBasedOnChildren(listview);
					break;
			case 200:
				Toast.makeText(UserAll.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for both outcomes, so the spinner made visible before the fetch is always
			// hidden once a message arrives.
			relativeLayout.setVisibility(View.GONE);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean next = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("praise", praise);
			intent.putExtra("b_coll", b_coll);
			intent.putExtra("b_like", b_like);
			// Result code 1 with praise, b_coll and b_like lets the caller refresh the item it
			// opened this screen from.
			setResult(1,intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}else{
			next = super.onKeyDown(keyCode, event);
		}
		return next;
	}
	/**
	 * Click handler for the on-screen back arrow; it does the same as the back key in onKeyDown.
	 */
	class OnBack implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("praise", praise);
			intent.putExtra("b_coll", b_coll);
			intent.putExtra("b_like", b_like);
			setResult(1,intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		
	}
}
