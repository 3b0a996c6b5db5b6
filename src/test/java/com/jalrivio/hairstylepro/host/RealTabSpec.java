package com.jalrivio.hairstylepro.host;

import org.robolectric.annotation.Implements;

/** Host part: hands android.widget.TabHost.TabSpec back to the real framework, so the tabs and their child activities run. */
@Implements(android.widget.TabHost.TabSpec.class)
public class RealTabSpec {
}
