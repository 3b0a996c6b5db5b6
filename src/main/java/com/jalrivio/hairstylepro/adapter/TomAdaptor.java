/*
 * Binds each TodayTomData item to a list row and recycles rows through a ViewHolder kept in the
 * row's tag. The row layout is chosen when a row is inflated: fenbian 0 picks tom_listitem and any
 * other value picks tom_listitem2. Pictures go through one ImageLoader_dianshang that all rows
 * share. Prices, discount, clicks and monthly sales are shown as raw strings with fixed text added
 * before or after them.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

public class TomAdaptor extends BaseAdapter {
	private List<TodayTomData> data;
	private Activity activity;
	public ImageLoader_dianshang imageLoader;
	/**
	 * Read only when a new row is inflated, so a row that is reused keeps the layout it was first
	 * built with.
	 */
	int fenbian;

	public TomAdaptor(Activity activity, List<TodayTomData> data, int fenbian) {
		this.data = data;
		this.activity = activity;
		this.fenbian = fenbian;
		// Built on the application context, so the loader does not hold on to the Activity, and it
		// is made once for every row.
		imageLoader = new ImageLoader_dianshang(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// findViewById runs only for a newly inflated row; a reused row gets its child views back
		// from the tag in one lookup.
		if (convertView == null) {
			if (fenbian == 0) {
				convertView = View.inflate(activity, R.layout.tom_listitem, null);
			} else {
				convertView = View.inflate(activity, R.layout.tom_listitem2, null);
			}
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.img = (ImageView) convertView.findViewById(R.id.tom_img);
			holder.baoyou = (ImageView) convertView.findViewById(R.id.baoyou);
			holder.now = (TextView) convertView.findViewById(R.id.tom_now);
			holder.title = (TextView) convertView.findViewById(R.id.tom_title);
			holder.like = (TextView) convertView.findViewById(R.id.tom_like);
			holder.yue = (TextView) convertView.findViewById(R.id.tom_yue);
			holder.old = (TextView) convertView.findViewById(R.id.tom_old);
			holder.zhekou = (TextView) convertView.findViewById(R.id.tom_baoyou);
			holder.editpush = (TextView) convertView.findViewById(R.id.tom_editpush);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TodayTomData ttd = data.get(position);
		String imgurl = ttd.getPic_url();
		String title = ttd.getTitle();
		String nowprice = ttd.getNow_price();
		String oldprice = ttd.getOrigin_price();
		String discount = ttd.getDiscount();
		String like = ttd.getClicks();
		String yue = ttd.getDeal_num();
		 String editpush = ttd.getEdit_push();
		// Only the exact string "1" selects baoyou2x; any other value selects sousuo, and a null
		// value would throw here.
		if (ttd.getBaoyou().equals("1")) {
			holder.baoyou.setBackgroundResource(R.drawable.baoyou2x);
		} else {
			holder.baoyou.setBackgroundResource(R.drawable.sousuo);
		}
		// The image is reset before the load starts, so a reused row does not keep the previous
		// item's picture in the meantime.
		holder.img.setImageResource(R.color.touming);
		imageLoader.DisplayImage(imgurl, activity, holder.img, 120);
		holder.title.setText(title);
		// The strings are shown as given, not parsed, so "39.9" becomes "￥39.9" and a null field
		// shows as "￥null".
		holder.now.setText("￥" + nowprice);
		holder.old.setText("￥" + oldprice);
		holder.zhekou.setText(discount + "折");
		holder.like.setText(like + "人喜欢");
		holder.yue.setText("月销" + yue + "件");
		holder.editpush.setText(editpush);
		return convertView;
	}

	static class ViewHolder {
		ImageView img = null;
		ImageView baoyou = null;
		TextView title = null;
		TextView like = null;
		TextView yue = null;
		TextView now = null;
		TextView old = null;
		TextView editpush = null;
		TextView zhekou = null;
	}
}
