// Stand-in for a Play Games player: the id is made of digits from the account's name.
package com.google.android.gms.games;

public class Player {
	private final String mPlayerId;

	public Player(String accountName) {
		mPlayerId = Integer.toUnsignedString(accountName.hashCode());
	}

	public String getPlayerId() {
		return mPlayerId;
	}
}
