/*
 * Tests real-time multiplayer through GGAndroidBase: quick games, invitations, the invitation
 * inbox, messaging and room teardown. Commands enter through the inbox or by calling the
 * activity's listener methods directly. The Games class builds each room and posts its callbacks
 * to the main looper, and results are read back as game events and Games log lines. The room
 * counter in Games is static, so room ids are matched by pattern.
 */
package com.torvidex.hillracingpvp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest extends GameTestBase {

	/** The last n events that reached the game. */
	static List<String> lastEvents(int n) {
		List<String> e = events();
		return e.subList(e.size() - n, e.size());
	}

	static String lastCall() {
		List<String> c = calls();
		return c.get(c.size() - 1);
	}

	static Invitation invitation(String id, String inviter, int variant) {
		// Building an Invitation also registers it by id, which is how Games.join later finds it.
		return new Invitation(id, new Participant("p_9", inviter, "900", Participant.STATUS_JOINED), variant);
	}

	@Test
	public void quickGameWaitsThenStartsOrAborts() {
		launch(true);
		// The parameters are the minimum and maximum auto-match players, then the variant, as the
		// logged 1-3 and variant 2 show. The room holds the local player plus one auto-matched
		// player.
		inbox("MUL_REALTIME_QUICKGAME", "1", "3", "2");
		assertTrue(lastCall().matches("create room_\\d+ variant 2 automatch 1-3 invitees \\[\\]"));
		IntentForResult wait = nextScreen();
		assertEquals(GGAndroidBase.GG_RC_WAITING_ROOM, wait.requestCode);
		assertTrue(wait.intent.getAction().endsWith("WAITING_ROOM"));
		answer(wait, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("INBOX MUL_START_GAME"), lastEvents(1));

		// Variant 0 shows up as -1, which is RoomConfig's value when no variant is set.
		inbox("MUL_REALTIME_QUICKGAME", "1", "1", "0");
		assertTrue(lastCall().contains(" variant -1 "));
		// Cancelling the waiting room must abort the wait and then end the game, in that order.
		answer(nextScreen(), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("INBOX MUL_ABORT_WAIT", "INBOX MUL_END_GAME"), lastEvents(2));
	}

	@Test
	public void quickGameNeedsSignIn() {
		launch(false);
		// While signed out, no multiplayer command may reach Games or open a screen.
		inbox("MUL_REALTIME_QUICKGAME", "1", "3", "2");
		inbox("MUL_INVITE", "1", "3", "2");
		inbox("MUL_SEE_INVITATIONS", "", "", "");
		assertTrue(calls().isEmpty());
		assertNull(nextScreen());
	}

	@Test
	public void inviteBuildsRoomFromSelectedPlayers() {
		launch(true);
		inbox("MUL_INVITE", "1", "3", "5");
		IntentForResult select = nextScreen();
		assertEquals(GGAndroidBase.GG_RC_SELECT_PLAYERS, select.requestCode);
		assertEquals(3, select.intent.getIntExtra("max_players", 0));
		Intent picked = new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList("111", "222")))
				.putExtra("min_automatch_players", 1).putExtra("max_automatch_players", 1);
		// Two picked players and a minimum of one auto-match give a room of four: the local
		// player, both invitees and one auto-matched player.
		answer(select, Activity.RESULT_OK, picked);
		assertTrue(lastCall().matches("create room_\\d+ variant 5 automatch 1-1 invitees \\[111, 222\\]"));
		assertEquals(4, activity.gg_Participants.size());

		inbox("MUL_INVITE", "1", "1", "0");
		answer(nextScreen(), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("INBOX MUL_CANCEL_INVITE"), lastEvents(1));
	}

	@Test
	public void invitationsArriveAreRemovedAndAccepted() {
		launch(true);
		// The event carries the inviter's display name and the variant, separated by |.
		activity.onInvitationReceived(invitation("inv-a", "Ana", 4));
		idle();
		assertEquals(Arrays.asList("INBOX MUL_INVITATION|Ana|4"), lastEvents(1));
		// Removing the invitation that was received must end with MUL_INVITATION_CANCEL.
		activity.onInvitationRemoved("other");
		activity.onInvitationRemoved("inv-a");
		idle();
		assertEquals(Arrays.asList("INBOX MUL_INVITATION_CANCEL"), lastEvents(1));

		activity.onInvitationReceived(invitation("inv-b", "Bo", 6));
		// Accepting joins with the invitation's variant, 6, and must open the waiting room.
		inbox("MUL_ACCEPT_INV", "", "", "");
		assertTrue(lastCall().matches("join inv-b room_\\d+ variant 6"));
		assertEquals(Arrays.asList("INBOX MUL_INV_JOINED|6"), lastEvents(1));
		assertEquals(GGAndroidBase.GG_RC_WAITING_ROOM, nextScreen().requestCode);

		// In a room, another invitation is ignored.
		activity.onInvitationReceived(invitation("inv-c", "Cy", 1));
		inbox("MUL_ACCEPT_INV", "", "", "");
		assertEquals(Arrays.asList("INBOX MUL_INV_JOINED|6", "INBOX MUL_INVITATION_EMPTY"), lastEvents(2));
	}

	@Test
	public void inboxJoinsChosenInvitation() {
		launch(true);
		inbox("MUL_SEE_INVITATIONS", "", "", "");
		IntentForResult inboxScreen = nextScreen();
		assertEquals(GGAndroidBase.GG_RC_INVITATION_INBOX, inboxScreen.requestCode);
		// The chosen invitation comes back in the result under the invitation extra and is joined
		// with its variant, 3.
		answer(inboxScreen, Activity.RESULT_OK, new Intent().putExtra("invitation", invitation("inv-d", "Di", 3)));
		assertTrue(lastCall().startsWith("join inv-d "));
		assertEquals(Arrays.asList("INBOX MUL_INV_JOINED|3"), lastEvents(1));
		assertEquals(GGAndroidBase.GG_RC_WAITING_ROOM, nextScreen().requestCode);

		inbox("MUL_SEE_INVITATIONS", "", "", "");
		answer(nextScreen(), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("INBOX MUL_CANCEL_INBOX"), lastEvents(1));
	}

	@Test
	public void messagesGoToOtherJoinedPlayersAndComeBack() {
		launch(true);
		// A minimum of 2 gives participants p_1 (local), p_2 and p_3. Index 0 of calls is the
		// create line, so the two sends follow it and the local player gets none.
		inbox("MUL_REALTIME_QUICKGAME", "2", "2", "1");
		String room = activity.gg_roomId;
		GGAndroidBase.GG_JAVA_RTMSG("{\"x\":1}");
		idle();
		assertEquals(Arrays.asList("sendUnreliableMessage " + room + " p_2 {\"x\":1}", "sendUnreliableMessage " + room + " p_3 {\"x\":1}"),
				calls().subList(1, 3));

		// A participant no longer joined gets nothing.
		ArrayList<Participant> ps = new ArrayList<Participant>(activity.gg_Participants);
		// Index 2 is p_3, and one more than STATUS_JOINED marks it as no longer joined.
		ps.set(2, new Participant("p_3", "Auto-match 2", null, Participant.STATUS_JOINED + 1));
		// After this update a broadcast skips p_3, but a message addressed to it is still sent.
		activity.onPeersDisconnected(new Room(room, 1, ps), Arrays.asList("p_3"));
		GGAndroidBase.GG_JAVA_RTMSG("go");
		GGAndroidBase.GG_JAVA_RTMSG_TO("lap", "p_3");
		idle();
		assertEquals(Arrays.asList("sendUnreliableMessage " + room + " p_2 go", "sendUnreliableMessage " + room + " p_3 lap"),
				calls().subList(3, 5));

		activity.onRealTimeMessageReceived(new RealTimeMessage("p_2", "{\"x\":2}".getBytes()));
		idle();
		assertEquals(Arrays.asList("RTMSG {\"x\":2}|p_2"), lastEvents(1));
	}

	@Test
	public void roomLifeEndsTheGame() {
		launch(true);
		inbox("MUL_REALTIME_QUICKGAME", "1", "1", "0");
		inbox("MUL_LEAVE_ROOM", "", "", "");
		assertEquals(Arrays.asList("INBOX MUL_END_GAME"), lastEvents(1));

		inbox("MUL_REALTIME_QUICKGAME", "1", "1", "0");
		Room room = new Room(activity.gg_roomId, -1, activity.gg_Participants);
		// A peer leaving sends DISCONNECTED with its id. Through the room disconnect, the leave
		// and the stop, END_GAME_FORCED must be the only event to follow it.
		activity.onPeerLeft(room, Arrays.asList("p_2"));
		activity.onDisconnectedFromRoom(room);
		inbox("MUL_LEAVE_ROOM", "", "", "");
		controller.pause().stop();
		idle();
		assertEquals(Arrays.asList("INBOX DISCONNECTED|p_2", "INBOX MUL_END_GAME_FORCED"), lastEvents(2));

		controller.restart().resume();
		idle();
		inbox("MUL_REALTIME_QUICKGAME", "1", "1", "0");
		controller.pause().stop();
		idle();
		assertEquals(Arrays.asList("INBOX MUL_END_GAME"), lastEvents(1));

		// Any status other than STATUS_OK, which is 0, must show the game_problem dialog and send
		// MUL_ERROR.
		activity.onRoomConnected(7000, null);
		idle();
		assertEquals(activity.getString(R.string.game_problem), dialogText());
		assertEquals(Arrays.asList("INBOX MUL_ERROR"), lastEvents(1));
	}
}
