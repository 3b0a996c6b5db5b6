/*
 * Robolectric tests that drive the barber tab's topic list, the topic web page and the deal
 * screens against the server that AppTest starts: today's grid and list, tomorrow's list, search
 * and the deal page. Each test reaches its screen through AppTest's launch, tab, start or follow
 * helpers. It waits for background loads with waitFor and acts through clicks and the pullDown and
 * pullUp gestures. It then checks adapter counts, toast texts and the extras of the Intents the
 * screens record. The counts asserted, such as 10 rows on a first page and 12 or 14 in all, are
 * those of the data the server returns.
 */
package com.jalrivio.hairstylepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.TodayListAdaptor;
import com.jalrivio.hairstylepro.adapter.TodaySearchGridAdaptor;
import com.jalrivio.hairstylepro.adapter.TomAdaptor;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.entity.ZhuanTiData;
import com.jalrivio.hairstylepro.host.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The barber tab's topics and the deals screens. */
@RunWith(RobolectricTestRunner.class)
public class TopicDealTest extends AppTest {

	/**
	 * Starts the deals screen with an empty Intent and returns only once its today grid has rows,
	 * so callers can read and click them at once.
	 */
	static TodayTom deals() {
		TodayTom deals = start(TodayTom.class, new Intent());
		GridView grid = (GridView) deals.findViewById(R.id.todaytom_today_grid);
		// The child count is checked as well as the adapter because rows exist only after layout;
		// without it, getChildAt(0) in a caller could be null.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return deals;
	}

