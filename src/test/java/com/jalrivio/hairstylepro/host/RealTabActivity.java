package com.jalrivio.hairstylepro.host;

import org.robolectric.annotation.Implements;

/** Host part: hands android.app.TabActivity back to the real framework, so the tabs and their child activities run. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
