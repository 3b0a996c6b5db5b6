/*
 * Binds a list of ZhuanTiData entries to list rows showing time, title, detail text, a category
 * tag and an image. The image is loaded through a shared ImageLoader_dianshang. The category code
 * "1" to "5" picks both the tag's background drawable and its label. Any other code sets nothing
 * on the tag view.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.ZhuanTiData;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

public class ZhuanTiAdaptor extends BaseAdapter {
	private Activity activity;
	private List<ZhuanTiData> data;
	/**
	 * Public, so callers can reach the same loader the rows use.
	 */
	public ImageLoader_dianshang imageLoader;

	public ZhuanTiAdaptor(Activity activity,List<ZhuanTiData> data){
		this.data = data;	
		this.activity = activity;	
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
	
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// Inflates and looks up the views only for new rows; recycled rows take the holder from
		// the tag.
		if(convertView == null)
		{
			convertView = View.inflate(activity, R.layout.zhuanti_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			
			holder.img = (ImageView)convertView.findViewById(R.id.zhuanti_list_image);
			holder.name = (TextView)convertView.findViewById(R.id.zhuanti_list_name);
			holder.title = (TextView)convertView.findViewById(R.id.zhuanti_list_title);
			holder.detail = (TextView)convertView.findViewById(R.id.zhuanti_list_detail);
			holder.time = (TextView)convertView.findViewById(R.id.zhuanti_list_time);
		}		
		else
		{
			holder = (ViewHolder)convertView.getTag() ;
		}
		ZhuanTiData zt = data.get(position);
		String title = zt.getTitle();
		String image = zt.getImage();
		String time = zt.getAddtime();
		String categroy = zt.getCategroy();
		String detail = zt.getDetail_des();
		
		holder.time.setText(time);
		holder.title.setText(title);
		holder.detail.setText(detail);
		// Matched as strings, so the code must be exactly "1" to "5" with no padding; a
		// non-matching value skips every branch.
		if(categroy.equals("1")){
			holder.name.setBackgroundResource(R.drawable.topic_btn_tag_blue2x);
			holder.name.setText("  今日话题");
		}
		else if(categroy.equals("2")){
			holder.name.setBackgroundResource(R.drawable.topic_btn_tag_mint2x);
			holder.name.setText("  美丽特卖");
		}
		else if(categroy.equals("3")){
			holder.name.setBackgroundResource(R.drawable.topic_btn_tag_peach2x);
			holder.name.setText("  美发神技");
		}
		else if(categroy.equals("4")){
			holder.name.setBackgroundResource(R.drawable.topic_btn_tag_green2x);
			holder.name.setText("  靓发咨询");
		}
		else if(categroy.equals("5")){
			holder.name.setBackgroundResource(R.drawable.topic_btn_tag_red2x);
			holder.name.setText("    星沙龙");
		}
		// Resets the image view before the loader is asked for this row's picture, so a recycled
		// row's old picture is replaced first.
		holder.img.setImageResource(R.color.touming);
		imageLoader.DisplayImage(image, activity, holder.img, 164);
		return convertView;
	}

	/*
	 * viewHolder
	 */
	 static class ViewHolder
	 {		
		ImageView img = null;
		TextView title = null;
		TextView detail = null;
		TextView name = null;
		TextView time = null;
		/**
		 * Not set or read in this adapter.
		 */
		String imgurl = null;
	}
}
