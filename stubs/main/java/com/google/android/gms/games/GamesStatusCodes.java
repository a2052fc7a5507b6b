// Stand-in for Play Games' status codes: only the one the game checks.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
}
