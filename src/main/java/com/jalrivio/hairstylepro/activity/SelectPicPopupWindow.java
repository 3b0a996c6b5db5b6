/*
 * Builds a popup from photo_dialog, full width and as tall as its content. The two choice buttons
 * share the caller's single listener, so that listener must tell them apart by the view it
 * receives. Cancel is handled here and only dismisses the window.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrivio.hairstylepro.R;

/**
 * 头像选择窗口: take a photo or pick one from the album; both taps go to the caller's listener,
 * cancel only closes the window.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		// The final true makes the window focusable.
		super(View.inflate(context, R.layout.photo_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Sets the animation style used when the window shows and hides.
		setAnimationStyle(R.style.AnimBottom);
	}
}
