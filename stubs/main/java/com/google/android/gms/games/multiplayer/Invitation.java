// Stand-in for a Play Games invitation. The stand-in game server keeps each one made, by id, so a
// room can be joined from the id alone.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Invitation implements Parcelable {
	private static final Map<String, Invitation> sIssued = new HashMap<String, Invitation>();

	private final String mInvitationId;
	private final Participant mInviter;
	private final int mVariant;

	public Invitation(String invitationId, Participant inviter, int variant) {
		mInvitationId = invitationId;
		mInviter = inviter;
		mVariant = variant;
		sIssued.put(invitationId, this);
	}

	public static Invitation find(String invitationId) {
		return sIssued.get(invitationId);
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public Participant getInviter() {
		return mInviter;
	}

	public int getVariant() {
		return mVariant;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the id and has no CREATOR, so unlike Google's Invitation it cannot be
		// unparcelled.
		dest.writeString(mInvitationId);
	}
}
