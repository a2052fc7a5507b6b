// Stand-in for a Play Games room configuration.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {
	public static final String MIN_AUTOMATCH = "min_automatch_players";
	public static final String MAX_AUTOMATCH = "max_automatch_players";

	private final RoomUpdateListener mRoomUpdateListener;
	private RoomStatusUpdateListener mRoomStatusUpdateListener;
	private Bundle mAutoMatchCriteria;
	// No variant set: any.
	private int mVariant = -1;
	private String mInvitationId;
	private final ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();

	private RoomConfig(RoomUpdateListener listener) {
		mRoomUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle b = new Bundle();
		b.putInt(MIN_AUTOMATCH, minAutoMatchPlayers);
		b.putInt(MAX_AUTOMATCH, maxAutoMatchPlayers);
		b.putLong("exclusive_bit_mask", exclusiveBitMask);
		return b;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return mRoomUpdateListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return mRoomStatusUpdateListener;
	}

	public Bundle getAutoMatchCriteria() {
		return mAutoMatchCriteria;
	}

	public int getVariant() {
		return mVariant;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public ArrayList<String> getInvitedPlayerIds() {
		return mInvitedPlayerIds;
	}

	public static final class Builder {
		private final RoomConfig mConfig;

		private Builder(RoomConfig config) {
			mConfig = config;
		}

		// Messages from the other players reach the listener from the host; this server sends none.
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			mConfig.mAutoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setVariant(int variant) {
			mConfig.mVariant = variant;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mInvitedPlayerIds.addAll(playerIds);
			return this;
		}

		/**
		 * This returns the builder's own config rather than a fresh one, so builder calls made
		 * after build still change it, unlike Play Games, whose build creates a new config.
		 */
		public RoomConfig build() {
			return mConfig;
		}
	}
}
