/*
 * Robolectric tests that drive the About tab and the screens it opens through clicks, dialog
 * buttons and hand-delivered activity results, then check toasts, views, SharedPreferences and the
 * records read back from the test server through Source. The launched phone is the user oid-test
 * with uid 6. actAs switches to another seed user by rewriting the oid in the "info" preferences
 * and the uid in "userinfo", which screens opened later read. serverDown produces network failures
 * and is switched off again before the next step needs the server.
 */
package com.jalrivio.hairstylepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.host.AppTest;
import com.jalrivio.hairstylepro.util.HttpPostUtil;
import com.jalrivio.hairstylepro.util.Source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The about tab: avatar, messages, shares, settings, profile and salon details. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {
	/**
	 * Query prefix for a user's record; the oid is appended, as in PERSON + "oid-test".
	 */
	private static final String PERSON = "http://api.hairstyle.example/faxing/json.php?action=person_info&oid=";

	static About about(TabHostActivity tabs) {
		return tab(tabs, R.id.radio_about, "about");
	}

	/** The screen that a tap on the About tab's row opens. */
	static <T extends android.app.Activity> T open(About about, int row, Class<T> screen) {
		about.findViewById(row).performClick();
		return follow(about, screen);
	}

	/** This phone acts as the seed user with that oid and uid. */
	static void actAs(String oid, String uid) {
		// Both values are written with commit, so they are stored by the time this returns.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("oid", oid).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("uid", uid).commit();
	}

	static void writePng(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// A real 4×4 PNG, so that the picture the app reads and uploads decodes to a bitmap.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Person's 理发师 row, answered 是, opens the salon screen. */
	static BarUserInfo salon(Person person) {
		person.findViewById(R.id.person_bar).performClick();
		// Item 0 of the list dialog that the row shows is the 是 answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return follow(person, BarUserInfo.class);
	}

	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling the main looper runs the work the button posted before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cameraAndAlbumPhotosBecomeTheAvatar() throws Exception {
		cameraFolder(About.class);
		About about = about(launch());
		about.findViewById(R.id.about_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera would write to the file named in EXTRA_OUTPUT, so the test writes the PNG
		// there itself before handing back RESULT_OK (-1).
		writePng(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(about).receiveResult(camera, -1, new Intent());
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		SharedPreferences userinfo = about.getSharedPreferences("userinfo", 0);
		String first = userinfo.getString("iconurl", "");
		// The stored iconurl starts with the avatar path for uid 6, and it matches both the avatar
		// the server reports and a downloadable, non-empty file.
		assertTrue(first.startsWith("http://img.hairstyle.example/avatar/6_"));
		assertEquals(first, Source.getUserinfoSource(PERSON + "oid-test").getAvatar());
		assertTrue(com.jalrivio.hairstylepro.util.DataService.getByteArrayDataFromServer(first).length > 0);

		// the album: request 2, read back through the media store's DATA column
		File picked = new File(cameraFolder(About.class), "picked.png");
		writePng(picked);
		Uri uri = Uri.parse("content://com.example.gallery/images/7");
		shadowOf(about.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
		// The picked Uri is resolved through these two registrations: the stream gives the bytes
		// and PathCursor answers the path query.
		shadowOf(about.getContentResolver()).setCursor(uri, new PathCursor(picked.getPath()));
		about.findViewById(R.id.about_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent album = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Cleared so that the wait below cannot be satisfied by the first upload's toast.
		ShadowToast.reset();
		shadowOf(about).receiveResult(album, -1, new Intent().setData(uri));
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		String second = userinfo.getString("iconurl", "");
		assertFalse(first.equals(second));

		// a cancelled camera uploads nothing; a failed upload says so and keeps the stored avatar
		about.findViewById(R.id.about_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		camera = shadowOf(about).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED (0) with no data starts no upload, so the progress layout stays GONE.
		shadowOf(about).receiveResult(camera, 0, null);
		assertEquals(View.GONE, about.findViewById(R.id.aboutRl).getVisibility());
		writePng(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		serverDown(true);
		shadowOf(about).receiveResult(camera, -1, new Intent());
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, about.findViewById(R.id.aboutRl).getVisibility());
		assertEquals(second, userinfo.getString("iconurl", ""));
	}

	/**
	 * A one-row cursor: any column name maps to index 0, moveToFirst always succeeds, and every
	 * string column reads as the given path.
	 */
	static class PathCursor extends BaseCursor {
		private final String path;

		PathCursor(String path) {
			this.path = path;
		}

		@Override
		public int getColumnIndexOrThrow(String column) {
			return 0;
		}

		@Override
		public boolean moveToFirst() {
			return true;
		}

		@Override
		public String getString(int column) {
			return path;
		}
	}

	@Test
	public void messagesListCommentsAndRepliesPageAndOpenTheDetail() throws Exception {
		About about = about(launch());
		actAs("oid-anna", "1");
		// Eight comments on post 11 and one reply to floor 1 of post 2, addressed to oid-anna, are
		// posted before the screen opens; the list then holds 10 rows with the reply first.
		for (int i = 0; i < 8; i++) {
			HttpPostUtil.post("http://app.api.example/faxing/web/discuss1.php?action=put&title=eid_11", "艾拉", "第" + i, "oid-ella");
		}
		HttpPostUtil.post("http://app.api.example/faxing/web/discuss1.php?opt=replay&listid=1&re_to_oid=oid-anna&action=put&title=eid_2",
				"阿波", "@回复1楼：同意", "oid-bo");
		MyMessage messages = open(about, R.id.about_message, MyMessage.class);
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("阿波回复了您的评论", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message_info)).getText());
		assertEquals("艾拉评论了您的发型", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.message_info)).getText());
		// the senders' avatars are fetched
		waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.message_icon)).getDrawable() instanceof BitmapDrawable);
		// a failed page ends its spinner and is asked for again
		View pull = messages.findViewById(R.id.message_pull_refresh_view);
		serverDown(true);
		pullUp(list, pull);
		waitFor(() -> !spinning(pull));
		serverDown(false);
		pageRefreshAndPageAgain(list, pull, "亲，没有更多数据哦！", 10, 13);
		// Row 0 is the reply, so the detail it opens carries eid 2.
		list.performItemClick(null, 0, 0);
		assertEquals("2", ((User_info) follow(messages, HairInfo.class).getIntent().getSerializableExtra("user_info")).getEid());
		// a failed refresh ends its spinner and shows the empty image
		serverDown(true);
		pullDown(list, pull);
		waitFor(() -> messages.findViewById(R.id.messagenon).getVisibility() == View.VISIBLE && !spinning(pull));
		serverDown(false);

		// A user with no messages gets the empty image instead of a list.
		actAs("oid-nobody", "0");
		MyMessage none = open(about, R.id.about_message, MyMessage.class);
		waitFor(() -> none.findViewById(R.id.messagenon).getVisibility() == View.VISIBLE);
	}

	@Test
	public void sharesOpenOrDeleteAndTellWhenThereAreNone() throws Exception {
		About about = about(launch());
		actAs("oid-anna", "1");
		// oid-anna is uid 1, the uid that the share query uses, and has five shares.
		MyShare share = open(about, R.id.about_share, MyShare.class);
		GridView grid = (GridView) share.findViewById(R.id.myshare_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());
		String eid = ((HairStyle) grid.getAdapter().getItem(0)).getEid();
		grid.performItemClick(null, 0, 0);
		assertEquals(eid, ((User_info) follow(share, HairInfo.class).getIntent().getSerializableExtra("user_info")).getEid());
		// The delete button switches item clicks from opening to asking; the positive button
		// removes the share from the grid, from the server's page 1 and its discussion from the
		// server.
		share.findViewById(R.id.myshare_delete).performClick();
		grid.performItemClick(null, 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(4, Source.getUserShareSource("http://service.hairapp.example/faxing/json.php?action=user_info&uid=1&page=1").getListhair().size());
		assertNull(Source.getHairDataSource("http://app.api.example/faxing/web/discuss1.php?action=get&title=eid_" + eid));

		// uid 6 has no shares, which the screen reports with a toast.
		actAs("oid-test", "6");
		open(about, R.id.about_share, MyShare.class);
		waitFor(() -> "亲，您还没有任何分享哦！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingClearsCacheChecksUpdateAndReturnsTheProfileToAbout() throws Exception {
		// A file in the picture cache folder that clearing must delete.
		File cache = new File("/mnt/sdcard/HairStyle");
		cache.mkdirs();
		new FileOutputStream(new File(cache, "somepicture")).close();
		About about = about(launch());
		Setting setting = open(about, R.id.about_setting, Setting.class);
		setting.findViewById(R.id.setting_clear_img).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(cache, "somepicture").exists());
		setting.findViewById(R.id.setting_update).performClick();
		waitFor(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
		setting.findViewById(R.id.guanzhu).performClick();
		// The version is shown with two spaces after V.
		assertEquals("V  2.3", ((TextView) follow(setting, Us.class).findViewById(R.id.tv_versonname)).getText().toString());
		setting.findViewById(R.id.set_back).performClick();
		// Back from Setting finishes it with result code 8.
		assertEquals(8, shadowOf(setting).getResultCode());
	}

	@Test
	public void profileKeepsEachChangeSubmitsAndReturnsToAbout() throws Exception {
		About about = about(launch());
		about.findViewById(R.id.about_setting).performClick();
		// The Setting intent is kept so that its result can be handed to About by hand at the end.
		Intent toSetting = shadowOf(about).peekNextStartedActivityForResult().intent;
		Setting setting = follow(about, Setting.class);
		setting.findViewById(R.id.setting_personal).performClick();
		Person person = follow(setting, Person.class);
		person.findViewById(R.id.person_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.per_ed)).setText("小美");
		press(DialogInterface.BUTTON_POSITIVE);
		// Each dialog change is stored in "userinfo" at once, before any submit.
		assertEquals("小美", person.getSharedPreferences("userinfo", 0).getString("name", null));
		person.findViewById(R.id.person_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", person.getSharedPreferences("userinfo", 0).getString("sex", null));
		person.findViewById(R.id.person_add).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.per_ed_add)).setText("浙江 杭州");
		press(DialogInterface.BUTTON_POSITIVE);
		// Of the address 浙江 杭州, only the part after the space is stored as the city.
		assertEquals("杭州", person.getSharedPreferences("userinfo", 0).getString("city", null));
		BarUserInfo bar = salon(person);
		Intent salon = bar.getIntent();
		assertEquals("小美", salon.getStringExtra("username"));
		// The salon screen gets the new name and sex as extras; after the first sex item, female
		// is "1".
		assertEquals("1", salon.getStringExtra("female"));
		// no province: back says 否 and keeps the email that the field shows
		EditText email = (EditText) bar.findViewById(R.id.email_et);
		// Focus enters the email field before typing and leaves it for the phone field afterwards,
		// as a user's tap on the next field would.
		email.requestFocus();
		email.setText("mei@example.com");
		bar.findViewById(R.id.tel_et).requestFocus();
		bar.findViewById(R.id.baruser_back).performClick();
		// Result code 4 and BarUserInfo's result intent are delivered to Person by hand.
		shadowOf(person).receiveResult(salon, 4, shadowOf(bar).getResultIntent());
		assertEquals("否", ((TextView) person.findViewById(R.id.per_bar)).getText().toString());
		assertEquals("mei@example.com", ((TextView) person.findViewById(R.id.per_email)).getText().toString());
		person.findViewById(R.id.person_tijiao).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		User_info me = Source.getUserinfoSource(PERSON + "oid-test");
		assertEquals("小美", me.getUsername());
		// The server keeps the whole address, while the preferences keep only the city.
		assertEquals("浙江 杭州", me.getUseraddr());
		assertEquals("1", me.getFemale());
		assertEquals("mei@example.com", me.getEmail());
		// back through Setting, the About tab shows the new name, city and sex
		person.findViewById(R.id.person_back).performClick();
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Setting's result is handed to About with code 8, after which About shows the new name,
		// city and sex icon.
		shadowOf(about).receiveResult(toSetting, 8, shadowOf(setting).getResultIntent());
		assertEquals("小美", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
		assertEquals("杭州", ((TextView) about.findViewById(R.id.about_add)).getText().toString());
		assertEquals(R.drawable.nan, background(about.findViewById(R.id.about_sex)));
	}

	@Test
	public void salonDetailsCheckEachFieldAndSubmitTheShopAddress() throws Exception {
		Setting setting = open(about(launch()), R.id.about_setting, Setting.class);
		setting.findViewById(R.id.setting_personal).performClick();
		Person person = follow(setting, Person.class);
		BarUserInfo bar = salon(person);
		String[] toasts = { "省份不能为空！", "城市不能为空！", "地区不能为空！", "沙龙名不能为空！", "沙龙地址不能为空！" };
		// the tap on submit leaves the focus where it is: each field counts as it shows
		int[] next = { R.id.spinner_tx1, R.id.spinner_tx2, R.id.spinner_tx3, R.id.salong_et, R.id.addr_et, R.id.tel_et, R.id.email_et };
		String[] values = { "广东", "深圳", "南山", "阿美沙龙", "科技园1号", "13800000000", "amei@example.com" };
		// Before field i is filled, for i below 5, a submit names it as the first empty field: i=0
		// gives the province toast and i=4 the salon address toast. Phone and email are filled
		// with no submit check.
		for (int i = 0; i < next.length; i++) {
			if (i < toasts.length) {
				bar.findViewById(R.id.baruser_tijiao).performClick();
				assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			}
			EditText field = (EditText) bar.findViewById(next[i]);
			field.requestFocus();
			field.setText(values[i]);
		}
		serverDown(true);
		bar.findViewById(R.id.baruser_tijiao).performClick();
		waitFor(() -> "亲，请检查你的网络哦！".equals(ShadowToast.getTextOfLatestToast()));
		// The failed submit hides the progress layout again.
		assertEquals(View.GONE, bar.findViewById(R.id.baruserRl_tj).getVisibility());
		serverDown(false);
		bar.findViewById(R.id.baruser_tijiao).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		User_info me = Source.getUserinfoSource(PERSON + "oid-test");
		// The shop address joins province, city, area and salon name with dashes; the street
		// address is not part of it.
		assertEquals("广东-深圳-南山-阿美沙龙", me.getShopaddress());
		assertEquals("13800000000", me.getTellphone());
		assertEquals("amei@example.com", me.getEmail());
		// the focus leaves the email field; Person and the reopened salon screen show both
		bar.findViewById(R.id.spinner_tx1).requestFocus();
		bar.findViewById(R.id.baruser_back).performClick();
		// Back now returns 是 in the "bar" extra.
		assertEquals("是", shadowOf(bar).getResultIntent().getStringExtra("bar"));
		shadowOf(person).receiveResult(bar.getIntent(), shadowOf(bar).getResultCode(), shadowOf(bar).getResultIntent());
		assertEquals("13800000000", ((TextView) person.findViewById(R.id.per_tell)).getText().toString());
		assertEquals("amei@example.com", ((TextView) person.findViewById(R.id.per_email)).getText().toString());
		// The reopened salon screen fills its phone and email fields from what was saved.
		bar = salon(person);
		assertEquals("13800000000", ((EditText) bar.findViewById(R.id.tel_et)).getText().toString());
		assertEquals("amei@example.com", ((EditText) bar.findViewById(R.id.email_et)).getText().toString());
	}
}
