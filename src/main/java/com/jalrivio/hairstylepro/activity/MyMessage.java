/*
 * Loads the user's comment and reply messages from a remote JSON API on background threads and
 * lists them in a pull-to-refresh view. Each worker thread assigns data, then posts a code to
 * handler, and handler alone touches the views, building or refreshing MessageAdapter and closing
 * the refresh animations. Pulling down reloads page 1. Pulling up raises page_index and passes the
 * current list to Source.getMyMessageSource; the size of what comes back, compared with
 * page_index*10, decides whether more pages remain. The adapter shows avatars already in the cache
 * at once and downloads the visible ones only after scrolling stops. ScrollListener forwards
 * scroll events to the adapter and toggles the top button, and tapping a message opens HairInfo
 * with flag 15.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.MMessage;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.PublicActivity;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.util.Utils;
import com.jalrivio.hairstylepro.view.PullToRefreshView;

import java.util.List;

/*
 * 功能：我的消息
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class MyMessage extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	
	/**
	 * 定义常量
	 */
	private static final String USERINFO = "userinfo";
	// INFO holds the version name and the device id sent with each request; USERINFO holds the
	// user id.
	private static final String INFO = "info";
	/**
	 * 定义变量
	 */
	int networkState;
	private ListView listView; //消息列表
	private List<MMessage> data=null; //源数据
	ImageView back; //返回键
	// Starts at 1 because the first load always asks for page 1; each pull-up request asks for the
	// next page number.
	private int page_index = 1;  //请求加载更多页码
	private MessageAdapter adapter; //我的消息列表适配器
	String androidId, versonname, selfuid;//手机唯一标示，版本号，自己用户id
	String uid, uname, uimgurl, add, ad_eid, bar, uaddr, comm;
	int b_like = 0;
	int b_coll = 0;
	// First visible position recorded when scrolling last went idle; the current position is
	// compared with it to tell which way the list moved.
	private int lastNum = 0;
	private Button top = null;
	private DataHelper db = null;
	HairStyle hairStyle;
	private ImageDownLoader mImageDownLoader = null;
	// Set by every onScroll so that onScrollStateChanged, whose callback carries no range, knows
	// which rows to load avatars for when scrolling stops.
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private ImageView non;//空数据显示图片
	private ProgressBar messageRl;
	// Lets the first avatars download as soon as rows appear, without waiting for the user to
	// scroll.
	private boolean isFirstEnter = true;
	// Set to 1 by onHeaderRefresh so that handler closes the header animation on code 100 or 400,
	// then resets it to 0.
	int gengxin=0; //判断是否是更新处理
    private PullToRefreshView mPullToRefreshView; //下拉，上拉刷新控件
	/* 生命周期oncreate() */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymessage);
		PublicActivity.activityList.add(this);
		db = new DataHelper(this);
		mImageDownLoader = new ImageDownLoader(this);
		// The defaults apply when nothing is stored.
		SharedPreferences info = getSharedPreferences(INFO, MODE_PRIVATE);
		SharedPreferences share_user = getSharedPreferences(USERINFO, MODE_PRIVATE);	
		versonname = info.getString("versonname", "2.2"); //应用版本号
		androidId = info.getString("oid", ""); //手机识别码
		androidId=info.getString("oid", "");
		selfuid=share_user.getString("uid", "0"); //用户ID，未登录时是0
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.message_pull_refresh_view);  //初始化上拉下拉控件
		mPullToRefreshView.setOnHeaderRefreshListener(this); //下拉
		mPullToRefreshView.setOnFooterRefreshListener(this); //上拉
	
		messageRl=(ProgressBar) findViewById(R.id.messageRl);
		listView = (ListView) findViewById(R.id.message_list);
		back = (ImageView) findViewById(R.id.message_back); //返回按键
		non = (ImageView) findViewById(R.id.messagenon);
		top = (Button) findViewById(R.id.dingbu_btn_message);
		// States 1 and 2 start a fetch and state 0 posts 400 at once; any other value neither
		// fetches nor posts a message.
		networkState = NetworkUtils.getNetworkState(getApplicationContext());
		if (networkState == 1 || networkState == 2) {	
			messageRl.setVisibility(View.VISIBLE);
			// The network call runs off the main thread; results reach the views only through
			// handler messages.
			new Thread() {
				public void run() {
					try { 
						data = Source.getMessageSource("http://api.example/faxing/json.php?action=get_msg&oid="
								+ androidId
								+ "&page=1&appid=YOUR_APP_ID&platform=android&info=1&info=channel_AppStore version_"
								+ versonname + " dtoken_(null) oid_" + androidId
								+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5S jb_0 uid_"
								+ selfuid + "&rand=1366711151.415242"); //获取消息的源数据，给data赋值
						// A null result and an empty list are handled alike, with code 400.
						if (data == null || data.size() == 0) {
							handler.sendMessage(handler.obtainMessage(400));
							} else {
							handler.sendMessage(handler.obtainMessage(100));
						} 
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				};
			}.start();
		}else if (networkState==0) {
			handler.sendMessage(handler.obtainMessage(400));
		}
				
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int flag = 15;

				// data stays null when the first fetch failed, and the tap is then ignored.
				if (data != null) {
					MMessage m = data.get(position);
					User_info user=m.getU();
					String uid=user.getUid();
					String username=user.getUsername();
					String lastupdate=user.getLastupdate();
					String openid=user.getOpenid();
					String avatar=user.getAvatar();
					String barber=user.getBarber();
					String female=user.getFemale();
					String shopaddress=user.getShopaddress();
					String tellphone=user.getTellphone();
					String Email=user.getEmail();
					String reg_time=user.getReg_time();
					String useraddr=user.getUseraddr();
					String attention_nums=user.getAttention_nums();
					String fens_nums=user.getFens_nums();
					String eid=m.getEid();
					String title=m.getTitle();
					String imgurl=m.getImgurl();
					String praise=m.getPraise();
					// Collected and liked flags come from the local database, checked the same way
					// as in MyCollect.
					User_info c = db.find(eid);
					if (c.getEid() != null) {
						b_coll = 1;
					}else {
						b_coll = 0;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_like = 1;
					}else{
						b_like = 0;
					}
					Intent intent = new Intent(MyMessage.this,
					HairInfo.class);
					
					User_info u=new User_info(uid, username, lastupdate, openid, avatar, barber, female, shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title, imgurl, praise,b_coll,b_like);
					intent.putExtra("flag", flag);
					 intent.putExtra("user_info", u);
					startActivityForResult(intent, 1);
					
				}
			}
		});	
		

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 5 is returned here and from onKeyDown alike.
				setResult(5, intent);
				MyMessage.this.finish();
				MyMessage.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	// Codes: 100 means a new list, 200 more items, 300 no more items, 400 nothing to show. The
	// scroll listener, which hands the scroll on to the adapter for its avatars, is reinstalled on
	// every message, and the progress bar is hidden after any of them.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listView.setOnScrollListener(new ScrollListener());
			switch (msg.what) {
			case 100:
				
				if (gengxin==1) {
					mPullToRefreshView.onHeaderRefreshComplete(); //下拉刷新完成
					gengxin=0;
				}
				// A fresh adapter replaces the old one, both on the first load and after a
				// pull-down refresh.
				adapter = new MessageAdapter(MyMessage.this, data);
				listView.setAdapter(adapter);
				break;
			case 200:
				// Code 200 is also posted after a failed or offline pull-up, and then it only
				// closes the footer animation over the unchanged list.
				adapter.notifyDataSetChanged(); //通知数据更新
				mPullToRefreshView.onFooterRefreshComplete(); //上拉加载更多完成
				break;
			case 300:
				Toast.makeText(MyMessage.this, "亲，没有更多数据哦！", Toast.LENGTH_SHORT)
						.show();
				mPullToRefreshView.onFooterRefreshComplete(); //上拉加载更多完成
				break;	
			case 400:
				if (gengxin==1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					gengxin=0;
				}
				non.setVisibility(View.VISIBLE);
				// The whole pull-to-refresh view is hidden, so the empty image stands in for the
				// list.
				mPullToRefreshView.setVisibility(View.GONE);
				break;
			}
			messageRl.setVisibility(View.GONE);
			super.handleMessage(msg);
		};
	};
	class MessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
		private Activity activity;
		private List<MMessage> messages;
		public MessageAdapter(Activity activity,
				List<MMessage> messages) {
			this.messages = messages;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled, so each new row gets a ViewHolder kept in its tag, and every
			// later call fills in the recycled row.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.mymessage_list_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.img = (ImageView) convertView
						.findViewById(R.id.message_icon);
				holder.info = (TextView) convertView
						.findViewById(R.id.message_info);
				holder.time = (TextView) convertView
						.findViewById(R.id.message_time);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MMessage c = messages.get(position);
			String usericon = c.getAvatar();

			// The image view is tagged with the avatar URL so that showImage can find the row by
			// URL later; an empty URL clears the tag, so a recycled row cannot be matched to a
			// stale URL.
			if (!usericon.equals("")) {

				holder.img.setTag(usericon);
				bitmapset(holder.img, usericon);

			} else {
				holder.img.setTag(null);
				holder.img.setImageResource(R.color.touming);
			}
			String name = c.getNick_set();
			// A reply whose content starts with "@" is shown as a reply to the user's comment;
			// anything else is shown as a comment on the user's hairstyle.
			if (c.getRe_content().subSequence(0, 1).equals("@")) {
				holder.info.setText(name + "回复了您的评论");
			} else {
				holder.info.setText(name + "评论了您的发型");
			}
			holder.time.setText(Utils.getTime(c.getRe_to_time()));
			return convertView;
		}

		private void bitmapset(ImageView imageView, String url) {

			Bitmap bitmap = mImageDownLoader.showCacheBitmap(url.replaceAll(
					"[^\\w]", "")); 
			if (bitmap != null) {

				imageView.setImageBitmap(bitmap);
			} else {

				imageView.setImageResource(R.color.touming);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			// Loads the first screenful of avatars once, on the first scroll callback that reports
			// visible rows.
			if (isFirstEnter && visibleItemCount > 0) {
				showImage(mFirstVisibleItem, mVisibleItemCount);
				isFirstEnter = false;
			}
			// Moving down past lastNum hides the top button and moving up shows it; for example,
			// with lastNum 15 and first position 12, 12-15 is below 0, so the button shows. A
			// lastNum of 10 or less always hides it.
			if (listView.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (listView.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
			if (lastNum <= 10) {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Downloads start only when the list rests; during a scroll or fling, pending
			// downloads are cancelled so that rows flying past do not queue requests.
			if (scrollState == SCROLL_STATE_IDLE) {
				showImage(mFirstVisibleItem, mVisibleItemCount);
				lastNum = listView.getFirstVisiblePosition();
			} else {
				cancelTask();
			}

		}

		private void showImage(int firstVisibleItem, int visibleItemCount) {
			String mImageUrl;

			if (messages != null) {
				int len = messages.size();
				// The len check keeps the visible range within messages.
				for (int i = firstVisibleItem; i < firstVisibleItem
						+ visibleItemCount; i++) {
					if (len > i) {
						MMessage item = messages.get(i);
						mImageUrl = item.getAvatar();
						if (!mImageUrl.equals("")) {
							// findViewWithTag returns null when no row on screen still carries
							// this URL, and the callback then drops the bitmap.
							final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
							mImageDownLoader.downloadImage(
									mImageUrl,
									new ImageDownLoader.onImageLoaderListener() {

										@Override
										public void onImageLoader(
												Bitmap bitmap, String url) {
											if (mImageView != null
													&& bitmap != null) {

												mImageView.setAnimation(Utils.getanimation());
												mImageView.setImageBitmap(bitmap);
											}
										}
									});
						}
					}
				}
			}
		}

		public void cancelTask() {
			mImageDownLoader.cancelTask();
		}
	}
	// Calls the adapter first, then applies its own stricter rule, which decides the final
	// visibility of the top button. For example, with lastNum 9 and the list moving up, the
	// adapter hides the button (9 ≤ 10), this listener does not show it (9 > 10 is false) and the
	// 8 threshold does not apply, so the button stays hidden.
	private final class ScrollListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (adapter != null) {
				adapter.onScrollStateChanged(view, scrollState);
			}
			if (scrollState == SCROLL_STATE_IDLE) {
				lastNum = listView.getFirstVisiblePosition();
			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (adapter != null) {
				adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			if (listView.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (listView.getFirstVisiblePosition() - lastNum < 0) {
				if (lastNum > 10) {
					top.setVisibility(View.VISIBLE);
				}
			}
			if (lastNum <= 8) {
				top.setVisibility(View.GONE);
			}
		}
	};

	static class ViewHolder {
		ImageView img = null;
		TextView info = null;
		TextView time = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			setResult(5, intent);
			finish();
			MyMessage.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) { //上拉加载更多
		// The Runnable runs on the main thread after 2000 ms; only the request itself moves to a
		// worker thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) { 
					// The page number goes back when the request fails.
					page_index++ ; // 页码+1，在已获取数据的基础上获取下一页的数据
					new Thread(){
						public void run() {
							try {
								List<MMessage> more = Source.getMyMessageSource(data, "http://api.example/faxing/json.php?action=get_msg&oid="
										+ androidId + "&page=" + page_index
										+ "&appid=YOUR_APP_ID&platform=android&limit=10&info=1&info=channel_AppStore version_"
										+ versonname + " dtoken_(null) oid_" + androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5S jb_0 uid_"
										+ selfuid + "&rand=1366711151.415242");
								if (more != null) {
									// The returned list becomes data, and the page count checks
									// its total size, not the size of the new page alone.
									data = more;
									if (data.size() < page_index * 10) { //数据总数少于页数*10，说明没有更多数据
										handler.sendMessage(handler.obtainMessage(300)); //发消息
									} else {
										MyMessage.this.handler.sendMessage(handler.obtainMessage(200));
									}
								} else {
									page_index--;
									handler.sendMessage(handler.obtainMessage(200));
								}
							} catch (Exception e) {
								page_index--;
								handler.sendMessage(handler.obtainMessage(200));
							}
						};
					}.start();
				}else if (networkState==0) {
					// When offline, nothing is fetched; code 200 only closes the footer animation.
					MyMessage.this.handler.sendMessage(MyMessage.this.handler.obtainMessage(200));
				}
			
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {  //下拉刷新，刷新首页
		// The header reload runs after 3000 ms, on the main thread like the footer Runnable.
		mPullToRefreshView.postDelayed(new Runnable() { 
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				networkState = NetworkUtils.getNetworkState(getApplicationContext());
				if (networkState == 1 || networkState == 2) {
					// Set before the thread starts so that handler, not this Runnable, closes the
					// header animation once the result arrives.
					gengxin = 1;
					// Resetting the page means the next pull-up asks for page 2 again.
					page_index = 1;
					new Thread(){
						public void run() {
							try {
								data = Source.getMessageSource("http://api.example/faxing/json.php?action=get_msg&oid="
										+ androidId
										+ "&page=1&appid=YOUR_APP_ID&platform=android&info=1&info=channel_AppStore version_"
										+ versonname + " dtoken_(null) oid_" + androidId
										+ " package_com.jalrivio.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5S jb_0 uid_"
										+ selfuid + "&rand=1366711151.415242"); 
								// An empty result shows the empty image via 400, as on the first load.
								if (data == null || data.size() == 0) {
										handler.sendMessage(handler.obtainMessage(400));
									} else {
										handler.sendMessage(handler.obtainMessage(100));
								} 
							} catch (Exception e) {
								handler.sendMessage(handler.obtainMessage(400));
							}
						};
					}.start();
				}else if (networkState==0) {
					handler.sendMessage(handler.obtainMessage(400));
				}
				
			}
		}, 3000);
	}

}
