/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.media;

import android.content.Context;

/** A picture to share, by URL. */
public class UMImage {
	public UMImage(Context context, String url) {
	}
}