	@Test
	public void topicsListRefreshPageToTheEndAndOpenTheirPage() {
		// tab returns the activity hosted under the "barber" tag, and the generic return type
		// casts it to ZhuanTi.
		ZhuanTi topics = tab(launch(), R.id.radio_barber, "barber");
		ListView list = (ListView) topics.findViewById(R.id.zhuanti_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		assertEquals("专题1：夏季短发", ((TextView) row.findViewById(R.id.zhuanti_list_title)).getText().toString());
		assertEquals("本期话题：夏季短发", ((TextView) row.findViewById(R.id.zhuanti_list_detail)).getText().toString());
		assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.zhuanti_list_time)).getText().toString());
		View pull = topics.findViewById(R.id.zhuanti_pull_refresh_view);
		// The first page holds 10 topics and paging to the end reaches 12. A refresh drops back to
		// 10, and paging again must reach 12 once more, which shows that the refresh reset the
		// page counter.
		pageRefreshAndPageAgain(list, pull, "亲，没有更多数据哦！", 10, 12);
		// a failed refresh or page ends its spinner and keeps the list and the page count
		failRefreshAndPage(list, pull, null);
		// Still ending at 12 after the failed attempts shows that they neither appended rows nor
		// advanced the page count.
		pageToTheEnd(list, pull, "亲，没有更多数据哦！");
		assertEquals(12, list.getAdapter().getCount());
		// Position 11 is the last of the 12 rows. The view argument may be null here.
		list.performItemClick(null, 11, 11);
		// getNextStartedActivity takes the recorded Intent without starting it, so only its extras
		// are checked.
		Intent page = shadowOf(topics).getNextStartedActivity();
		ZhuanTiData topic = (ZhuanTiData) list.getAdapter().getItem(11);
		assertEquals(topic.getDetail_url(), page.getStringExtra("url"));
		assertEquals(topic.getTitle(), page.getStringExtra("title"));
	}

	@Test
	public void topicPageCutsTheTitleLoadsAndShares() {
		ZhuanTiWeb web = start(ZhuanTiWeb.class, new Intent().putExtra("url", "http://www.hairstyle.example/topic.php?id=3")
				.putExtra("title", "专题3：职场发型，简单利落又显精神"));
		// The 17-character title is cut to its first 12 characters, and an ellipsis is added.
		assertEquals("专题3：职场发型，简单利…", ((TextView) web.findViewById(R.id.zhuanti_textView)).getText().toString());
		// The WebView loaded the url extra unchanged.
		assertEquals("http://www.hairstyle.example/topic.php?id=3", shadowOf((WebView) web.findViewById(R.id.zhuanti_webView)).getLastLoadedUrl());
		// With a single page loaded there is nothing to move to, so the button only shows its
		// toast.
		web.findViewById(R.id.zhuanti_right).performClick();
		assertEquals("不能再往前了！", ShadowToast.getTextOfLatestToast());
		web.findViewById(R.id.zhuanti_refresh).performClick();
		// getReloadInvocations counts reload() calls, so one click must give exactly one.
		assertEquals(1, shadowOf((WebView) web.findViewById(R.id.zhuanti_webView)).getReloadInvocations());
		web.findViewById(R.id.zhuanti_share).performClick();
		// The substring checked is common to the cut and the full title, so this holds whichever
		// of the two the message uses.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("专题3：职场发型"));
		web.findViewById(R.id.zhuanti_exit).performClick();
		// isFinishing is true once finish() has been called.
		assertTrue(web.isFinishing());
	}

	@Test
	public void dealsSwitchBetweenGridListAndTomorrowAndPageToTheEnd() {
		TodayTom deals = deals();
		GridView grid = (GridView) deals.findViewById(R.id.todaytom_today_grid);
		// Today's first page holds 10 deals.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("护发精油", ((TextView) grid.getChildAt(0).findViewById(R.id.todaytom_title)).getText().toString());
		// todaytom_other toggles the view. The first click shows the list with a TodayListAdaptor,
		// and the second click returns to the grid.
		deals.findViewById(R.id.todaytom_other).performClick();
		ListView list = (ListView) deals.findViewById(R.id.todaytom_today_list);
		assertTrue(list.isShown() && list.getAdapter() instanceof TodayListAdaptor);
		deals.findViewById(R.id.todaytom_other).performClick();
		assertTrue(grid.isShown());
		// Tomorrow's deals are in their own list with a TomAdaptor and hold 4 rows.
		deals.findViewById(R.id.todaytom_tom).performClick();
		ListView tomorrow = (ListView) deals.findViewById(R.id.todaytom_tom_list);
		assertTrue(tomorrow.isShown() && tomorrow.getAdapter() instanceof TomAdaptor);
		assertEquals(4, tomorrow.getAdapter().getCount());
		// The test goes back to today so that the grid is shown when it is pulled.
		deals.findViewById(R.id.todaytom_today).performClick();
		View pull = deals.findViewById(R.id.todaytom_today_pull_refresh_view);
		// Paging adds the last 4 deals: 10 + 4 = 14.
		pageToTheEnd(grid, pull, "亲，没有更多数据哦！");
		assertEquals(14, grid.getAdapter().getCount());
		// The top button scrolls the grid back to its first row, which the next wait confirms.
		deals.findViewById(R.id.dingbu_btn_todaytom).performClick();
		waitFor(() -> grid.getFirstVisiblePosition() == 0);
		pullDown(grid, pull);
		// The refresh drops the grid from 14 rows back to its first page of 10.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		// after paging the grid and refreshing the list, the grid shows the list's deals
		pageToTheEnd(grid, pull, "亲，没有更多数据哦！");
		deals.findViewById(R.id.todaytom_other).performClick();
		View listPull = deals.findViewById(R.id.todaytom_list_today_rank_pull_refresh_view);
		// The list has its own pull view, separate from the grid's.
		pullDown(list, listPull);
		waitFor(() -> list.getAdapter().getCount() == 10 && !spinning(listPull));
		deals.findViewById(R.id.todaytom_other).performClick();
		// The grid had 14 rows after paging; 10 here is the size of the list's refreshed first
		// page.
		assertEquals(10, grid.getAdapter().getCount());
	}

	@Test
	public void dealsThatFailToLoadSayItAndListThemOnceRefreshed() {
		// The server is taken down before the screen starts, so its first load fails.
		serverDown(true);
		TodayTom deals = start(TodayTom.class, new Intent());
		// Both conditions are needed: the failure must also hide the progress bar, not just show
		// the toast.
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast())
				&& deals.findViewById(R.id.todaytom_probar).getVisibility() == View.GONE);
		// the list is chosen before any deal has come; a refresh of the grid fills both
		deals.findViewById(R.id.todaytom_other).performClick();
		deals.findViewById(R.id.todaytom_other).performClick();
		// The server comes back only after both toggles, so the list was chosen while no data
		// existed.
		serverDown(false);
		GridView grid = (GridView) deals.findViewById(R.id.todaytom_today_grid);
		pullDown(grid, deals.findViewById(R.id.todaytom_today_pull_refresh_view));
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		deals.findViewById(R.id.todaytom_other).performClick();
		ListView list = (ListView) deals.findViewById(R.id.todaytom_today_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// The list was never refreshed itself, yet it holds the 10 deals that the grid's refresh
		// loaded.
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void dealSearchListsMatchesOrTellsThereAreNone() {
		TodayTom deals = deals();
		// The search button reveals the search layout on the same screen.
		deals.findViewById(R.id.todaytom_search).performClick();
		assertEquals(View.VISIBLE, deals.findViewById(R.id.todaytom_search_layout).getVisibility());
		// With an empty keyword the screen only shows its toast.
		deals.findViewById(R.id.search_search).performClick();
		assertEquals("亲，请输入关键字哦！", ShadowToast.getTextOfLatestToast());
		((EditText) deals.findViewById(R.id.search_edit)).setText("护发");
		deals.findViewById(R.id.search_search).performClick();
		// follow fails unless the activity started last is TodayTomSearch.
		TodayTomSearch found = follow(deals, TodayTomSearch.class);
		GridView grid = (GridView) found.findViewById(R.id.todaytomsearch_grid);
		waitFor(() -> grid.getAdapter() instanceof TodaySearchGridAdaptor);
		// The keyword matches 3 deals.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// The first match opens the deal page, whose title extra is the name of the first deal in
		// the grid.
		assertEquals("护发精油", follow(found, TodayTomWeb.class).getIntent().getStringExtra("title"));

		// The screen is started directly with the extras it reads. The keyword matches nothing, so
		// the screen shows its no-data toast.
		TodayTomSearch none = start(TodayTomSearch.class, new Intent().putExtra("keyword", "剃须刀").putExtra("flagother", 1));
		waitFor(() -> "亲，暂时没有相关数据哦，换个试试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void dealPageOpensFromEachListAndShares() {
		TodayTom deals = deals();
		((GridView) deals.findViewById(R.id.todaytom_today_grid)).performItemClick(null, 1, 1);
		TodayTomWeb web = follow(deals, TodayTomWeb.class);
		assertEquals("吹风机", ((TextView) web.findViewById(R.id.textView)).getText().toString());
		// The loaded page's url ends with "&id=2" for the deal at position 1.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&id=2"));
		web.findViewById(R.id.right).performClick();
		assertEquals("不能再往前了！", ShadowToast.getTextOfLatestToast());
		web.findViewById(R.id.share).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("吹风机"));
		web.findViewById(R.id.exit).performClick();
		assertTrue(web.isFinishing());
		deals.findViewById(R.id.todaytom_tom).performClick();
		ListView tomorrow = (ListView) deals.findViewById(R.id.todaytom_tom_list);
		// A row of tomorrow's list hands the whole TodayTomData to the page as a serializable
		// extra.
		tomorrow.performItemClick(null, 0, 0);
		TodayTomData ttd = (TodayTomData) follow(deals, TodayTomWeb.class).getIntent().getSerializableExtra("TodayTomData");
		assertEquals("负离子吹风机", ttd.getTitle());
	}
}
