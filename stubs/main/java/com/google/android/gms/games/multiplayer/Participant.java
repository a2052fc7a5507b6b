// Stand-in for a Play Games room participant.
package com.google.android.gms.games.multiplayer;

public class Participant {
	public static final int STATUS_JOINED = 2;

	private final String mParticipantId;
	private final String mDisplayName;
	private final String mPlayerId;
	private final int mStatus;

	public Participant(String participantId, String displayName, String playerId, int status) {
		mParticipantId = participantId;
		mDisplayName = displayName;
		mPlayerId = playerId;
		mStatus = status;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/** The player behind the participant; null for one auto-matched. */
	public String getPlayerId() {
		return mPlayerId;
	}

	public int getStatus() {
		return mStatus;
	}
}
