package com.jalrivio.hairstylepro.activity;

import static com.jalrivio.hairstylepro.host.AppTest.drag;
import static com.jalrivio.hairstylepro.host.AppTest.idleFor;
import static com.jalrivio.hairstylepro.host.AppTest.launch;
import static com.jalrivio.hairstylepro.host.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.host.AppTest;
import com.jalrivio.hairstylepro.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, tabs, the look tab's list and paging, first-run registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	static MainActivity look(TabHostActivity tabs) {
		return (MainActivity) tabs.getLocalActivityManager().getActivity("look");
	}

	@Test
	public void lookTabListsHotPostsAndPagesToTheEnd() {
		MainActivity main = look(launch());
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(20, grid.getAdapter().getCount());
		// the seed's most praised post comes first
		assertEquals("羊毛卷", ((HairStyle) grid.getAdapter().getItem(0)).getTitle());
		grid.setSelection(19);
		waitFor(() -> grid.getLastVisiblePosition() == 19);
		drag(main.findViewById(R.id.main_pull_refresh_view), -300);
		idleFor(3000);
		waitFor(() -> "亲，没有更多数据哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, grid.getAdapter().getCount());
	}

	@Test
	public void eachRadioButtonOpensItsTab() {
		TabHostActivity tabs = launch();
		((RadioButton) tabs.findViewById(R.id.radio_trends)).setChecked(true);
		ListView feed = (ListView) tabs.getLocalActivityManager().getActivity("trends").findViewById(R.id.trend_list);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 10);
		((RadioButton) tabs.findViewById(R.id.radio_barber)).setChecked(true);
		ListView topics = (ListView) tabs.getLocalActivityManager().getActivity("barber").findViewById(R.id.zhuanti_list);
		waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 10);
		((RadioButton) tabs.findViewById(R.id.radio_about)).setChecked(true);
		assertEquals("about", tabs.getTabHost().getCurrentTabTag());
		TextView name = (TextView) tabs.getLocalActivityManager().getActivity("about").findViewById(R.id.about_name);
		assertEquals("手机用户", name.getText().toString());
		((RadioButton) tabs.findViewById(R.id.radio_look)).setChecked(true);
		assertEquals("look", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void firstLaunchRegistersAndALaterOneAsksNothing() {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("6", app.getSharedPreferences("userinfo", 0).getString("uid", null));
		app.getSharedPreferences("userinfo", 0).edit().clear().commit();
		launch();
		assertEquals(2, app.getSharedPreferences("count", 0).getInt("count3", 0));
		assertFalse(app.getSharedPreferences("userinfo", 0).contains("uid"));
		assertTrue(app.getSharedPreferences("info", 0).getString("versonname", "").equals("2.3"));
	}
}
