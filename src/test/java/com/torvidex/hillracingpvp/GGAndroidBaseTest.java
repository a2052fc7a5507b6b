/*
 * Drives GGAndroidBase under Robolectric through its command inbox and lifecycle, then checks what
 * reached the game, what the Games class logged, and which dialogs, toasts and intents were
 * started. Because inbox and answer run the main looper afterwards, posted sign-in callbacks have
 * landed before each assertion. Sign-in succeeds only if a com.google account is registered when
 * connect's posted task runs.
 */
package com.torvidex.hillracingpvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.games.Player;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GGAndroidBaseTest extends GameTestBase {

	@Test
	public void launchSignsInAndStopStartReconnects() {
		launch(true);
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		String id = new Player(ACCOUNT).getPlayerId();
		// The success event carries the last three characters of the player id. Player builds that
		// id as the unsigned decimal of the account name's hash, so the test derives it rather
		// than writing it out.
		assertEquals(Arrays.asList("INBOX SIGN_IN_SUCCEEDED|" + id.substring(id.length() - 3)), events());

		// Stopping must drop the sign-in, and restarting must sign in again, giving one more event
		// and two in all. The idle is needed because connect only posts its work.
		controller.pause().stop();
		assertFalse(activity.gg_isSignedIn());
		controller.restart().resume();
		idle();
		assertEquals(2, events().size());
		assertTrue(activity.gg_isSignedIn());
		controller.pause().stop().destroy();
	}

	@Test
	public void alertToastAdAndUrl() {
		launch(false);
		inbox("ALERT", "Race over", "", "");
		assertEquals("Race over", dialogText());
		inbox("toast", "Saved", "", "");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		// The same view object is checked after both commands, so hiding and showing must act on
		// it in place.
		View ad = activity.findViewById(R.id.adView);
		inbox("HIDE_AD", "", "", "");
		assertEquals(View.GONE, ad.getVisibility());
		inbox("SHOW_AD", "", "", "");
		assertEquals(View.VISIBLE, ad.getVisibility());

		inbox("GOTO_URL", "https://example.com/game", "", "");
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse("https://example.com/game"), i.getData());
	}

	@Test
	public void unknownCommandDoesNothing() {
		launch(false);
		inbox("CLOUD_SAVE", "slot", "data", "");
		inbox("NO_SUCH", "", "", "");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(events().isEmpty());
	}

	@Test
	public void signInWithAccountThenSignOut() {
		launch(false);
		// Launching without an account sends no event, so a failed sign-in at start stays silent.
		assertTrue(events().isEmpty());
		addAccount();
		inbox("SIGN_IN", "", "", "");
		assertEquals(1, events().size());
		assertTrue(events().get(0).startsWith("INBOX SIGN_IN_SUCCEEDED|"));

		inbox("SIGN_OUT", "", "", "");
		assertEquals("INBOX SIGNED_OUT", events().get(1));
		// Games.signOut logs the current player id. That id is null once disconnect clears the
		// account name, so this expectation also requires signOut to run before the client
		// disconnects.
		assertEquals(Arrays.asList("signOut " + new Player(ACCOUNT).getPlayerId()), calls());
		assertFalse(activity.gg_isSignedIn());
		inbox("SIGN_OUT", "", "", "");
		assertEquals(2, events().size());
	}

	@Test
	public void signInWithoutAccountResolvesThroughAddAccountScreen() {
		launch(false);
		// With no account, connect fails with the add-account intent as its resolution, and that
		// intent must be started for result with request code 9001.
		inbox("SIGN_IN", "", "", "");
		IntentForResult screen = nextScreen();
		assertEquals(9001, screen.requestCode);
		assertEquals(Settings.ACTION_ADD_ACCOUNT, screen.intent.getAction());

		answer(screen, Activity.RESULT_CANCELED, null);
		assertEquals(activity.getString(R.string.signin_other_error), dialogText());
		assertEquals(Arrays.asList("INBOX SIGN_IN_FAILED"), events());

		inbox("SIGN_IN", "", "", "");
		screen = nextScreen();
		// The account must exist by the time the OK answer is handled, since connect reads the
		// accounts only when its posted task runs.
		addAccount();
		answer(screen, Activity.RESULT_OK, null);
		assertTrue(events().get(1).startsWith("INBOX SIGN_IN_SUCCEEDED|"));
	}

	@Test
	public void playGamesScreensAndCallsNeedSignIn() {
		launch(false);
		// While signed out, none of these commands may open a screen or reach Games.
		inbox("LEADERS", "leaderboard_best_distance", "", "");
		inbox("ARCHIEVES", "", "", "");
		inbox("SUBMIT_SCORE", "leaderboard_best_distance", "1200", "");
		inbox("UNLOCK_ARCH", "achievement_first_race", "", "");
		assertNull(nextScreen());
		assertTrue(calls().isEmpty());

		addAccount();
		inbox("SIGN_IN", "", "", "");
		inbox("LEADERS", "leaderboard_best_distance", "", "");
		IntentForResult board = nextScreen();
		// The leaderboard name is turned into its id before the screen is requested, and the
		// screen uses GG_RC_UNUSE.
		assertEquals(GGAndroidBase.GG_RC_UNUSE, board.requestCode);
		assertEquals("leaderboard-0001", board.intent.getStringExtra("leaderboard_id"));
		inbox("LEADERS", "", "", "");
		assertTrue(nextScreen().intent.getAction().endsWith("ALL_LEADERBOARDS"));
		inbox("ARCHIEVES", "", "", "");
		assertTrue(nextScreen().intent.getAction().endsWith("ACHIEVEMENTS"));
		inbox("SUBMIT_SCORE", "leaderboard_best_distance", "1200", "");
		inbox("UNLOCK_ARCH", "achievement_first_race", "", "");
		// The score text 1200 reaches submitScore as a number, and the achievement name is turned
		// into its id.
		assertEquals(Arrays.asList("submitScore leaderboard-0001 1200", "unlock achievement-0001"), calls());
	}

	@Test
	public void socialStartsOnlyAnInstalledApp() {
		launch(false);
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, twitter);

		// A network with no resolving app must start nothing. The registered app gets a send aimed
		// at its package, with the text as EXTRA_TEXT.
		inbox("SOCIAL", "FACEBOOK", "My best: 1200 m", "");
		assertNull(shadowOf(activity).getNextStartedActivity());
		inbox("SOCIAL", "twitter", "My best: 1200 m", "");
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", i.getPackage());
		assertEquals("My best: 1200 m", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareTextOpensChooser() {
		launch(false);
		inbox("SHARE_TEXT", "Race me!", "", "");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Race me!", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharePicCopiesIntoDcimAndShares() throws Exception {
		launch(false);
		inbox("SHARE_PIC", "missing.png", "", "");
		assertNull(shadowOf(activity).getNextStartedActivity());

		Bitmap shot = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// A 4x3 PNG is written into the Cocos2dx writable path, which is where SHARE_PIC looks up
		// the name it is given.
		try (FileOutputStream out = new FileOutputStream(Cocos2dxHelper.getCocos2dxWritablePath() + "/shot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		inbox("SHARE_PIC", "shot.png", "", "");
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "shot.png");
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(copy)) {
			assertEquals(4, in.read(head));
		}
		// The copy must begin with the PNG signature, so it holds image data and is not an empty
		// file.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream is the DCIM copy, not the file in the writable path.
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
