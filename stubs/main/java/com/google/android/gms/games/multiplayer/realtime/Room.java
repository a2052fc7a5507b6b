// Stand-in for a Play Games real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	private final String mRoomId;
	private final int mVariant;
	private final ArrayList<Participant> mParticipants;

	public Room(String roomId, int variant, ArrayList<Participant> participants) {
		mRoomId = roomId;
		mVariant = variant;
		mParticipants = participants;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public int getVariant() {
		return mVariant;
	}

	public ArrayList<Participant> getParticipants() {
		return mParticipants;
	}

	/** The participant id of the given player in this room, or null. */
	public String getParticipantId(String playerId) {
		for (Participant p : mParticipants) {
			if (playerId != null && playerId.equals(p.getPlayerId())) {
				return p.getParticipantId();
			}
		}
		return null;
	}
}
