/*
 * Base class for the screen tests. Before each test it starts ApiServer as an HTTP proxy, fixes
 * the device id and empties the picture cache, and after each test it stops the server. Its static
 * helpers run Robolectric's main looper until a condition holds, start activities from the Intents
 * that the previous screen recorded, and feed touch events to the pull views. Gestures end with
 * idleFor so that delayed work posted by the screens runs, and waitFor then polls their state.
 * serverDown switches the http.proxyPort property between a closed port and the server's port.
 */
package com.jalrivio.hairstylepro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.activity.Boot;
import com.jalrivio.hairstylepro.activity.MainActivity;
import com.jalrivio.hairstylepro.activity.TabHostActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Host part shared by the screen tests: the server replacement on 127.0.0.1 behind the proxy
 * setting, and the waits, starts and gestures that a device would give.
 */
public abstract class AppTest {
	/**
	 * Set in startServer, read by serverDown for its port and stopped after each test.
	 */
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.startAsProxy();
		// The same device id for every test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "oid-test");
		// a new install: no picture cached yet, in memory or in the cache folder
		Field memory = ImageDownLoader.class.getDeclaredField("mMemoryCache");
		memory.setAccessible(true);
		((LruCache<?, ?>) memory.get(null)).evictAll();
		// listFiles returns null when the folder does not exist, which the loop condition allows
		// for.
		File[] cached = new File("/mnt/sdcard/HairStyle").listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Points the proxy setting at a closed port, so that every request fails, or back at the server. */
	public void serverDown(boolean down) {
		System.setProperty("http.proxyPort", down ? "1" : String.valueOf(server.getPort()));
	}

	/**
	 * With the server down, a refresh and then a page each end their spinner and, where a text is
	 * given, say it; the server is then back.
	 */
	public void failRefreshAndPage(AbsListView list, View pull, String says) {
		serverDown(true);
		pullDown(list, pull);
		// pullDown does not reset the toasts, so with a text given, a matching earlier toast also
		// satisfies this wait; null skips the toast check.
		waitFor(() -> !spinning(pull) && (says == null || says.equals(ShadowToast.getTextOfLatestToast())));
		// pullUp resets the toasts, so this wait needs a new toast from the failed page.
		pullUp(list, pull);
		waitFor(() -> !spinning(pull) && (says == null || says.equals(ShadowToast.getTextOfLatestToast())));
		serverDown(false);
	}

	/** Whether the pull view still shows its header or footer spinner. */
	public static boolean spinning(View pull) {
		return pull.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE
				|| pull.findViewById(R.id.pull_to_load_progress).getVisibility() == View.VISIBLE;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round runs the main looper's pending tasks, so results that background loads
			// post back get delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so the last attempt still counts; fail
			// throws an AssertionError.
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			try {
				// The pause lets background threads progress between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper's clock run on, for the screens' delayed work. */
	public static void idleFor(long millis) {
		// Advances the looper's clock and runs postDelayed tasks that fall due within the given
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start, resume and becoming visible.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity that the given one started last, with the Intent it was given. */
	public static <T extends Activity> T follow(Activity from, Class<T> c) {
		// getNextStartedActivity removes the Intent from the queue, so each Intent can be followed
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return start(c, next);
	}

	/**
	 * The launcher as the program starts, followed to the tab screen. On a first start the taps
	 * that follow come after the registration that runs beside the look tab's load.
	 */
	public static TabHostActivity launch() {
		TabHostActivity tabs = follow(start(Boot.class, new Intent()), TabHostActivity.class);
		// For any other value of count3, no wait is made.
		if (RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).getInt("count3", 0) == 1) {
			waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).contains("uid"));
		}
		return tabs;
	}

	/** Taps the bottom bar's button of a tab and returns that tab's screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabHostActivity tabs, int button, String tag) {
		((RadioButton) tabs.findViewById(button)).setChecked(true);
		// The cast is not checked here: a wrong T fails with ClassCastException at the caller's
		// assignment.
		return (T) tabs.getLocalActivityManager().getActivity(tag);
	}

	/** The look tab of a fresh launch, once it lists its posts. */
	public static MainActivity lookTab() {
		MainActivity main = (MainActivity) launch().getLocalActivityManager().getActivity("look");
		// Waits only for the adapter, not for rows.
		waitFor(() -> ((GridView) main.findViewById(R.id.gridview)).getAdapter() != null);
		return main;
	}

	/**
	 * The DCIM/Camera folder as the screen's class fixed it when it was loaded, made empty: it
	 * exists on a device, and each test has its own external storage.
	 */
	public static File cameraFolder(Class<?> screen) throws Exception {
		// About keeps its folder in PHOTO_DIR, every other screen in PICTURE; both are static
		// fields, read with get(null).
		Field field = screen.getDeclaredField(screen.getSimpleName().equals("About") ? "PHOTO_DIR" : "PICTURE");
		field.setAccessible(true);
		File folder = (File) field.get(null);
		folder.mkdirs();
		// Only plain files directly in the folder are deleted.
		for (File f : folder.listFiles()) {
			f.delete();
		}
		return folder;
	}

	/** The resource that a view's background was made from. */
	public static int background(View v) {
		// Robolectric's shadow records which resource id the drawable was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Scrolls the list to its last row and drags up, as a user asks for the next page. */
	public static void pullUp(AbsListView list, View pull) {
		// Old toasts are cleared so that waits after this pull see only toasts it causes.
		ShadowToast.reset();
		list.setSelection(list.getAdapter().getCount() - 1);
		// The pull view can load more only once the last row is actually visible.
		waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		drag(pull, -300);
		// Three seconds of looper time let the screen's delayed work run.
		idleFor(3000);
	}

	/** Pulls up for the last page and waits for the screen to say that there is no more. */
	public static void pageToTheEnd(AbsListView list, View pull, String noMore) {
		pullUp(list, pull);
		waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Pages to the end, refreshes to the first page and pages to the end again: after a refresh,
	 * paging goes on from page 2.
	 */
	public static void pageRefreshAndPageAgain(AbsListView list, View pull, String noMore, int first, int all) {
		pageToTheEnd(list, pull, noMore);
		assertEquals(all, list.getAdapter().getCount());
		pullDown(list, pull);
		// For the topics: 12 rows, 10 after the refresh, and 12 again.
		waitFor(() -> list.getAdapter().getCount() == first);
		pageToTheEnd(list, pull, noMore);
		assertEquals(all, list.getAdapter().getCount());
	}

	/** Scrolls the list to its top and drags down, as a user asks for the first page again. */
	public static void pullDown(AbsListView list, View pull) {
		list.setSelection(0);
		// The drag only refreshes with the first row at the top.
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		drag(pull, 300);
		idleFor(3000);
	}

	/** A finger dragged down (positive) or up (negative) by the given pixels. */
	public static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// A drag down starts near the top and a drag up starts low. With dy = 300 the moves go to
		// 85, 160, 235 and 310; with dy = -300 they go from 300 to 225, 150, 75 and 0.
		int y = dy > 0 ? 10 : 300;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Event times step by 1 ms after the down event, so the sequence is ordered.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
