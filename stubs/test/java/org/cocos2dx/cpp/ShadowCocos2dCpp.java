// Stand-in for the game's native library libcocos2dcpp: a Robolectric shadow of GGAndroidBase's two
// native methods (an activity shadow, as GGAndroidBase is an activity) that logs each event under
// tag "cocos2dcpp", as "INBOX cmd|p1|p2" or "RTMSG msg|from", trailing empty values left off.
package org.cocos2dx.cpp;

import android.util.Log;

import com.torvidex.hillracingpvp.GGAndroidBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GGAndroidBase.class)
public class ShadowCocos2dCpp extends ShadowActivity {
	public static final String TAG = "cocos2dcpp";

	@Implementation
	public static void GGCppInbox(String cmd, String p1, String p2) {
		Log.i(TAG, ("INBOX " + cmd + "|" + p1 + "|" + p2).replaceAll("\\|+$", ""));
	}

	@Implementation
	public static void GGCppRTMSG(String msg, String from) {
		Log.i(TAG, "RTMSG " + msg + "|" + from);
	}
}
