package com.jalrivio.hairstylepro.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.activity.TabHostActivity;
import com.jalrivio.hairstylepro.entity.HairStyle;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host: the server replacement on 127.0.0.1, the launcher
 * followed to the tabs, the look tab's data, a PNG of the screen in target/screens/ and the titles
 * that the look tab lists. Run by README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		TabHostActivity tabs = launch();
		GridView grid = (GridView) tabs.getLocalActivityManager().getActivity("look").findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("look tab: " + ((HairStyle) grid.getAdapter().getItem(i)).getTitle());
		}
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > end);
		screen(tabs.getWindow().getDecorView(), "look.png");
	}

	static void screen(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + new File(dir, name).getPath());
	}
}
