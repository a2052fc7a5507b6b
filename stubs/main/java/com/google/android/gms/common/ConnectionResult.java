// Stand-in for Google Play services' connection result: a failure and the screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
	private final Intent mResolution;

	public ConnectionResult(Intent resolution) {
		mResolution = resolution;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	/**
	 * Starts an Intent here, whereas Google's sends a PendingIntent.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(mResolution, requestCode);
	}
}
