// Stand-in for the Play Games service (sign-in, game server): only the calls the game makes. Screens
// are Intents carrying their values; nothing answers them by itself. Calls with no answer are logged
// under tag "Games"; room callbacks come later on the main thread, as from the service.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;

public final class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();

	static final String TAG = "Games";
	static final String SCREEN = "com.google.android.gms.games.";

	/**
	 * Only logs here, whereas the real call signs the player out of Play Games.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "signOut " + Players.getCurrentPlayerId(client));
	}

	static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static final class Leaderboards {
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			// These action and extra names are not Play Games' own, whose intents open the
			// service's screens.
			return new Intent(SCREEN + "LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(SCREEN + "ALL_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(SCREEN + "ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			Log.i(TAG, "unlock " + achievementId);
		}
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.getAccountName() == null ? null : new Player(client.getAccountName());
		}

		public static String getCurrentPlayerId(GoogleApiClient client) {
			Player p = getCurrentPlayer(client);
			return p == null ? null : p.getPlayerId();
		}
	}

	public static final class Invitations {
		// Invitations reach the listener from the host; nothing here sends them.
		public static void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		}

		public static Intent getInvitationInboxIntent(GoogleApiClient client) {
			return new Intent(SCREEN + "INVITATION_INBOX");
		}
	}

	public static final class RealTimeMultiplayer {
		private static int sRooms = 0;

		public static Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
			return new Intent(SCREEN + "SELECT_OPPONENTS").putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers).putExtra("allow_automatch", allowAutomatch);
		}

		public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
			return new Intent(SCREEN + "WAITING_ROOM").putExtra("room_id", room.getRoomId())
					.putExtra("min_participants", minParticipantsToStart);
		}

		/** A room of the local player, each invitee and as many auto-matched players as the minimum, all joined. */
		public static void create(GoogleApiClient client, RoomConfig config) {
			// Everything happens at once and locally here, whereas the real service matches
			// players through its server, possibly up to the maximum.
			Bundle autoMatchCriteria = config.getAutoMatchCriteria();
			int min = autoMatchCriteria == null ? 0 : autoMatchCriteria.getInt(RoomConfig.MIN_AUTOMATCH);
			int max = autoMatchCriteria == null ? 0 : autoMatchCriteria.getInt(RoomConfig.MAX_AUTOMATCH);
			ArrayList<Participant> ps = new ArrayList<Participant>();
			ps.add(local(client, ps));
			for (String id : config.getInvitedPlayerIds()) {
				ps.add(new Participant("p_" + (ps.size() + 1), id, id, Participant.STATUS_JOINED));
			}
			for (int i = 1; i <= min; i++) {
				ps.add(new Participant("p_" + (ps.size() + 1), "Auto-match " + i, null, Participant.STATUS_JOINED));
			}
			Room room = new Room("room_" + (++sRooms), config.getVariant(), ps);
			Log.i(TAG, "create " + room.getRoomId() + " variant " + room.getVariant() + " automatch " + min + "-" + max
					+ " invitees " + config.getInvitedPlayerIds());
			open(config, room, true);
		}

		/** The room of the accepted invitation: its inviter, its variant and the local player. */
		public static void join(GoogleApiClient client, RoomConfig config) {
			// An unknown id gives null and then a NullPointerException here, whereas the real
			// service reports a failure status.
			Invitation inv = Invitation.find(config.getInvitationId());
			ArrayList<Participant> ps = new ArrayList<Participant>();
			ps.add(inv.getInviter());
			ps.add(local(client, ps));
			Room room = new Room("room_" + (++sRooms), inv.getVariant(), ps);
			Log.i(TAG, "join " + inv.getInvitationId() + " " + room.getRoomId() + " variant " + room.getVariant());
			open(config, room, false);
		}

		public static void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
			later(new Runnable() {
				@Override
				public void run() {
					listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
				}
			});
		}

		public static void sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
			// Only logs and returns nothing, whereas the real call sends the bytes and returns a
			// status code.
			Log.i(TAG, "sendUnreliableMessage " + roomId + " " + recipientParticipantId + " " + new String(messageData));
		}

		private static Participant local(GoogleApiClient client, ArrayList<Participant> ps) {
			String id = Players.getCurrentPlayerId(client);
			return new Participant("p_" + (ps.size() + 1), client.getAccountName(), id, Participant.STATUS_JOINED);
		}

		private static void open(final RoomConfig config, final Room room, final boolean created) {
			later(new Runnable() {
				@Override
				public void run() {
					// Always reports STATUS_OK, with all three callbacks in one task, whereas the
					// real service reports each stage when it happens.
					RoomUpdateListener l = config.getRoomUpdateListener();
					if (created) {
						l.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
					} else {
						l.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
					}
					config.getRoomStatusUpdateListener().onConnectedToRoom(room);
					l.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
				}
			});
		}
	}
}
