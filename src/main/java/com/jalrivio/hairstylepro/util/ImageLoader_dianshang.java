/*
 * Nothing is returned: a bitmap that ImageDownLoader already holds is set at once, and otherwise
 * the listener sets it when loading ends, provided the view's tag still equals that URL.
 */
package com.jalrivio.hairstylepro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrivio.hairstylepro.acsk.ImageDownLoader;

/**
 * Shows a picture in an ImageView through ImageDownLoader's caches. A recycled view shows only the
 * picture of the URL it was last asked for.
 */
public class ImageLoader_dianshang {
	private ImageDownLoader mImageDownLoader;

	public ImageLoader_dianshang(Context context) {
		mImageDownLoader = new ImageDownLoader(context);
	}

	public void DisplayImage(String url, Activity activity, final ImageView imageView, int size) {
		// The tag is written before downloadImage, so any listener call, even one made before the
		// call returns, is compared against this URL.
		imageView.setTag(url);
		Bitmap bitmap = mImageDownLoader.downloadImage(url,
				new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
