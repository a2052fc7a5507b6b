// Stand-in for Play Games' screen result codes: only the one the game checks.
package com.google.android.gms.games;

import android.app.Activity;

public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = Activity.RESULT_FIRST_USER + 10004;
}
