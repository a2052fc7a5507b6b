// Stand-in for a Play Games real-time message.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final String mSenderParticipantId;
	private final byte[] mMessageData;

	public RealTimeMessage(String senderParticipantId, byte[] messageData) {
		mSenderParticipantId = senderParticipantId;
		mMessageData = messageData;
	}

	public String getSenderParticipantId() {
		return mSenderParticipantId;
	}

	public byte[] getMessageData() {
		return mMessageData;
	}
}
