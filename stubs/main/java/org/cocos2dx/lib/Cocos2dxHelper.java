// Stand-in for the Cocos2d-x engine's helper: the writable path is the activity's files dir.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	private static String sWritablePath;

	static void init(Context context) {
		sWritablePath = context.getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxWritablePath() {
		return sWritablePath;
	}
}
