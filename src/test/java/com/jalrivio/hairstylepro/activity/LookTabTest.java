/*
 * Robolectric tests of the look tab: its grid of posts with pull refresh and paging, search in
 * MainActivity2, the HairInfo detail and the screens it opens, collecting through DataHelper,
 * saving a picture, comments, sharing and the menu. Changes made on the server through
 * HttpPostUtil, and serverDown, set up each case before the screen acts.
 */
package com.jalrivio.hairstylepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.Comment;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.host.AppTest;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.Source;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The look tab: refresh, search, detail, collect, save, comments, author, share, menu. */
@RunWith(RobolectricTestRunner.class)
public class LookTabTest extends AppTest {

	static GridView grid(MainActivity main) {
		return (GridView) main.findViewById(R.id.gridview);
	}

	/** The detail as the look grid opens it, for the post at that position. */
	static HairInfo detail(MainActivity main, int position) {
		grid(main).performItemClick(null, position, position);
		return follow(main, HairInfo.class);
	}

	@Test
	public void pullDownReloadsThePageAndTopScrollsBack() {
		MainActivity main = lookTab();
		GridView grid = grid(main);
		View pull = main.findViewById(R.id.main_pull_refresh_view);
		pageToTheEnd(grid, pull, "亲，没有更多数据哦！");
		main.findViewById(R.id.dingbu_btn_main).performClick();
		waitFor(() -> grid.getFirstVisiblePosition() == 0);
		HairStyle first = (HairStyle) grid.getAdapter().getItem(0);
		// Deleting the first post on the server makes the refresh visible: afterwards a different
		// post comes first and the grid holds only the first page's 20.
		HttpPostUtil.postDelete("http://api.hairstyle.example/faxing/json.php?action=delete_entry&eid=" + first.getEid());
		pullDown(grid, pull);
		waitFor(() -> !((HairStyle) grid.getAdapter().getItem(0)).getEid().equals(first.getEid()));
		assertEquals(20, grid.getAdapter().getCount());
		// a failed refresh or page ends its spinner, says so and keeps the list and the page count
		failRefreshAndPage(grid, pull, "亲，请检查你的网络哦！");
		assertEquals(20, grid.getAdapter().getCount());
		// paging goes on from page 2 after the refresh
		pageToTheEnd(grid, pull, "亲，没有更多数据哦！");
		assertEquals(24, grid.getAdapter().getCount());
	}

