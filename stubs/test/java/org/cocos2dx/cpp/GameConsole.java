// Stand-in for the game's C++ side, as a console: launches GGAndroidBase under Robolectric, reads
// lines "COMMAND|p1|p2|p3" from standard input ("RTMSG|text" and "RTMSG_TO|text|to" go to
// GG_JAVA_RTMSG / GG_JAVA_RTMSG_TO, the rest to GG_JAVA_INBOX), runs the main looper after each and
// prints what came back. -Daccount=NAME adds the device's Google account.
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.torvidex.hillracingpvp.GGAndroidBase;
import com.torvidex.hillracingpvp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Drives the game's activity from a terminal by running Session as a JUnit test, because the
 * Robolectric runner supplies the simulated Android environment. Session.run builds the activity
 * and then hands each input line to a static GGAndroidBase entry point. After each step, report
 * idles the main looper and prints only what changed since the previous report. To do that it uses
 * a log index, a toast count and the last seen dialog and banner state, all kept in fields.
 */
public class GameConsole {
	public static void main(String[] args) {
		// The exit code is 0 only when the single test method passes. Failures go to standard
		// error as stack traces.
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		// Robolectric leaves threads behind.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		private GGAndroidBase mActivity;
		/**
		 * This is the index of the first ShadowLog entry not yet examined, so each entry is echoed
		 * at most once.
		 */
		private int mLogs = 0;
		/**
		 * If two toasts appear in one step, only the latest one's text is printed.
		 */
		private int mToasts = 0;
		/**
		 * Dialogs are compared by identity, so a new one is reported once.
		 */
		private AlertDialog mDialog = null;
		/**
		 * This starts as VISIBLE, so nothing is printed until the banner first stops being
		 * visible.
		 */
		private int mBanner = View.VISIBLE;

		@Test
		public void run() throws Exception {
			String account = System.getProperty("account");
			if (account != null && !account.isEmpty()) {
				// The account is added before the activity is built, so it is already present
				// during its first lifecycle callbacks.
				shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
			}
			ActivityController<GGAndroidBase> controller = Robolectric.buildActivity(GGAndroidBase.class).setup();
			mActivity = controller.get();
			report();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().isEmpty()) continue;
				// A limit of -1 keeps trailing empty fields, and copyOf pads to four or cuts
				// extras. For example, "RTMSG_TO|hi" gives [RTMSG_TO, hi, "", ""], and "A|1|2|3|4"
				// loses the 4.
				String[] p = Arrays.copyOf(line.split("\\|", -1), 4);
				for (int i = 0; i < p.length; i++) if (p[i] == null) p[i] = "";
				System.out.println("> " + line);
				if (p[0].equals("RTMSG")) {
					GGAndroidBase.GG_JAVA_RTMSG(p[1]);
				} else if (p[0].equals("RTMSG_TO")) {
					GGAndroidBase.GG_JAVA_RTMSG_TO(p[1], p[2]);
				} else {
					// Any other first field, even an unknown one, goes to the inbox with three
					// parameters.
					GGAndroidBase.GG_JAVA_INBOX(p[0], p[1], p[2], p[3]);
				}
				report();
			}
			System.out.println("> (end of input: pause, stop, destroy)");
			controller.pause().stop().destroy();
			// This final report prints whatever the pause, stop and destroy callbacks logged or
			// posted.
			report();
		}

		private void report() {
			// This runs everything posted to the main looper, including queueEvent runnables from
			// the GL view, before the output is read.
			shadowOf(Looper.getMainLooper()).idle();
			for (; mLogs < ShadowLog.getLogs().size(); mLogs++) {
				ShadowLog.LogItem item = ShadowLog.getLogs().get(mLogs);
				// Logs with other tags are skipped but still counted.
				if (item.tag.equals(ShadowCocos2dCpp.TAG) || item.tag.equals("Games")) {
					System.out.println(item.tag + ": " + item.msg);
				}
			}
			if (ShadowToast.shownToastCount() > mToasts) {
				mToasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != mDialog) {
				mDialog = dialog;
				System.out.println("dialog: " + shadowOf(dialog).getMessage());
			}
			// Each started activity is removed from the shadow's queue, so it prints once. A
			// negative request code is printed without the result note.
			for (IntentForResult s; (s = shadowOf(mActivity).getNextStartedActivityForResult()) != null;) {
				System.out.println("screen: " + describe(s.intent) + (s.requestCode >= 0 ? " (for result " + s.requestCode + ")" : ""));
			}
			// The layout must contain R.id.adView, or this call gives null and the next call
			// throws.
			int banner = mActivity.findViewById(R.id.adView).getVisibility();
			if (banner != mBanner) {
				mBanner = banner;
				System.out.println("banner: " + (banner == View.VISIBLE ? "shown" : "hidden"));
			}
		}

		/**
		 * Extras are sorted by key so the output is stable, nested intents are bracketed
		 * recursively, and object arrays are listed element by element. For example, an intent
		 * with no action and one extra k=5 prints "null k=5".
		 */
		private static String describe(Intent i) {
			StringBuilder s = new StringBuilder(String.valueOf(i.getAction()));
			if (i.getData() != null) s.append(" data=").append(i.getData());
			if (i.getType() != null) s.append(" type=").append(i.getType());
			if (i.getPackage() != null) s.append(" package=").append(i.getPackage());
			Bundle extras = i.getExtras();
			if (extras != null) {
				for (String key : new TreeSet<String>(extras.keySet())) {
					Object v = extras.get(key);
					s.append(' ').append(key).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]"
							: v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
				}
			}
			return s.toString();
		}
	}
}
