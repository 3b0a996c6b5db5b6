/*
 * A Gallery that adds nothing but the two-argument constructor that layout inflation calls.
 */
package com.jalrivio.hairstylepro.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery that Gallery_PhotoActivity shows the saved pictures in.
 */
@SuppressWarnings("deprecation")
public class Gallery_PhotoExt extends Gallery {
	public Gallery_PhotoExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
