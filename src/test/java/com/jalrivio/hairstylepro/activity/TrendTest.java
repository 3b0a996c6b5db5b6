/*
 * Robolectric tests for the trends tab and the user pages. The feed's loading, paging and
 * back-to-exit behaviour is checked, as are likes kept both in the local table and on the server,
 * and the feed icons that open comments, detail and user pages. Further tests cover the user card
 * and its posts grouped by month, following and unfollowing, the fans and follows lists, and the
 * saved-photo grid. trends() and userPage() give each test a loaded starting screen; userPage
 * fetches the user through Source, so the page gets the object the app's own parser builds. Where
 * a click must reach the server, the test reads the server's state back through Source or
 * DataService and polls with waitFor, because the request finishes after the click returns.
 */
package com.jalrivio.hairstylepro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.host.AppTest;
import com.jalrivio.hairstylepro.util.DataService;
import com.jalrivio.hairstylepro.util.Source;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trends tab and the user pages: feed, likes, user page, follows, fans, salon map, photos. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest extends AppTest {

	/**
	 * Launches the app, taps the trends button and returns only once the feed has rows.
	 */
	static Trend trends() {
		Trend trend = tab(launch(), R.id.radio_trends, "trends");
		ListView list = (ListView) trend.findViewById(R.id.trend_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return trend;
	}

	static UserAll userPage(String uid) throws Exception {
		// The uid is appended after "oid-" to form the query value; this call declares checked
		// exceptions, hence the throws clause.
		User_info u = Source.getUserinfoSource("http://api.hairstyle.example/faxing/json.php?action=person_info&oid=oid-" + uid);
		// The flag value is passed on as the screen reads it.
		return start(UserAll.class, new Intent().putExtra("user_info", u).putExtra("flag", 20));
	}

	@Test
	public void feedShowsPostsPagesToTheEndAndBackTwiceExits() {
		// with the server down the feed ends its loading and says so; a refresh then loads it
		TabHostActivity tabs = launch();
		// The server goes down only after launch, so the tab screen exists but its first load
		// fails.
		serverDown(true);
		Trend trend = tab(tabs, R.id.radio_trends, "trends");
		// On failure the loading layout must be gone, not just the toast shown.
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast())
				&& trend.findViewById(R.id.trend_layout).getVisibility() == View.GONE);
		serverDown(false);
		ListView list = (ListView) trend.findViewById(R.id.trend_list);
		View pull = trend.findViewById(R.id.trend_pull_refresh_view);
		pullDown(list, pull);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		HairStyle hs = (HairStyle) list.getAdapter().getItem(0);
		assertEquals(hs.getUser_info().getUsername(), ((TextView) row.findViewById(R.id.trend_name)).getText().toString());
		// The first page holds 10 posts.
		assertEquals(10, list.getAdapter().getCount());
		// the second row's post has three pictures, and each of its slots gets one
		HairStyle three = (HairStyle) list.getAdapter().getItem(1);
		assertEquals(3, three.getList1().size());
		// The third image slot must end up holding a BitmapDrawable, that is, a downloaded and
		// decoded picture.
		waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.trend_img3)).getDrawable() instanceof BitmapDrawable);
		// Page 2 brings the total to 20 and page 3 to 25, so the third page holds 5 posts.
		for (int page = 2; page <= 3; page++) {
			pullUp(list, pull);
			// A fresh variable each round keeps the value that the lambda captures effectively
			// final.
			int expected = page == 2 ? 20 : 25;
			waitFor(() -> list.getAdapter().getCount() == expected);
		}
		// A fourth pull finds nothing more. The wait is for the footer spinner to go, and the
		// count stays 25.
		pullUp(list, pull);
		waitFor(() -> !trend.findViewById(R.id.pull_to_load_progress).isShown());
		assertEquals(25, list.getAdapter().getCount());
		// after a refresh, paging goes on from page 2
		pullDown(list, pull);
		// 10 after the refresh and then 20 after one more page.
		waitFor(() -> list.getAdapter().getCount() == 10);
		pullUp(list, pull);
		waitFor(() -> list.getAdapter().getCount() == 20);
		// a failed refresh or page ends its spinner and keeps the list and the page count
		failRefreshAndPage(list, pull, "亲，请检查你的网络哦！");
		pullUp(list, pull);
		// Reaching 25 shows that the failed page left the counter where it was, so the next page
		// is page 3.
		waitFor(() -> list.getAdapter().getCount() == 25);
		// onKeyDown is called directly with a null event. The first press only shows the toast and
		// the second press finishes the screen.
		trend.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(trend.isFinishing());
		trend.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(trend.isFinishing());
	}

	@Test
	public void likeCountsOnTheServerAndShowsInTheDetail() throws Exception {
		Trend trend = trends();
		ListView list = (ListView) trend.findViewById(R.id.trend_list);
		HairStyle hs = (HairStyle) list.getAdapter().getItem(0);
		// The post's detail on the server, keyed by its eid, reports the current praise count.
		String detail = "http://app.api.example/faxing/web/discuss1.php?action=get&title=eid_" + hs.getEid();
		// praise comes as a string, so it is parsed to compute the expected value.
		int before = Integer.parseInt(hs.getPraise());
		list.getChildAt(0).findViewById(R.id.trend_zan).performClick();
		assertEquals(R.drawable.good, background(list.getChildAt(0).findViewById(R.id.trend_zan)));
		// findlike returns the eid once the like is stored in the local table.
		assertEquals(hs.getEid(), new DataHelper(trend).findlike(hs.getEid()));
		// Polls the server until its JSON shows the count raised by one, for example 7 before and
		// "praise":"8" after.
		waitFor(() -> new String(DataService.getByteArrayDataFromServer(detail)).contains("\"praise\":\"" + (before + 1) + "\""));
		list.getChildAt(0).findViewById(R.id.trend_img1).performClick();
		HairInfo info = follow(trend, HairInfo.class);
		// The detail opened after the like shows its like button in the liked drawable.
		assertEquals(R.drawable.yizan_i2x, background(info.findViewById(R.id.detail_zan)));
		list.getChildAt(0).findViewById(R.id.trend_zan).performClick();
		// A second tap on the same row switches to the huigood drawable; only the drawable is
		// checked here.
		assertEquals(R.drawable.huigood, background(list.getChildAt(0).findViewById(R.id.trend_zan)));
	}

	@Test
	public void feedIconsOpenCommentsDetailAndUserPage() {
		Trend trend = trends();
		ListView list = (ListView) trend.findViewById(R.id.trend_list);
		HairStyle hs = (HairStyle) list.getAdapter().getItem(0);
		list.getChildAt(0).findViewById(R.id.trend_pinglun).performClick();
		// The comment icon passes the post's eid on to the comments screen.
		assertEquals(hs.getEid(), follow(trend, Comm.class).getIntent().getStringExtra("eid"));
		list.getChildAt(0).findViewById(R.id.trend_img1).performClick();
		// A tapped picture opens the detail with the post's whole picture list.
		assertEquals(hs.getList1().size(), ((java.util.List<?>) follow(trend, HairInfo.class).getIntent().getSerializableExtra("listpic")).size());
		list.getChildAt(0).findViewById(R.id.trend_icon).performClick();
		// with the server down the user page ends its loading and says so
		serverDown(true);
		UserAll user = follow(trend, UserAll.class);
		assertEquals(hs.getUser_info().getUid(), ((User_info) user.getIntent().getSerializableExtra("user_info")).getUid());
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast())
				&& user.findViewById(R.id.userallRl).getVisibility() == View.GONE);
	}

	@Test
	public void userPageShowsTheCardAndPostsByMonth() throws Exception {
		UserAll barber = userPage("dong");
		// The long name is shown cut, ending in three dots.
		assertEquals("东哥造型工作...", ((TextView) barber.findViewById(R.id.userall_name)).getText().toString());
		// A barber's card shows the barber title and the salon field.
		assertEquals("理发师分享", ((TextView) barber.findViewById(R.id.userall_title1)).getText().toString());
		assertEquals("发屋", ((TextView) barber.findViewById(R.id.userall_fawu)).getText().toString());
		ListView months = (ListView) barber.findViewById(R.id.userlistview);
		waitFor(() -> months.getAdapter() != null);
		// The posts fall into 5 month groups.
		assertEquals(5, months.getAdapter().getCount());
		// getView with a null convertView builds the first group's row directly, so its inner grid
		// can be used without scrolling.
		View first = months.getAdapter().getView(0, null, months);
		assertEquals("2024", ((TextView) first.findViewById(R.id.userall_timeyear)).getText().toString());
		GridView posts = (GridView) first.findViewById(R.id.userall_grid);
		posts.performItemClick(null, 0, 0);
		// The first post of the first group opens the detail with a user_info whose eid is "24".
		assertEquals("24", ((User_info) follow(barber, HairInfo.class).getIntent().getSerializableExtra("user_info")).getEid());
		barber.findViewById(R.id.userall_fawu).performClick();
		// The salon field opens the map page, whose url ends with this user's encoded address.
		BarWeb map = follow(barber, BarWeb.class);
		assertTrue(shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("address=%E4%B8%8A%E6%B5%B7-%E4%B8%8A%E6%B5%B7-%E5%BE%90%E6%B1%87-%E4%B8%9C%E5%93%A5%E9%80%A0%E5%9E%8B"));

		UserAll plain = userPage("cc");
		assertEquals("来自火星", ((TextView) plain.findViewById(R.id.userall_add)).getText().toString());
		assertEquals("用户分享", ((TextView) plain.findViewById(R.id.userall_title1)).getText().toString());
		// For an ordinary user the salon field stays empty.
		assertEquals("", ((TextView) plain.findViewById(R.id.userall_fawu)).getText().toString());
	}

	@Test
	public void followAndUnfollowReachTheServerTheTableAndTheCounts() throws Exception {
		// Launch registers this install first; the fans check below expects this install's user,
		// uid 6, as the fan of user 5.
		launch();
		UserAll page = userPage("ella");
		// Following updates the button, the fans count, the stored "atten" value and the local
		// table, where findlike2 returns the followed uid.
		page.findViewById(R.id.userall_tianjia).performClick();
		assertEquals(R.drawable.quxiaoguanzhu_i2x, background(page.findViewById(R.id.userall_tianjia)));
		assertEquals("1", ((TextView) page.findViewById(R.id.userall_fens)).getText().toString());
		assertEquals("1", page.getSharedPreferences("userinfo", 0).getString("atten", null));
		assertEquals("5", new DataHelper(page).findlike2("5"));
		// Page 1 of the fans of user 5, read straight from the server.
		String fans = "http://api.hairstyle.example/faxing/json_user.php?action=actionAttention&go=getFens&selfUid=5&page=1";
		// An exception from the request counts as not yet, so the loop keeps polling until the
		// deadline.
		waitFor(() -> {
			try {
				return !Source.getAttentionInfoSource(fans).isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals("6", Source.getAttentionInfoSource(fans).get(0).getUid());
		// A second tap unfollows and reverses all four: button, count, stored value and the
		// server's list.
		page.findViewById(R.id.userall_tianjia).performClick();
		assertEquals(R.drawable.jiaguanzhu_i2x, background(page.findViewById(R.id.userall_tianjia)));
		assertEquals("0", ((TextView) page.findViewById(R.id.userall_fens)).getText().toString());
		assertEquals("0", page.getSharedPreferences("userinfo", 0).getString("atten", null));
		waitFor(() -> {
			try {
				return Source.getAttentionInfoSource(fans).isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void followsAndFansListUsersAndOpenTheirPages() throws Exception {
		UserAll anna = userPage("anna");
		anna.findViewById(R.id.userall_fens_dj).performClick();
		Myfens fans = follow(anna, Myfens.class);
		ListView list = (ListView) fans.findViewById(R.id.fens_list);
		waitFor(() -> list.getAdapter() != null);
		// Anna has 3 fans.
		assertEquals(3, list.getAdapter().getCount());
		View pull = fans.findViewById(R.id.fens_pull_refresh_view);
		// This screen's network toast text differs from the feed's.
		failRefreshAndPage(list, pull, "亲，请检查您的网络哦");
		pageToTheEnd(list, pull, "亲，没有更多数据哦");
		// Paging adds nothing, so all 3 fans fit on the first page.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// The first fan opens a user page for uid "2".
		assertEquals("2", ((User_info) follow(fans, UserAll.class).getIntent().getSerializableExtra("user_info")).getUid());

		anna.findViewById(R.id.userall_atten_dj).performClick();
		MyAttention follows = follow(anna, MyAttention.class);
		ListView followed = (ListView) follows.findViewById(R.id.attention_list);
		waitFor(() -> followed.getAdapter() != null);
		assertEquals("东哥造型工作室", ((User_info) followed.getAdapter().getItem(0)).getUsername());
		View pulled = follows.findViewById(R.id.attention_pull_refresh_view);
		failRefreshAndPage(followed, pulled, "亲，请检查您的网络哦");
		pageToTheEnd(followed, pulled, "亲，没有更多数据哦");

		// User 4 follows nobody, so the screen shows its empty toast.
		MyAttention none = start(MyAttention.class, new Intent().putExtra("uid", "4").putExtra("flag", 20));
		waitFor(() -> "亲，还没有关注的人哦".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void photoListsSavedPicturesAndOpensTheGallery() throws Exception {
		// Photo's static PICTURE folder, created and emptied.
		File camera = cameraFolder(Photo.class);
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			// A one-byte file is enough here, because the checks rely only on the file count and
			// the paths.
			FileOutputStream out = new FileOutputStream(new File(camera, name));
			out.write(1);
			out.close();
		}
		Trend trend = trends();
		trend.findViewById(R.id.trend_photo).performClick();
		Photo photo = follow(trend, Photo.class);
		GridView grid = (GridView) photo.findViewById(R.id.photo_grid);
		// Two files give two cells.
		assertEquals(2, grid.getAdapter().getCount());
		// each cell keeps the height that its layout gives it
		waitFor(() -> grid.getChildCount() == 2);
		// 100 dp in pixels: for example, a density of 1.5 gives Math.round(150.0) = 150.
		assertEquals(Math.round(100 * photo.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
		grid.performItemClick(null, 1, 1);
		// The gallery Intent carries the tapped position, 1, and the paths of both files in the
		// order a, b.
		Intent gallery = shadowOf(photo).getNextStartedActivity();
		assertEquals(Gallery_PhotoActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getIntExtra("position", 0));
		assertArrayEquals(new String[] { new File(camera, "a.jpg").getPath(), new File(camera, "b.jpg").getPath() },
				gallery.getStringArrayExtra("urls"));
		// Started with that Intent, the gallery holds both pictures.
		assertEquals(2, start(Gallery_PhotoActivity.class, gallery).ia.getCount());
		photo.findViewById(R.id.photo_back).performClick();
		assertTrue(photo.isFinishing());
	}
}
