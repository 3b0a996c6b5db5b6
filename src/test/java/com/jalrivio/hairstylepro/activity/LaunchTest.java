/*
 * Robolectric tests of startup: Boot leading to the tab host, the look tab's first page, switching
 * tabs, and the registration that is stored in SharedPreferences.
 */
package com.jalrivio.hairstylepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.host.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, tabs, the look tab's list, first-run registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	/**
	 * Tab contents are child activities; the look tab is found by its tag in the host's
	 * LocalActivityManager.
	 */
	static MainActivity look(TabHostActivity tabs) {
		return (MainActivity) tabs.getLocalActivityManager().getActivity("look");
	}

	@Test
	public void lookTabListsHotPosts() {
		// with the server down the look tab ends its loading and says so
		serverDown(true);
		// Goes from Boot to the tab host by hand with the server already down, so the look tab's
		// first load fails; its main_layout is then hidden.
		MainActivity down = look(follow(start(Boot.class, new Intent()), TabHostActivity.class));
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, down.findViewById(R.id.main_layout).getVisibility());
		serverDown(false);
		MainActivity main = look(launch());
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(20, grid.getAdapter().getCount());
		// the seed's most praised post comes first
		assertEquals("羊毛卷", ((HairStyle) grid.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void aboutAndLookButtonsOpenTheirTabs() {
		TabHostActivity tabs = launch();
		About about = tab(tabs, R.id.radio_about, "about");
		assertEquals("about", tabs.getTabHost().getCurrentTabTag());
		// The launch user, who has no name yet, is shown as 手机用户.
		assertEquals("手机用户", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
		tab(tabs, R.id.radio_look, "look");
		assertEquals("look", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void firstLaunchRegistersAndALaterOneAsksNothing() {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("6", app.getSharedPreferences("userinfo", 0).getString("uid", null));
		// With userinfo cleared, a second launch stores no new uid, while the count3 counter
		// reaches 2 and the version name 2.3 stays in "info".
		app.getSharedPreferences("userinfo", 0).edit().clear().commit();
		launch();
		assertEquals(2, app.getSharedPreferences("count", 0).getInt("count3", 0));
		assertFalse(app.getSharedPreferences("userinfo", 0).contains("uid"));
		assertTrue(app.getSharedPreferences("info", 0).getString("versonname", "").equals("2.3"));
	}
}
