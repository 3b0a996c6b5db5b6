/*
 * Shows a horizontally scrolling set of images decoded from file paths passed in the intent,
 * starting at a given index. onCreate reads "urls" and "position" from the intent, wraps the paths
 * in ImageAdapter and hands it to the Gallery_PhotoExt view, whose requests for items make getView
 * decode one file into a new ImageView each time.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.util.PublicActivity;

/*
 * 类简介：该类用于实现发型库中发型的展示
 * */
public class Gallery_PhotoActivity extends Activity {
	/**
	 * Defaults to 0 when the intent has no "position" extra.
	 */
	public int i_position = 0; // 从上层传入的初始位置
	private DisplayMetrics dm; // 查询屏幕宽度与高度
	ImageAdapter ia; // 创建适配器对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.photo_gallery); // 加载布局
		PublicActivity.activityList.add(this);
		// 屏幕信息
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 调用自定义画廊
		Gallery_PhotoExt g = (Gallery_PhotoExt) findViewById(R.id.photo_gallery);

		// 得到从上层传回的数据
		Intent intent = getIntent();
		i_position = intent.getIntExtra("position", 0);
		// Each entry is a file path, since getView passes it to BitmapFactory.decodeFile.
		String[] urls = intent.getStringArrayExtra("urls");
		// 创建适配器对象
		ia = new ImageAdapter(this, urls);
		g.setAdapter(ia); // 设置画廊适配器
		// Must follow setAdapter so the gallery has items to select.
		g.setSelection(i_position); // 从上层传回的数据

	}

	// 画廊适配器类
	class ImageAdapter extends BaseAdapter {
		private Activity mContext;
		private Bitmap bitmap;
		/**
		 * Holds the last position passed to getItem, getItemId or getView.
		 */
		private int ownposition;
		String[] urls;

		public int getOwnposition() {
			return ownposition;
		}

		public void setOwnposition(int ownposition) {
			this.ownposition = ownposition;
		}

		public ImageAdapter(Activity context, String[] urls) {

			mContext = context;
			this.urls = urls;

		}

		public ImageAdapter(Activity c) {
			mContext = c;
		}

		public int getCount() { // 相片数量
			
			// One gallery item per path.
			return urls.length;
		}

		public Object getItem(int position) { // 相片内容
			ownposition = position;
			// The item is the position itself; the image is produced only in getView.
			return position;
		}

		public long getItemId(int position) { // 相片Id
			ownposition = position;
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ownposition = position;
			// convertView is not reused, so every call creates a view and decodes its file again.
			ImageView imageview = new ImageView(mContext);
			imageview.setBackgroundColor(Color.BLACK); // 背景颜色
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageview.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			

			// decodeFile returns null for a path it cannot decode, which leaves only the black
			// background visible.
			bitmap = BitmapFactory.decodeFile(urls[position]);
			imageview.setImageBitmap(bitmap); // 从文件路径解码图像

			return imageview;
		}
	}
}