	@Test
	public void searchListsMatchesPagesAndTellsWhenNothingMatches() {
		MainActivity main = lookTab();
		main.findViewById(R.id.search).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
		// With an empty keyword there is only the toast, and no search screen starts.
		main.findViewById(R.id.search_search).performClick();
		assertEquals("亲，请输入关键字哦！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		((EditText) main.findViewById(R.id.search_edit)).setText("短发");
		main.findViewById(R.id.search_search).performClick();
		MainActivity2 found = follow(main, MainActivity2.class);
		GridView grid = (GridView) found.findViewById(R.id.main2_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// 短发 matches 10 posts on the first page; the last of them is checked to contain it.
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(((HairStyle) grid.getAdapter().getItem(9)).getTitle().contains("短发"));
		View pull = found.findViewById(R.id.main2_pull_refresh_view);
		pageRefreshAndPageAgain(grid, pull, "亲，没有更多数据哦！", 10, 12);
		// a failed refresh or page ends its spinner and keeps the list and the page count
		failRefreshAndPage(grid, pull, "亲，请检查您的网络哦");
		pageToTheEnd(grid, pull, "亲，没有更多数据哦！");
		assertEquals(12, grid.getAdapter().getCount());
		found.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(found.isFinishing());
		// Back finishes the search screen with result code 2.
		assertEquals(2, shadowOf(found).getResultCode());

		main.findViewById(R.id.search).performClick();
		((EditText) main.findViewById(R.id.search_edit)).setText("光头");
		main.findViewById(R.id.search_search).performClick();
		follow(main, MainActivity2.class);
		// 光头 matches nothing: the screen opens and reports this with a toast.
		waitFor(() -> "亲，暂时没有相关发型哦，换个试试吧！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsPicturesCaptionsPraiseAndAuthor() {
		MainActivity main = lookTab();
		int position = 0;
		// Finds the first post with at least two pictures, so that turning the pager to page 1 can
		// be checked.
		while (((HairStyle) grid(main).getAdapter().getItem(position)).getList1().size() < 2) {
			position++;
		}
		HairStyle hs = (HairStyle) grid(main).getAdapter().getItem(position);
		HairInfo info = detail(main, position);
		ViewPager pager = (ViewPager) info.findViewById(R.id.viewpage);
		assertEquals(hs.getList1().size(), pager.getAdapter().getCount());
		assertEquals(hs.getList1().get(0).getDetial(), ((TextView) info.findViewById(R.id.detail_pic_text)).getText().toString());
		// The caption follows the page that the pager shows.
		pager.setCurrentItem(1);
		assertEquals(hs.getList1().get(1).getDetial(), ((TextView) info.findViewById(R.id.detail_pic_text)).getText().toString());
		assertEquals(hs.getPraise(), ((TextView) info.findViewById(R.id.detail_zans)).getText().toString());
		// A post that is not collected shows the weisoucang icon.
		assertEquals(R.drawable.weisoucang_i2x, background(info.findViewById(R.id.detail_coll)));
		info.findViewById(R.id.detail_baifang).performClick();
		UserAll user = follow(info, UserAll.class);
		// The author button opens UserAll for the post's author uid.
		assertEquals(hs.getUser_info().getUid(), ((User_info) user.getIntent().getSerializableExtra("user_info")).getUid());
	}

	@Test
	public void collectTogglesAndMyCollectListsAndOpensIt() {
		// One launch serves both tabs, so the collection made on the look tab is what About's
		// collection screen lists.
		TabHostActivity tabs = launch();
		MainActivity main = tab(tabs, R.id.radio_look, "look");
		waitFor(() -> grid(main).getAdapter() != null);
		HairStyle hs = (HairStyle) grid(main).getAdapter().getItem(3);
		HairInfo info = detail(main, 3);
		info.findViewById(R.id.detail_coll).performClick();
		assertEquals(R.drawable.yisoucang_i2x, background(info.findViewById(R.id.detail_coll)));
		// Collecting stores the post locally, where DataHelper finds it by eid.
		assertEquals(hs.getEid(), new DataHelper(info).find(hs.getEid()).getEid());

		About about = tab(tabs, R.id.radio_about, "about");
		about.findViewById(R.id.about_coll).performClick();
		MyCollect collect = follow(about, MyCollect.class);
		GridView grid = (GridView) collect.findViewById(R.id.mycollect_grid);
		// The collection holds User_info items; item 0 is the post just collected.
		assertEquals(hs.getTitle(), ((User_info) grid.getAdapter().getItem(0)).getTitle());
		grid.performItemClick(null, 0, 0);
		// with the server down the detail ends its spinner and says so
		serverDown(true);
		HairInfo failed = follow(collect, HairInfo.class);
		waitFor(() -> failed.findViewById(R.id.detail_Rl).getVisibility() == View.GONE);
		assertEquals("亲，请检查你的网络哦！", ShadowToast.getTextOfLatestToast());
		serverDown(false);
		grid.performItemClick(null, 0, 0);
		HairInfo again = follow(collect, HairInfo.class);
		// no pictures are handed in from the collection: the detail fetches them
		ViewPager pager = (ViewPager) again.findViewById(R.id.viewpage);
		// The pictures arrive only after the detail's own fetch, so the test waits for the
		// adapter.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(hs.getList1().size(), pager.getAdapter().getCount());
		assertEquals(hs.getList1().get(0).getDetial(), ((TextView) again.findViewById(R.id.detail_pic_text)).getText().toString());
		again.findViewById(R.id.detail_coll).performClick();
		// After uncollecting, DataHelper.find returns an object whose eid is null.
		assertNull(new DataHelper(info).find(hs.getEid()).getEid());
		// Handing MyCollect the detail's result with code 1 leaves it showing the empty image.
		shadowOf(collect).receiveResult(shadowOf(collect).getNextStartedActivityForResult().intent, 1, new Intent());
		assertEquals(View.VISIBLE, collect.findViewById(R.id.collnon).getVisibility());

		// a collected post that its author deleted: no pictures, and save does nothing
		again.findViewById(R.id.detail_coll).performClick();
		// The post is collected again and then deleted on the server, so its detail finds nothing
		// to show.
		HttpPostUtil.postDelete("http://api.hairstyle.example/faxing/json.php?action=delete_entry&eid=" + hs.getEid());
		about.findViewById(R.id.about_coll).performClick();
		MyCollect later = follow(about, MyCollect.class);
		((GridView) later.findViewById(R.id.mycollect_grid)).performItemClick(null, 0, 0);
		HairInfo gone = follow(later, HairInfo.class);
		waitFor(() -> gone.findViewById(R.id.detail_Rl).getVisibility() == View.GONE);
		ShadowToast.reset();
		gone.findViewById(R.id.detail_down).performClick();
		// With no pictures loaded, save shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadSavesThePictureOfThePageShown() throws Exception {
		File camera = cameraFolder(HairInfo.class);
		HairInfo info = detail(lookTab(), 0);
		// The toast appears at once while the file is written later, so the test waits for one
		// non-empty jpg in the camera folder.
		info.findViewById(R.id.detail_down).performClick();
		assertEquals("保存成功，亲，可以到您的sd卡中查看哦！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> camera.list().length == 1 && camera.listFiles()[0].length() > 0);
		assertTrue(camera.list()[0].endsWith(".jpg"));
	}

	@Test
	public void commentsListPostAndReplyToAFloor() throws Exception {
		// Post 19 in the grid carries two comments, the first on floor 1.
		HairInfo info = detail(lookTab(), 19);
		info.findViewById(R.id.detail_pinglun).performClick();
		Comm comm = follow(info, Comm.class);
		ListView list = (ListView) comm.findViewById(R.id.comm_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1", ((Comment) list.getAdapter().getItem(0)).getListid());
		comm.findViewById(R.id.comm_tijiao).performClick();
		// An empty comment is refused with a toast.
		assertEquals("亲，请输入评论内容哦！", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) comm.findViewById(R.id.comm_edit);
		edit.setText("剪得真好");
		comm.findViewById(R.id.comm_tijiao).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("剪得真好", ((Comment) list.getAdapter().getItem(2)).getContent());
		// the same screen then takes a reply
		list.performItemClick(null, 0, 0);
		// Clicking floor 1's row prefills the reply marker; the text typed after it becomes part
		// of the reply.
		assertEquals("@回复1楼：", edit.getText().toString());
		edit.append("谢谢");
		comm.findViewById(R.id.comm_tijiao).performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		// the reply reaches the messages of the commenter of floor 1
		assertEquals("@回复1楼：谢谢", Source.getMessageSource("http://api.example/faxing/json.php?action=get_msg&oid=oid-bo&page=1")
				.get(0).getRe_content());

		// Post 1 has no comments, so the empty view is shown.
		HairInfo quiet = detail(lookTab(), 1);
		quiet.findViewById(R.id.detail_pinglun).performClick();
		Comm empty = follow(quiet, Comm.class);
		waitFor(() -> empty.findViewById(R.id.comm_non).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shareShowsTitleAndLink() {
		MainActivity main = lookTab();
		HairStyle hs = (HairStyle) grid(main).getAdapter().getItem(0);
		detail(main, 0).findViewById(R.id.detail_share).performClick();
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The share dialog's text carries the title and a detail link with the eid.
		assertTrue(shown.contains(hs.getTitle()) && shown.contains("detail.php?eid=" + hs.getEid()));
	}

	@Test
	public void recommendAndMoreAppsOpenMoreWeb() {
		MainActivity main = lookTab();
		main.findViewById(R.id.tuijian).performClick();
		MoreWeb more = follow(main, MoreWeb.class);
		// The recommend button opens MoreWeb on the more.php page, and its back button finishes
		// it.
		assertTrue(shadowOf((WebView) more.findViewById(R.id.webView)).getLastLoadedUrl().contains("/faxing/web/more.php"));
		more.findViewById(R.id.webview_back).performClick();
		assertTrue(more.isFinishing());
		// the menu's 设置, then 更多应用
		shadowOf(main).clickMenuItem(1);
		Setting setting = follow(main, Setting.class);
		setting.findViewById(R.id.setting_more).performClick();
		follow(setting, MoreWeb.class);
	}

	@Test
	public void menuExitFinishesEveryScreen() {
		MainActivity main = lookTab();
		HairInfo info = detail(main, 0);
		// Menu item 2 exits: both the look tab and the detail opened from it are finishing.
		shadowOf(main).clickMenuItem(2);
		assertTrue(main.isFinishing() && info.isFinishing());
	}
}
