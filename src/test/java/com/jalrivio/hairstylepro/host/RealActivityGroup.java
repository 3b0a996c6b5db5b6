package com.jalrivio.hairstylepro.host;

import org.robolectric.annotation.Implements;

/** Host part: hands android.app.ActivityGroup back to the real framework, so the tabs and their child activities run. */
@Implements(android.app.ActivityGroup.class)
public class RealActivityGroup extends org.robolectric.shadows.ShadowActivity {
}
