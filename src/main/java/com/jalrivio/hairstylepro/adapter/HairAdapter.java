/*
 * Binds HairStyle items to main_grid_item cells. Each cell's title is set directly, and its
 * picture is handed to ImageLoader_dianshang from the post's small image URL. A recycled cell is
 * reused, and its picture is cleared before the new one is requested.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

/**
 * 发型列表适配器: the picture and title of each post in the look tab's grid and in the search
 * results.
 */
public class HairAdapter extends BaseAdapter {
	private Activity activity;
	private List<HairStyle> data;
	/**
	 * Public, so code holding the adapter can reach the same loader.
	 */
	public ImageLoader_dianshang imageLoader;

	public HairAdapter(Activity activity, List<HairStyle> data, int f, GridView grid, Button top) {
		this.activity = activity;
		this.data = data;
		// The loader receives the application context rather than the activity.
		imageLoader = new ImageLoader_dianshang(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.main_grid_item, null);
		}
		HairStyle hs = data.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.first_iv);
		((TextView) convertView.findViewById(R.id.first_title)).setText(hs.getTitle());
		// Clears the picture left from a recycled cell, so the earlier post's picture does not
		// stay while the new one loads.
		img.setImageResource(R.color.touming);
		// The loader receives this cell's view, so it knows where to place the picture once
		// loaded.
		imageLoader.DisplayImage(hs.getSmallimage(), activity, img, 150);
		return convertView;
	}
}
