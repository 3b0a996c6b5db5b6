/*
 * Binds User_info items to mycollect_gridviewitem cells. The title is set directly, and the
 * picture is requested from ImageLoader_dianshang using the item's image URL. Recycled cells are
 * reused and their old picture is cleared first.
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
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

/**
 * 收藏适配器: the picture and title of each collected post.
 */
public class MyCollectAdaptor extends BaseAdapter {
	private Activity activity;
	private List<User_info> data;
	/**
	 * Public, so code holding the adapter can reach its loader.
	 */
	public ImageLoader_dianshang imageLoader;

	public MyCollectAdaptor(Activity activity, List<User_info> data, GridView grid, Button top) {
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
			convertView = View.inflate(activity, R.layout.mycollect_gridviewitem, null);
		}
		User_info u = data.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.mycollect_img);
		((TextView) convertView.findViewById(R.id.mycollect_title)).setText(u.getTitle());
		// Clears the picture of a recycled cell, so the previous item's picture is not shown while
		// this one loads.
		img.setImageResource(R.color.touming);
		imageLoader.DisplayImage(u.getImgurl(), activity, img, 150);
		return convertView;
	}
}
