/*
 * Shared harness that builds GGAndroidBase with Robolectric's controller, optionally after
 * registering the test account. It gives the tests the inbox entry, a main-looper pump, and
 * readers for logs, dialogs and started screens. Anything that posts work is followed by idle(),
 * since GoogleApiClient and Games deliver their callbacks through main-thread Handlers.
 */
package com.torvidex.hillracingpvp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches GGAndroidBase as the host does and reads what reaches the game and the service. */
abstract class GameTestBase {
	/**
	 * Player derives the expected player id from this name's hash.
	 */
	static final String ACCOUNT = "racer@example.com";

	ActivityController<GGAndroidBase> controller;
	GGAndroidBase activity;

	static void addAccount() {
		// The type com.google is the one GoogleApiClient.connect looks up.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
	}

	void launch(boolean withAccount) {
		if (withAccount) addAccount();
		// setup() runs create through resume, so any sign-in starts here, and idle() lets its
		// posted result arrive.
		controller = Robolectric.buildActivity(GGAndroidBase.class).setup();
		activity = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void inbox(String cmd, String p1, String p2, String p3) {
		GGAndroidBase.GG_JAVA_INBOX(cmd, p1, p2, p3);
		idle();
	}

	/** Each message logged under the tag, oldest first. */
	static List<String> logged(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
		return out;
	}

	/** Events that reached the game. */
	static List<String> events() {
		return logged("cocos2dcpp");
	}

	/** Calls the stand-in service logged. */
	static List<String> calls() {
		return logged("Games");
	}

	static String dialogText() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	ShadowActivity.IntentForResult nextScreen() {
		// Takes the oldest screen started for result that is not yet taken, or null when none is
		// left.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Answers a screen as the host does when it closes. */
	void answer(ShadowActivity.IntentForResult screen, int result, Intent data) {
		// Robolectric finds the request code by matching the intent, then delivers the result to
		// onActivityResult.
		shadowOf(activity).receiveResult(screen.intent, result, data);
		idle();
	}
}
