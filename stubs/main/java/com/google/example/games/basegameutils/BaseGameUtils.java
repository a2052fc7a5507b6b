// Stand-in for the Play Games samples' helper: written from the game's calls; dialogs are shown at once.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	public static void makeSimpleDialog(Activity activity, String text) {
		new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).show();
	}

	public static void makeSimpleDialog(Activity activity, String title, String text) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).show();
	}

	/** Starts the resolution screen for result and returns true; with none, shows the fallback message. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		// Always the fallback, never Play services' error dialog.
		makeSimpleDialog(activity, fallbackErrorMessage);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
		// Always shows errorDescription; the samples' helper first picks a message by actResp.
		makeSimpleDialog(activity, activity.getString(errorDescription));
	}
}
