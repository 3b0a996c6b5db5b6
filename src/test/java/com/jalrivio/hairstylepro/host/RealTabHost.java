package com.jalrivio.hairstylepro.host;

import org.robolectric.annotation.Implements;

/** Host part: hands android.widget.TabHost back to the real framework, so the tabs and their child activities run. */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
}
