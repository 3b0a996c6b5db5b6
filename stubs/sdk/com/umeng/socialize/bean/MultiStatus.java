/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/** The result of a follow, per account; the stand-in follows nobody. */
public class MultiStatus {
	public Map<String, Integer> getAllChildren() {
		return new HashMap<String, Integer>();
	}
}
