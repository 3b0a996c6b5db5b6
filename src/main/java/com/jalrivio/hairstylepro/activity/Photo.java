/*
 * Collects the .jpg files of the camera folder on external storage, sorts their paths into urls,
 * and shows them in a grid. The adapter reads that same array for both its count and each
 * thumbnail. A tap passes the whole array and the tapped position to Gallery_PhotoActivity. urls
 * is built only in onCreate, so pictures saved later appear only after the screen is recreated.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.util.PublicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的相册: the pictures that the detail screen's download saved; a tap shows them in the gallery.
 */
public class Photo extends Activity {
	private static final File PICTURE = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private ImageView back;
	private GridView grid;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		PublicActivity.activityList.add(this);
		back = (ImageView) findViewById(R.id.photo_back);
		grid = (GridView) findViewById(R.id.photo_grid);

		List<String> paths = new ArrayList<String>();
		// listFiles gives null when the folder is missing or unreadable; the grid is then empty.
		File[] files = PICTURE.listFiles();
		if (files != null) {
			for (File f : files) {
				// The match is case-sensitive, so names ending in ".JPG" are left out.
				if (f.getName().endsWith(".jpg")) {
					paths.add(f.getPath());
				}
			}
		}
		// All paths share one folder, so this orders the pictures by file name.
		Collections.sort(paths);
		urls = paths.toArray(new String[paths.size()]);
		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Photo.this, Gallery_PhotoActivity.class);
				// position indexes this same sorted array, so the gallery opens on the tapped
				// picture.
				intent.putExtra("urls", urls);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return urls.length;
		}

		public Object getItem(int position) {
			return urls[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; only its picture is replaced.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_griditem, parent, false);
			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, so a 2000x1600 photo
			// becomes 500x400, one sixteenth of the pixels.
			opt.inSampleSize = 4;
			((ImageView) convertView.findViewById(R.id.photo_img))
					.setImageBitmap(BitmapFactory.decodeFile(urls[position], opt));
			return convertView;
		}
	}
}
