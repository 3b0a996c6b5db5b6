/* Stand-in for the Umeng SDK, which is a remote service: only the members the app calls, nothing on a network. */
package com.umeng.update;

/** What an update check found; the stand-in never finds one. */
public class UpdateResponse {
}
