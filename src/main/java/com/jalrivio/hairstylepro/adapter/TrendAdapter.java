/*
 * Binds HairStyle posts to feed rows that show the author, a barber badge, the like state taken
 * from the local DataHelper, and at most three pictures. getView only puts in bitmaps that
 * ImageDownLoader already holds in its cache, through bitmapset. Real downloads happen in
 * showImage, which runs on the first non-empty onScroll and each time scrolling stops, and pending
 * downloads are cancelled when scrolling starts again. A downloaded bitmap reaches its row by
 * finding the ImageView whose tag equals the URL, so getView must tag every image view with its
 * URL. Taps open the profile, comment or detail screens, toggle a like, and onScroll also shows or
 * hides the top button.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.activity.Comm;
import com.jalrivio.hairstylepro.activity.HairInfo;
import com.jalrivio.hairstylepro.activity.UserAll;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.Utils;

import java.io.Serializable;
import java.util.List;

public class TrendAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private List<HairStyle> data;
	private Activity activity;
	private DataHelper db = null;
	/**
	 * These two are overwritten by each picture tap just before they are packed into the detail
	 * intent, so they carry no state between taps.
	 */
	int b_like;
	int b_coll;
	int fenbian = 0;
	String selfuid;
	String versonname;
	String androidId;
	float density;
	/**
	 * Last visible range reported by onScroll; onScrollStateChanged reuses it when scrolling
	 * stops, because that callback is not given the range.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private ImageDownLoader mImageDownLoader = null;
	private ListView listView = null;
	Button top = null;
	private boolean isFirstEnter = true;
	/**
	 * First visible position recorded when the list last came to rest; onScroll compares it with
	 * the current position to guess the scroll direction.
	 */
	int lastNum = 0;

	public TrendAdapter(Activity activity, List<HairStyle> data, int fenbian, String selfuid, String versonname,
			String androidId, float density, ListView listView, Button top) {
		this.data = data;
		this.activity = activity;
		this.fenbian = fenbian;
		this.selfuid = selfuid;
		this.versonname = versonname;
		this.androidId = androidId;
		this.density = density;
		this.listView = listView;
		this.top = top;
		db = new DataHelper(activity);
		mImageDownLoader = new ImageDownLoader(activity);
		// The adapter becomes the list's scroll listener here, which replaces any scroll listener
		// set on the list before.
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.trend_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.usericon = (ImageView) convertView.findViewById(R.id.trend_icon);
			holder.bar = (ImageView) convertView.findViewById(R.id.trend_bar);
			holder.pinglun = (ImageView) convertView.findViewById(R.id.trend_pinglun);
			holder.username = (TextView) convertView.findViewById(R.id.trend_name);
			holder.useraddr = (TextView) convertView.findViewById(R.id.trend_addr);
			holder.title = (TextView) convertView.findViewById(R.id.trend_title);
			holder.img1 = (ImageView) convertView.findViewById(R.id.trend_img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.trend_img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.trend_img3);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Found again on every bind instead of through the holder; the click listener below
		// captures this exact view.
		final ImageView zan = (ImageView) convertView.findViewById(R.id.trend_zan);
		final HairStyle hs = data.get(position);
		final User_info user = hs.getUser_info();
		String title = hs.getTitle();
		holder.title.setText(title);
		String usericonurl = user.getAvatar();
		// The tag lets showImage find this view with findViewWithTag once the avatar has
		// downloaded. An empty avatar falls back to R.drawable.head.
		if (!usericonurl.equals("")) {
			holder.usericon.setTag(usericonurl);
			bitmapset(holder.usericon, usericonurl);
		} else {
			holder.usericon.setImageResource(R.drawable.head);
		}
		if (user.getUsername().equals("")) {
			holder.username.setText("匿名");
		} else {
			holder.username.setText(user.getUsername());
		}

		if (user.getUseraddr().equals("")) {
			holder.useraddr.setText("来自火星");
		} else {
			holder.useraddr.setText(user.getUseraddr());
		}
		final String eid = hs.getEid();
		// findlike returns non-null when a local like record exists for this eid, and that record
		// alone decides which icon is shown.
		String s = db.findlike(eid);
		if (s != null) {
			zan.setBackgroundResource(R.drawable.good);
		} else {
			zan.setBackgroundResource(R.drawable.huigood);
		}
		// The barber field must be an integer string or parseInt throws; only the value 1 shows
		// the badge.
		int b = Integer.parseInt(hs.getUser_info().getBarber());
		if (b == 1) {
			holder.bar.setBackgroundResource(R.drawable.bar);
		} else {
			holder.bar.setBackgroundResource(R.color.touming);
		}
		List<Pic_Detail> pics = hs.getList1();
		int len = 0;
		if (pics != null) {
			len = pics.size();
		}
		// At most the first three pictures are shown. With no pictures, the three image views are
		// cleared, tags included, so a recycled row shows nothing of the post it held before.
		if (len >= 3) {
			// Each slot that has a picture gets its URL as a tag and a cached bitmap if one
			// exists. Slots beyond the picture count get the R.color.touming resource. For
			// example, with two pictures img1 and img2 are filled and img3 is blanked.
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setImageResource(0);
			holder.img3.setImageResource(0);
			String url1 = pics.get(0).getPic();
			if (!url1.equals("")) {
				holder.img1.setTag(url1);
				bitmapset(holder.img1, url1);
			} else {
				holder.img1.setImageResource(R.color.touming);
			}
			String url2 = pics.get(1).getPic();
			if (!url2.equals("")) {
				holder.img2.setTag(url2);
				bitmapset(holder.img2, url2);
			} else {
				holder.img2.setImageResource(R.color.touming);
			}
			String url3 = pics.get(2).getPic();
			if (!url3.equals("")) {
				holder.img3.setTag(url3);
				bitmapset(holder.img3, url3);
			} else {
				holder.img3.setImageResource(R.color.touming);
			}

		} else if (len == 2) {
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setImageResource(0);
			holder.img3.setImageResource(R.color.touming);
			String url1 = pics.get(0).getPic();
			if (!url1.equals("")) {
				holder.img1.setTag(url1);
				bitmapset(holder.img1, url1);
			} else {
				holder.img1.setImageResource(R.color.touming);
			}
			String url2 = pics.get(1).getPic();
			if (!url2.equals("")) {
				holder.img2.setTag(url2);
				bitmapset(holder.img2, url2);
			} else {
				holder.img2.setImageResource(R.color.touming);
			}
		} else if (len == 1) {
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setImageResource(R.color.touming);
			holder.img3.setImageResource(R.color.touming);
			String url1 = pics.get(0).getPic();
			if (!url1.equals("")) {
				holder.img1.setTag(url1);
				bitmapset(holder.img1, url1);
			} else {
				holder.img1.setImageResource(R.color.touming);
			}
		} else {
			holder.img1.setTag(null);
			holder.img2.setTag(null);
			holder.img3.setTag(null);
			holder.img1.setImageResource(R.color.touming);
			holder.img2.setImageResource(R.color.touming);
			holder.img3.setImageResource(R.color.touming);
		}
		// Listeners are created again on every bind and capture this row's hs and user, so taps on
		// a reused row act on the post it shows now.
		holder.usericon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<Pic_Detail> listpic = hs.getList1();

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
				String attention_nums = user.getAttention_nums();
				String fens_nums = user.getFens_nums();
				String eid = hs.getEid();
				String title = hs.getTitle();
				String imgurl = hs.getMiddleimage();
				String praise = hs.getPraise();
				Intent intent = new Intent(activity, UserAll.class);
				// The profile screen gets a new User_info that joins the author's fields with this
				// post's eid, title, middle image and praise count. It also gets flag 13 and the
				// picture list. The cast to Serializable throws if the list's class does not
				// implement it.
				User_info u = new User_info(uid, username, lastupdate, openid, avatar, barber, female, shopaddress,
						tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title, imgurl, praise);
				intent.putExtra("user_info", u);
				intent.putExtra("flag", 13);
				intent.putExtra("listpic", (Serializable) listpic);
				activity.startActivityForResult(intent, 1);
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		zan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The like state is read again at tap time rather than taken from bind time, so
				// taps keep toggling it: liked leads to unpraise, delete and count minus one, and
				// not liked leads to praise, insert and count plus one.
				String ss = db.findlike(eid);
				if (ss != null) {
					// The request runs on its own thread so the network call stays off the UI
					// thread. Its result is ignored, and spaces in the built URL are replaced with
					// %20.
					new Thread() {
						public void run() {
							HttpPostUtil
									.postLike(("http://api.hairapp.example/faxing/json.php?action=praise&unpraise=y&eid="
											+ eid
											+ "&info=channel_AppStore version_"
											+ versonname
											+ " dtoken_(null) oid_"
											+ androidId
											+ " package_com.example.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
											+ selfuid + "&rand=1366711151.415242").replaceAll(" ", "%20"));
						}

					}.start();

					// The local record, the praise count and the icon change at once, without
					// waiting for the request to finish.
					db.delete1(eid);
					// The praise count is kept as a string and must parse as an integer; for
					// example "12" becomes "11" on unlike or "13" on like.
					int p = Integer.parseInt(hs.getPraise());
					p -= 1;
					hs.setPraise(String.valueOf(p));
					zan.setBackgroundResource(R.drawable.huigood);
				} else {
					new Thread() {
						public void run() {
							HttpPostUtil
									.postLike(("http://api.hairapp.example/faxing/json.php?action=praise&eid="
											+ eid
											+ "&info=channel_AppStore version_"
											+ versonname
											+ " dtoken_(null) oid_"
											+ androidId
											+ " package_com.example.hairstyle platform_android appid_YOUR_APP_ID md5v_1 md5s_YOUR_MD5_SIGNATURE jb_0 uid_"
											+ selfuid + "&rand=1366711151.415242").replaceAll(" ", "%20"));
						}

					}.start();
					db.insert(eid);
					int p = Integer.parseInt(hs.getPraise());
					p += 1;
					hs.setPraise(String.valueOf(p));
					zan.setBackgroundResource(R.drawable.good);
				}
			}
		});
		// The comment screen is identified by the post's eid and this device's identity values,
		// and uses request code 2 where the other screens use 1.
		holder.pinglun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, Comm.class);
				intent.putExtra("eid", eid);
				intent.putExtra("androidId", androidId);
				intent.putExtra("versonname", versonname);
				intent.putExtra("selfuid", selfuid);
				activity.startActivityForResult(intent, 2);
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}

		});
		holder.img1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard means a tap on img1 only opens the detail screen when the post has at
				// least one picture, so an empty slot does nothing. img2 and img3 need two and
				// three pictures.
				if (hs != null && hs.getList1() != null && hs.getList1().size() >= 1) {
					List<Pic_Detail> listpic = hs.getList1();
					User_info u = hs.getUser_info();
					String uid = u.getUid();
					String username = u.getUsername();
					String lastupdate = u.getLastupdate();
					String openid = u.getOpenid();
					String avatar = u.getAvatar();
					String barber = u.getBarber();
					String female = u.getFemale();
					String shopaddress = u.getShopaddress();
					String tellphone = u.getTellphone();
					String Email = u.getEmail();
					String reg_time = u.getReg_time();
					String useraddr = u.getUseraddr();
					String attention_nums = u.getAttention_nums();
					String fens_nums = u.getFens_nums();
					String eid = hs.getEid();
					String title = hs.getTitle();
					String imgurl = hs.getMiddleimage();
					String praise = hs.getPraise();
					b_like = 0;
					b_coll = 0;
					// b_like comes from db.find returning a User_info with a non-null eid, and
					// b_coll from findlike returning non-null. Both are passed to HairInfo inside
					// the new User_info.
					User_info c = db.find(eid);
					if (c.getEid() != null) {
						b_like = 1;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_coll = 1;
					}
					Intent intent = new Intent(activity, HairInfo.class);
					User_info uu = new User_info(uid, username, lastupdate, openid, avatar, barber, female,
							shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title,
							imgurl, praise, b_coll, b_like);
					intent.putExtra("user_info", uu);
					intent.putExtra("flag", 13);
					intent.putExtra("listpic", (Serializable) listpic);
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}

		});
		// Same as the img1 handler; only the required picture count (2) differs.
		holder.img2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hs != null && hs.getList1() != null && hs.getList1().size() >= 2) {
					List<Pic_Detail> listpic = hs.getList1();
					User_info u = hs.getUser_info();
					String uid = u.getUid();
					String username = u.getUsername();
					String lastupdate = u.getLastupdate();
					String openid = u.getOpenid();
					String avatar = u.getAvatar();
					String barber = u.getBarber();
					String female = u.getFemale();
					String shopaddress = u.getShopaddress();
					String tellphone = u.getTellphone();
					String Email = u.getEmail();
					String reg_time = u.getReg_time();
					String useraddr = u.getUseraddr();
					String attention_nums = u.getAttention_nums();
					String fens_nums = u.getFens_nums();
					String eid = hs.getEid();
					String title = hs.getTitle();
					String imgurl = hs.getMiddleimage();
					String praise = hs.getPraise();
					b_like = 0;
					b_coll = 0;
					User_info c = db.find(eid);
					if (c.getEid() != null) {
						b_like = 1;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_coll = 1;
					}
					Intent intent = new Intent(activity, HairInfo.class);
					User_info uu = new User_info(uid, username, lastupdate, openid, avatar, barber, female,
							shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title,
							imgurl, praise, b_coll, b_like);
					intent.putExtra("user_info", uu);
					intent.putExtra("flag", 13);
					intent.putExtra("listpic", (Serializable) listpic);
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		// Same as the img1 handler, with a required picture count of 3.
		holder.img3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (hs != null && hs.getList1() != null && hs.getList1().size() >= 3) {
					List<Pic_Detail> listpic = hs.getList1();
					User_info u = hs.getUser_info();
					String uid = u.getUid();
					String username = u.getUsername();
					String lastupdate = u.getLastupdate();
					String openid = u.getOpenid();
					String avatar = u.getAvatar();
					String barber = u.getBarber();
					String female = u.getFemale();
					String shopaddress = u.getShopaddress();
					String tellphone = u.getTellphone();
					String Email = u.getEmail();
					String reg_time = u.getReg_time();
					String useraddr = u.getUseraddr();
					String attention_nums = u.getAttention_nums();
					String fens_nums = u.getFens_nums();
					String eid = hs.getEid();
					String title = hs.getTitle();
					String imgurl = hs.getMiddleimage();
					String praise = hs.getPraise();
					b_like = 0;
					b_coll = 0;
					User_info c = db.find(eid);
					if (c.getEid() != null) {
						b_like = 1;
					}
					String s = db.findlike(eid);
					if (s != null) {
						b_coll = 1;
					}
					Intent intent = new Intent(activity, HairInfo.class);
					User_info uu = new User_info(uid, username, lastupdate, openid, avatar, barber, female,
							shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title,
							imgurl, praise, b_coll, b_like);
					intent.putExtra("user_info", uu);
					intent.putExtra("flag", 13);
					intent.putExtra("listpic", (Serializable) listpic);
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		return convertView;

	}

	static class ViewHolder {
		GridView grid = null;
		ImageView zan = null;
		ImageView pinglun = null;
		ImageView bar = null;
		ImageView usericon = null;
		ImageView img1 = null;
		ImageView img2 = null;
		ImageView img3 = null;
		TextView username = null;
		TextView useraddr = null;
		TextView title = null;
		LinearLayout linear = null;
	}

	private void bitmapset(ImageView imageView, String url) {
		url = url.replaceAll("[^\\w]", "");
		Bitmap bitmap = mImageDownLoader.showCacheBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.color.touming);
		}
	}

	/**
	 * Avatars for the visible range are requested first, then each post's pictures. Positions at
	 * or beyond the data size are skipped, which guards against a range that runs past the list.
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		if (this.data == null) {
			return;
		}
		int len = this.data.size();
		/** deal with head image **/
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (len > i) {
				String mImageUrl = this.data.get(i).getUser_info().getAvatar();
				if (mImageUrl.equals("")) {
					continue;
				}
				// The view is looked up before the download starts. If no visible view has this
				// tag, the download still runs, but the callback has nothing to set.
				final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
				mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener() {

					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (mImageView != null && bitmap != null) {
							// The bitmap fades in with the shared animation from Utils, and only
							// when both the view and the bitmap exist.
							mImageView.setAnimation(Utils.getanimation());
							mImageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}
		/** deal with detail images **/
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (len > i) {
				List<Pic_Detail> list = this.data.get(i).getList1();
				// Detail pictures are fetched here for every post that has any. Posts with none are
				// skipped.
				if (list == null || list.size() == 0) {
					continue;
				}
				for (Pic_Detail pd : list) {
					String mImageUrl = pd.getPic();
					if (mImageUrl.equals("")) {
						continue;
					}
					final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
					mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImageView != null && bitmap != null) {
								mImageView.setAnimation(Utils.getanimation());
								mImageView.setImageBitmap(bitmap);
							}
						}
					});

				}

			}
		}
	}

	/**
	 * Each call records the range for the next idle state and changes the top button's visibility.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
		// 因此在这里为首次进入程序开启下载任务。
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}

		// A first position past lastNum means the list was scrolled further down, so the button
		// hides; a position before it means scrolling back up, so it shows; an equal position
		// leaves it as it is. For example, lastNum 20 and first position 15 show the button.
		if (listView.getFirstVisiblePosition() - lastNum > 0) {
			top.setVisibility(View.GONE);
		} else if (listView.getFirstVisiblePosition() - lastNum < 0) {
			top.setVisibility(View.VISIBLE);
		}
		// While the last resting position is 10 or less, the button stays hidden whatever the
		// direction; for example, lastNum 5 hides it even when scrolling up.
		if (lastNum <= 10) {
			top.setVisibility(View.GONE);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			// lastNum is updated only when the list is at rest, so the direction test in onScroll
			// measures from the last stop and not from the previous frame.
			lastNum = listView.getFirstVisiblePosition();
		} else {
			cancelTask();
		}
	}

	/**
	 * Public so that code holding the adapter can also stop the downloader's pending tasks.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}
}
