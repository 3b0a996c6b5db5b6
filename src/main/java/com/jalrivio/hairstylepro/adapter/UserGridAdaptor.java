/*
 * Binds HairStyle items to userall_grid_item cells that show only a picture. Each picture is
 * requested from ImageLoader_dianshang using the post's small image URL. A recycled cell has its
 * old picture cleared first.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

/**
 * The pictures of one month's posts on a user's page.
 */
public class UserGridAdaptor extends BaseAdapter {
	private Activity activity;
	private List<HairStyle> data;
	/**
	 * Public, so code holding the adapter can reach its loader.
	 */
	public ImageLoader_dianshang imageLoader;

	public UserGridAdaptor(Activity activity, List<HairStyle> data) {
		this.activity = activity;
		this.data = data;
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
			convertView = View.inflate(activity, R.layout.userall_grid_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.userall_grid_img);
		// Clears the picture of a recycled cell, so the earlier post's picture does not linger
		// while the new one loads.
		img.setImageResource(R.color.touming);
		imageLoader.DisplayImage(data.get(position).getSmallimage(), activity, img, 100);
		return convertView;
	}
}
