/*
 * Connects a cocos2d-x game to Android and Google Play services: banner ads, share and URL
 * intents, Play Games sign-in, leaderboards, achievements and real-time multiplayer rooms. The
 * static entry points GG_JAVA_INBOX, GG_JAVA_RTMSG and GG_JAVA_RTMSG_TO turn string commands into
 * Message objects and post them to gg_handler. gg_handler then calls the matching instance method
 * on gg_app, the activity stored in onCreate. Results and events travel the other way through
 * GG_Bridge and GG_Bridge_RTMSG, which queue native calls on the GL thread. The room id,
 * participant list, pending invitation id and invite variant are fields shared by the command
 * methods and the Play Games callbacks. Every games feature checks gg_isSignedIn first.
 */
package com.torvidex.hillracingpvp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GGAndroidBase extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		OnInvitationReceivedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {

	// Request codes used when invoking the Games activities:
	final static int GG_RC_UNUSE            = 10000;
	/**
	 * Results for this code return to onActivityResult, where OK starts the game and every other
	 * response leaves the room.
	 */
	final static int GG_RC_WAITING_ROOM     = 10001;
	/**
	 * The result is handled by gg_HandleSelectPlayersResult, which builds and creates the room
	 * from the chosen invitees.
	 */
	final static int GG_RC_SELECT_PLAYERS   = 10002;
	/**
	 * The result is handled by gg_HandleInvitationInboxResult, which accepts the picked
	 * invitation.
	 */
	final static int GG_RC_INVITATION_INBOX = 10003;
	
	// Request code used by the sign-in flow:
	private final static int RC_SIGN_IN = 9001;
	
	///////////////////////////////////////////////////////
	// INBOX

	// JAVA INBOX
	final static int GG_CMD_ALERT                = 0;
	/**
	 * Each id equals the index of its name in GG_JAVA_INBOX_CMD. GG_JAVA_INBOX relies on this to
	 * turn a command string into message.what, so a new command needs a constant and a name at the
	 * same position.
	 */
	final static int GG_CMD_TOAST                = 1;
	final static int GG_CMD_SHOW_AD              = 2;
	final static int GG_CMD_HIDE_AD              = 3;
	final static int GG_CMD_GOTO_URL             = 4;
	final static int GG_CMD_SIGN_IN              = 5;
	final static int GG_CMD_SIGN_OUT             = 6;
	final static int GG_CMD_LEADERS              = 7;
	final static int GG_CMD_ARCHIEVES            = 8;
	final static int GG_CMD_SUBMIT_SCORE         = 9;
	final static int GG_CMD_UNLOCK_ARCH          = 10;
	final static int GG_CMD_SOCIAL               = 11;
	final static int GG_CMD_CLOUD_SAVE           = 12;
	final static int GG_CMD_CLOUD_LOAD           = 13;
	final static int GG_CMD_MUL_LEAVE_ROOM       = 14;
	final static int GG_CMD_MUL_REALTIME_QUICKGAME = 15;
	final static int GG_CMD_MUL_INVITE           = 16;
	final static int GG_CMD_MUL_ACCEPT_INV       = 17;
	final static int GG_CMD_MUL_SEE_INV          = 18;
	final static int GG_CMD_RTMSG                = 19;
	final static int GG_CMD_RTMSG_TO             = 20;
	final static int GG_CMD_SHARE_TEXT           = 21;
	final static int GG_CMD_SHARE_PIC            = 22;
	
	/**
	 * Names are matched ignoring case. The names at indexes 18 to 20 are MUL_SEE_INVITATIONS,
	 * MUL_RTMSG and MUL_RTMSG_TO, so callers must use these strings rather than the constant
	 * suffixes.
	 */
	final static String[] GG_JAVA_INBOX_CMD = { "ALERT", "TOAST", "SHOW_AD", "HIDE_AD", "GOTO_URL", "SIGN_IN", "SIGN_OUT",
		"LEADERS", "ARCHIEVES", "SUBMIT_SCORE", "UNLOCK_ARCH", "SOCIAL", "CLOUD_SAVE", "CLOUD_LOAD", "MUL_LEAVE_ROOM",
		"MUL_REALTIME_QUICKGAME", "MUL_INVITE", "MUL_ACCEPT_INV", "MUL_SEE_INVITATIONS", "MUL_RTMSG", "MUL_RTMSG_TO",
		"SHARE_TEXT", "SHARE_PIC"};
	
	/**
	 * Set in onCreate and read by gg_handler and both bridge methods. The handler drops every
	 * message while this is still null.
	 */
	private static GGAndroidBase gg_app = null;
	
	/**
	 * Posts the payload as GG_CMD_RTMSG so gg_broadcastData runs on gg_handler's thread. It skips
	 * the string lookup that GG_JAVA_INBOX does.
	 */
	static public void GG_JAVA_RTMSG(String msg) {
		Message message = new Message();	
		message.what = GG_CMD_RTMSG;
		message.obj = msg;
		gg_handler.sendMessage(message);	
	}

	/**
	 * The handler unpacks this two-element array as payload at index 0 and recipient participant
	 * id at index 1.
	 */
	static public void GG_JAVA_RTMSG_TO(String msg, String to) {
		Message message = new Message();	
		message.what = GG_CMD_RTMSG_TO;
		String [] ms = {msg, to};
		message.obj = ms;
		gg_handler.sendMessage(message);	
	}
	
	/**
	 * Linear search through the name table. An unknown name leaves cmdID at -1, which falls to the
	 * default case here and in the handler, so nothing happens; for example "toast" matches index
	 * 1, GG_CMD_TOAST. cmd must not be null because equalsIgnoreCase is called on it.
	 */
	static public void GG_JAVA_INBOX(String cmd, String p1, String p2, String p3) {
		CCLOG("JAVA INBOX: " + cmd + " - " + p1 + " - " + p2 + " - " + p3);
		int cmdID = -1;
		for (int i = 0; i < GG_JAVA_INBOX_CMD.length; i++) {
			if(cmd.equalsIgnoreCase(GG_JAVA_INBOX_CMD[i])){
				cmdID = i;
				break;
			}
		}
		Message message = new Message();
		message.what = cmdID;
		
		// Parameters are packed only for commands whose handler case reads message.obj; the others
		// post an empty message. Single-argument commands carry p1 as a String and the rest carry
		// a String array in argument order, and the casts in handleMessage must match these
		// shapes.
		switch (cmdID) {
			case GG_CMD_ALERT:
				message.obj = p1;
				break;
				
			case GG_CMD_TOAST:
				message.obj = p1;
				break;
				
			case GG_CMD_GOTO_URL:
				message.obj = p1;
				break;
				
			case GG_CMD_LEADERS:
				message.obj = p1;
				break;
				
			// p1 names the string resource that holds the leaderboard id, and p2 is the score as
			// decimal text, parsed later in GG_SubmitScore.
			case GG_CMD_SUBMIT_SCORE:{
				String [] ms = {p1, p2};
				message.obj = ms;
				break;
			}
			
			case GG_CMD_UNLOCK_ARCH:
				message.obj = p1;
				break;
				
			// p1 selects the target app by name and p2 is the text to send.
			case GG_CMD_SOCIAL:{
				String [] ms = {p1, p2};
				message.obj = ms;
				break;
			}
				
			case GG_CMD_CLOUD_SAVE:{
				String [] ms = {p1, p2, p3};
				message.obj = ms;
				break;
			}
			
			case GG_CMD_CLOUD_LOAD:
				message.obj = p1;
				break;
				
			// p1, p2 and p3 are the minimum opponents, maximum opponents and variant, all as
			// decimal strings. MUL_INVITE below uses the same layout.
			case GG_CMD_MUL_REALTIME_QUICKGAME:{
				String [] ms = {p1, p2, p3};
				message.obj = ms;
				break;
			}	

			case GG_CMD_MUL_INVITE:{
				String [] ms = {p1, p2, p3};
				message.obj = ms;
				break;
			}
			
			case GG_CMD_SHARE_TEXT:
				message.obj = p1;
				break;
				
			case GG_CMD_SHARE_PIC:
				message.obj = p1;
				break;
				
			default:
				break;
		}
		
		gg_handler.sendMessage(message);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it dispatches on the looper of the thread
	 * that initialises this class. Every command therefore runs there and not on the caller's
	 * thread.
	 */
	private static Handler gg_handler = new Handler() {
		
		@Override
		public void handleMessage(Message message) {
			// Messages that arrive before onCreate has stored the activity are discarded, not
			// queued.
			if(gg_app == null) return;
				
			switch (message.what) {
				case GG_CMD_ALERT:
					gg_app.gg_alert((String)message.obj);
					break;
					
				case GG_CMD_TOAST:
					gg_app.GG_Toast((String)message.obj);
					break;
					
				case GG_CMD_SHOW_AD:
					gg_app.GG_ShowAd();
					break;
					
				case GG_CMD_HIDE_AD:
					gg_app.GG_HideAd();
					break;
					
				case GG_CMD_GOTO_URL:
					gg_app.GG_Goto_URL((String)message.obj);
					break;
					
				case GG_CMD_SIGN_IN:
					gg_app.GG_Sign_In();
					break;
					
				case GG_CMD_SIGN_OUT:
					gg_app.GG_Sign_Out();
					break;
						
				case GG_CMD_LEADERS:
					gg_app.GG_ShowLeaderBoards((String)message.obj);
					break;
					
				case GG_CMD_ARCHIEVES:
					gg_app.GG_ShowAchievements();
					break;
					
				case GG_CMD_SUBMIT_SCORE:{
					// The cast works only because GG_JAVA_INBOX packed a two-element String array
					// for this command.
					String[] sc = (String[])message.obj;
					gg_app.GG_SubmitScore(sc[0], sc[1]);
					break;
				}
				
				case GG_CMD_UNLOCK_ARCH:
					gg_app.GG_UnlockAchievement((String)message.obj);
					break;
					
				case GG_CMD_SOCIAL: {
					String[] sc = (String[])message.obj;
					gg_app.GG_Social(sc[0], sc[1]);
					break;
				}
				
				case GG_CMD_MUL_LEAVE_ROOM:
					gg_app.gg_leaveRoom();
					break;
					
				case GG_CMD_MUL_REALTIME_QUICKGAME:{
					String[] ms = (String[])message.obj;
					gg_app.gg_StartQuickGame(ms[0], ms[1], ms[2]);
					break;
				}
				
				case GG_CMD_MUL_INVITE:{
					String[] ms = (String[])message.obj;
					gg_app.gg_Invite(ms[0], ms[1], ms[2]);
					break;
				}
				
				// Passing null makes gg_AcceptInviteToRoom use, and clear, the invitation stored
				// by onInvitationReceived.
				case GG_CMD_MUL_ACCEPT_INV:
					gg_app.gg_AcceptInviteToRoom(null);
					break;
					
				case GG_CMD_MUL_SEE_INV:
					gg_app.gg_SeeInvitations();
					break;
					
				case GG_CMD_RTMSG:
					gg_app.gg_broadcastData((String)message.obj);
					break;
				
				case GG_CMD_RTMSG_TO: {
					String[] ms = (String[])message.obj;
					gg_app.gg_sendTo(ms[0], ms[1]);
					break;
				}
					
				case GG_CMD_SHARE_TEXT:
					gg_app.GG_ShareText((String)message.obj);
					break;
					
				case GG_CMD_SHARE_PIC:
					gg_app.GG_SharePic((String)message.obj);
					break;
				
				default:
					break;
			}	
		}
	};
	
	///////////////////////////////////////////////////////
	//	GOOGLE PLAY SERVICES
	static
	{
	    // Runs once, at class initialisation, so the native methods below are bound before any
	    // call to them.
	    System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Implemented in the native library. It always receives three strings, and unused slots are
	 * filled with empty strings by GG_Bridge.
	 */
	public static native void GGCppInbox(String cmd, String p1, String p2);
	public static native void GGCppRTMSG(String msg, String from);
	
	/**
	 * Queues the native call through runOnGLThread so native code receives it on its GL thread. a
	 * must hold at least one element. For example, GG_Bridge("MUL_INV_JOINED", "2") becomes
	 * GGCppInbox("MUL_INV_JOINED", "2", "").
	 */
	public static void GG_Bridge(final String ...a)
	{
		gg_app.runOnGLThread(new Runnable() {
			@Override
			public void run() {
					if(a.length == 3){
						//	3 variables
						GGCppInbox(a[0], a[1], a[2]);
					}else
					if(a.length == 2){
						//	2 variables
						GGCppInbox(a[0], a[1], "");
					}else{
						// Reached for a single argument and also for four or more; in that case
						// only the first argument is passed on.
						GGCppInbox(a[0], "", "");
					}
			}
		});			
	}
	
	/**
	 * Forwards a received real-time payload and its sender participant id to native code on the GL
	 * thread.
	 */
	public static void GG_Bridge_RTMSG(final String msg, final String from)
	{
		gg_app.runOnGLThread(new Runnable() {
			@Override
			public void run() {
					GGCppRTMSG(msg, from);
			}
		});			
	}
	
	// Client used to interact with Google APIs.
	private GoogleApiClient mGoogleApiClient;

	// Are we currently resolving a connection failure?
	private boolean mResolvingConnectionFailure = false;

	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;
	
	// Room ID where the currently active game is taking place; null if we're
	// not playing.
	String gg_roomId = null;

	//	ROOM INVITION
	String gg_incomingInvitationId = null;
	/**
	 * Holds the variant chosen in gg_Invite until the select-players result creates the room, and
	 * is then reset to 0. A value of 0 or less means no variant is set.
	 */
	int gg_InviteVariantID = 0;
	
	/**
	 * Participants of the current room, refreshed by onConnectedToRoom and gg_UpdateRoom and
	 * iterated by gg_broadcastData.
	 */
	ArrayList<Participant> gg_Participants = null;
	/**
	 * This device's participant id in the room, used so broadcasts skip the sender.
	 */
	String gg_MyId = null;

	//////////////////////////////////////////////////////
	// Add Banner
	private AdView mAdView = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		// Storing the instance here is what lets gg_handler and GG_Bridge reach it. Messages
		// posted before this line are dropped.
		gg_app = this;
		//	Init GG Client
		mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
					.addApi(Games.API).addScope(Games.SCOPE_GAMES)
					.build();
				
	    //	Init Layout
		CCLOG("LAYOUT");
	    // The layout must be inflated before findViewById can return the surface view and the ad
	    // view.
	    setContentView(R.layout.main);
	    
	    // Set the Cocos2dxGLSurfaceView
	    mGLSurfaceView = findViewById(R.id.game_gl_surfaceview);
	    // Red 5, green 6, blue 5 and alpha 0 bits with a 16-bit depth buffer and an 8-bit stencil
	    // buffer, which is an RGB565 surface without alpha.
	    mGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
	    // Keeps the screen awake while the game surface is shown, separate from the window flag
	    // set by gg_keepScreenOn.
	    mGLSurfaceView.setKeepScreenOn(true); 
	    
	    //////////////////////////////////////////////////////
	    // Set up the adView.
	    mAdView = findViewById(R.id.adView);
	    // The banner starts visible, so GG_ShowAd does nothing until a HIDE_AD has made it GONE.
	    mAdView.setVisibility(View.VISIBLE);
	    mAdView.setBackgroundColor(Color.TRANSPARENT);
	    
	    AdRequest adRequest = new AdRequest.Builder()
	    							.build();
	    // A default request with no targeting options.
	    mAdView.loadAd(adRequest);	    
	}
	
	///////////////////////////////////////////////////////
	// ADD AD ----------------------------------------------------------

	public void GG_ShowAd() {
		// Guarded so a repeated SHOW_AD does not resume twice; resume pairs with the pause in
		// GG_HideAd.
		if(mAdView.getVisibility() != View.VISIBLE){
			CCLOG("SHOW AD");
			mAdView.setVisibility(View.VISIBLE);
	    	mAdView.resume();
		}
	}

	/**
	 * Pauses the ad before hiding it. The GONE check stops repeated HIDE_AD messages from pausing
	 * it again.
	 */
	public void GG_HideAd() {
		if(mAdView.getVisibility() != View.GONE){
			CCLOG("HIDE_AD");
	    	mAdView.pause();
	    	mAdView.setVisibility(View.GONE);
		}
	}
	
	///////////////////////////////////////////////////////
	// TOAST ----------------------------------------------------------

	public void GG_Toast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	///////////////////////////////////////////////////////
	// GotoURL ----------------------------------------------------------

	public void GG_Goto_URL(String url){
		// The URL is handed to the system as a view intent. If no activity handles it,
		// startActivity throws ActivityNotFoundException, and nothing here catches it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	///////////////////////////////////////////////////////
	// SIGN IN ----------------------------------------------------------

	public void GG_Sign_In() {
		// Setting mSignInClicked makes onConnectionFailed launch an interactive resolution instead
		// of ignoring a failed connect. When already connected, the call does nothing.
		if(!gg_isSignedIn()){
			CCLOG("SignIn/Connect");
			mSignInClicked = true;
			mGoogleApiClient.connect();
		}
	}

	///////////////////////////////////////////////////////
	// SIGN OUT ----------------------------------------------------------

	public void GG_Sign_Out() {
		if(gg_isSignedIn()){
			CCLOG("SignOut");
			// user explicitly signed out, so turn off auto sign in
			mSignInClicked = false;
			
			// Signs out of Games while the client is still connected, then disconnects it.
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			
			// The native side hears about sign-out only on this path; a call while signed out just
			// logs.
			GG_Bridge("SIGNED_OUT");
		}else {
			CCLOG("Already SignedOut");
		}
	}
	
	///////////////////////////////////////////////////////
	// SOCIAL ----------------------------------------------------------

	public void GG_Social(String social, String content) {
		// Default package prefix, used when social matches neither of the two names checked below.
		String socialPackageName = "com.google.android.apps.plus";

		// social is compared ignoring case, so "facebook" and "FACEBOOK" pick the same package
		// prefix.
		if(social.equalsIgnoreCase("FACEBOOK")){
			socialPackageName = "com.facebook.katana" ;
		}else
		if(social.equalsIgnoreCase("TWITTER")){
			socialPackageName = "com.twitter.android";
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);

		//	Get matched package name
		boolean isAppFound = false;
		final PackageManager pm = getPackageManager();
		// Lists every installed activity that accepts a plain-text send, so the intent can be
		// pinned to the chosen app.
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (final ResolveInfo info : matches) {
			// The package name is lower-cased before the prefix test, and the prefixes are all
			// lower case, so the match ignores case on both sides.
			final String s = info.activityInfo.packageName.toLowerCase(Locale.getDefault());
			if (s.startsWith(socialPackageName)) {
				// The first matching package wins, and setPackage sends the intent straight to it
				// without a chooser.
				intent.setPackage(info.activityInfo.packageName);
				isAppFound = true;
				break;
		    }
		}
		
		//	Call
		if (isAppFound) {
			startActivity(intent);
		}
		else {
			// No chooser fallback is offered; if the app is missing, nothing visible happens.
			CCLOG("The app " + social + " was not installed ");
		}
	}	
	
	///////////////////////////////////////////////////////
	// Share TEXT -------------------------------------------------------------------

	public void GG_ShareText(String content){
	    try {
	        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
			sharingIntent.setType("text/plain");
			// Unlike GG_Social, this always shows the system chooser. Any exception is printed and
			// swallowed.
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
	    }catch(Exception e) {
	        System.out.println(e.toString());
	    }
	}
	
	///////////////////////////////////////////////////////
	// Save Share IMAGE ----------------------------------------------------------

	public void GG_SharePic(String path){
	    try {
			// path is relative to the cocos2d-x writable directory. decodeFile returns null for a
			// missing or undecodable file; compress then throws, and the catch below swallows it.
			Bitmap icon = BitmapFactory.decodeFile(Cocos2dxHelper.getCocos2dxWritablePath() + "/" + path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	
			// Saves a copy of the image on external storage.
			String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + path;
			// The copy goes under the public DCIM directory with the same relative path. An
			// existing file with that name is deleted so the new image replaces it.
			File f = new File(file_path);
			if(f.exists()){
				f.delete();
			}
			
			f.createNewFile();
			// The finally block closes the stream even if the write fails; the exception still
			// reaches the outer catch.
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
			
		    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    
			// The shared stream points at the DCIM copy, not at the file in the game's writable
			// path.
			Uri screenshotUri = Uri.parse("file://" + file_path);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
	    }catch(Exception e) {
	        System.out.println(e.toString());
	    }
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Settings ---------------------------------------------------------------------------------

	public int GG_GetResourceID(String name, String type) {
		// Returns 0 when no resource of that name and type exists in this package.
		return getResources().getIdentifier(name, type, getPackageName());
	}

	public String GG_getStringValue(String key) {
		// With an id of 0, getString throws Resources.NotFoundException, so an unknown key fails
		// here and never reaches the Games API.
		return getString(GG_GetResourceID(key, "string"));
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Functions ---------------------------------------------------------------------------------
	
	///////////////////////////////////////////////////////
	// SHOW LEADER BOARDS ----------------------------------------------------------

	public void GG_ShowLeaderBoards(String key) {
		if (gg_isSignedIn()) {
			// An empty key shows every leaderboard; otherwise key names a string resource that
			// holds one leaderboard id.
			if(key.length() > 0){
				String lbkey = GG_getStringValue(key);
				CCLOG("Lraderboards: " + key + " - " + lbkey);
				// onActivityResult has no case for GG_RC_UNUSE, so the result of this screen is
				// ignored.
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, lbkey), GG_RC_UNUSE);
			}else{
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), GG_RC_UNUSE);
			}
		}else {
			CCLOG("LeaderBoards: Signed In Required");
		}
	}

	///////////////////////////////////////////////////////
	// SHOW ACHIEVEMENTS ----------------------------------------------------------

	public void GG_ShowAchievements() {
		if (gg_isSignedIn()) {
			// Uses GG_RC_UNUSE as well, so closing the achievements screen triggers nothing.
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), GG_RC_UNUSE);
		}else {
			CCLOG("Achievements: Signed In Required");
		}
	}
	
	///////////////////////////////////////////////////////
	// SUBMIT SCORE ----------------------------------------------------------

	public void GG_SubmitScore(String key, String s) {
		if (gg_isSignedIn()) {
			String lbkey = GG_getStringValue(key);
			// Non-numeric text throws NumberFormatException. The score is limited to int range
			// even though submitScore takes a long.
			int score = Integer.parseInt(s);
			
			CCLOG("Submit Score: " + score + " - " + key + " - " + lbkey);
			// Sent without a result callback, so success or failure is never reported to the game.
			Games.Leaderboards.submitScore(mGoogleApiClient, lbkey, score);
		}else {
			CCLOG("Submit Score: Signed In Required");
		}
	}
	///////////////////////////////////////////////////////
	// UNLOCK ACHIEVEMENT ----------------------------------------------------------

	public void GG_UnlockAchievement(String key) {
		if (gg_isSignedIn()) {
			String achkey = GG_getStringValue(key);
			
			CCLOG("Unlock Archievement: " + key + " - ID: " + achkey);
			// Like submitScore, this is fire-and-forget, and the achievement id comes from the
			// string resource named by key.
			Games.Achievements.unlock(mGoogleApiClient, achkey);
		}else {
			CCLOG("Unlock Archievement: Signed In Required");
		}
	}	
	
	///////////////////////////////////////////////////////
	// REAL TIME MULTIPLAYER ----------------------------------------------------------

	//	MULTIPLAYER AUTOMACTH -----------------------------
	private RoomConfig.Builder gg_MakeBasicRoomConfigBuilder() {
		// RoomConfig.builder(this) makes this activity the room-update listener (onRoomCreated,
		// onJoinedRoom, onRoomConnected, onLeftRoom). The two setters route messages and status
		// changes to the other callbacks here.
		return RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}
	
	public void gg_StartQuickGame(String sMinOp, String sMaxOp, String sVariant) {
		if(!gg_isSignedIn()){
			CCLOG("START QUICK GAME: Signed In Required");
			return;
		}
		
		int minOpponents = Integer.parseInt(sMinOp);
	    int maxOpponents = Integer.parseInt(sMaxOp);
		
		// The third argument is the exclusive bitmask; 0 applies no role exclusion. For example,
		// ("1", "3", "0") auto-matches one to three opponents with no variant.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minOpponents, maxOpponents, 0);

		int variantID = Integer.parseInt(sVariant);
		RoomConfig.Builder roomConfigBuilder = gg_MakeBasicRoomConfigBuilder();
		roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		
		// Only a positive variant is set, so 0 lets the room match players regardless of variant.
		if(variantID > 0) {
			roomConfigBuilder.setVariant(variantID);
		}
		
		CCLOG("START QUICK GAME: Min: " + minOpponents + " Max: " + maxOpponents + " VariantID: " + variantID);
		
		// The outcome arrives asynchronously in onRoomCreated.
		Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfigBuilder.build());

		gg_keepScreenOn();
	}
	
	public void gg_Invite(String sMinOp, String sMaxOp, String sVariant) {
		if(!gg_isSignedIn()){
			CCLOG("INVITE: Signed In Required");
			return;
		}
		
		int minOpponents = Integer.parseInt(sMinOp);
		int maxOpponents = Integer.parseInt(sMaxOp);
		// The last argument allows auto-match slots in the picker, which
		// gg_HandleSelectPlayersResult reads back as min and max auto-match counts.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, minOpponents, maxOpponents, true);
		// Stored on the activity because the room is only built after the picker returns to
		// onActivityResult.
		gg_InviteVariantID = Integer.parseInt(sVariant);
		CCLOG("GG_Invite: Variant =  " + gg_InviteVariantID);
		startActivityForResult(intent, GG_RC_SELECT_PLAYERS);
	}

	public void gg_AcceptInviteToRoom(String invId) {
		// accept the invitation
		if (invId == null) {
			// With no pending invitation, native code is told MUL_INVITATION_EMPTY and nothing is
			// joined.
			if (gg_incomingInvitationId == null) {
				CCLOG("Dont Have Any Invitation!");
				GG_Bridge("MUL_INVITATION_EMPTY");
				return;
			}
			invId = gg_incomingInvitationId;
			// The stored id is cleared so the same invitation cannot be accepted twice.
			gg_incomingInvitationId = null;
		}
		
		CCLOG("Accepting invitation: " + invId);
		RoomConfig.Builder roomConfigBuilder = gg_MakeBasicRoomConfigBuilder();
		roomConfigBuilder.setInvitationIdToAccept(invId);
		// The outcome arrives asynchronously in onJoinedRoom. Unlike the other multiplayer entry
		// points, this method does not check sign-in itself.
		Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder.build());
		// prevent screen from sleeping during handshake
		gg_keepScreenOn();
	}

	public void gg_SeeInvitations() {
		if (!gg_isSignedIn()) {
			CCLOG("SEE INVITATIONS: Signed In Required");
			return;
		}
		
		Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
		// The chosen invitation comes back through GG_RC_INVITATION_INBOX.
		startActivityForResult(intent, GG_RC_INVITATION_INBOX);		
	}
	
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// Any non-OK status shows an alert and sends MUL_ERROR through gg_showGameError, and no
		// room id is stored.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			CCLOG("#1 ON ROOM CREATED FAILED");
			gg_showGameError();
			return;
		}
		
		CCLOG("#1 ON ROOM CREATED SUCCESSFULL ID: " + room.getRoomId() + " Room Variant: " + room.getVariant());
		
		// save room ID so we can leave cleanly before the game starts.
		gg_roomId = room.getRoomId();

		// show the waiting room UI
		gg_ShowWaitingRoom(room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			CCLOG("#2 ON JOINED ROOM  FAILED");
			gg_showGameError();
			return;
		}
		// Only the joining side reports the room variant, and it does so before the waiting room
		// opens.
		GG_Bridge("MUL_INV_JOINED", String.valueOf(room.getVariant()));
		
		// save room ID so we can leave cleanly before the game starts.
		CCLOG("#2 ON JOINED ROOM  SUCCESSFULL: RoomID: " + room.getRoomId() + "  Room Variant: " + room.getVariant());
		gg_roomId = room.getRoomId();

		// show the waiting room UI
		gg_ShowWaitingRoom(room);
	}

	// Called when we get the "room connected" callback
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			CCLOG("#3 ON ROOM CONNECTED FAILED");
			gg_showGameError();
			return;
		}
		CCLOG("#3 ON ROOM CONNECTED SUCCESSFULL");
		// Connection alone does not start play; MUL_START_GAME is sent only when the waiting room
		// returns OK.
		gg_UpdateRoom(room);
	}

	// Called when we've successfully left the room (this happens a result of voluntarily leaving
	// via a call to leaveRoom(). If we get disconnected, we get onDisconnectedFromRoom()).
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// we have left the room; end the game.
		CCLOG("#4 ON LEFT ROOM " + roomId);
		// A voluntary leave ends the game with MUL_END_GAME, while onDisconnectedFromRoom sends
		// the forced variant.
		gg_endGame(false);
	}
	
	@Override
	public void onConnectedToRoom(Room room) {
		CCLOG("-> ON CONNECTED TO ROOM");
		
		// get room ID, participants and my ID:
		gg_roomId = room.getRoomId();
		// Takes the room's participant list at connection time; later peer callbacks replace it
		// through gg_UpdateRoom.
		gg_Participants = room.getParticipants();
		// Converts the signed-in player id into this room's participant id, which differs from the
		// player id.
		gg_MyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
		
		// log my participant ID
		CCLOG("ParticipantID: " + " " + gg_MyId);
	}

	// Called when we get disconnected from the room. The game is ended
	// as forced.
	@Override
	public void onDisconnectedFromRoom(Room room) {
		CCLOG("ON DISCONNECTED FROM ROOM: ID " + room.getRoomId());
		
		// Clearing the id first makes later gg_leaveRoom calls, such as the one in onStop, do
		// nothing for this room.
		gg_roomId = null;
		gg_endGame(true);
	}

	@Override
	public void onP2PConnected(String participant) {
		CCLOG("ON P2P CONNECTED");
	}

	// Called when we are disconnected from the other peers
	@Override
	public void onP2PDisconnected(String participant) {
		CCLOG("ON P2P DISCONNECTED: " + participant);
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		CCLOG("ON PEER DECLINED");
		gg_UpdateRoom(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		CCLOG("ON PEER INVITED TO ROOM");
		gg_UpdateRoom(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		CCLOG("ON PEER JOINTED");		
		gg_UpdateRoom(room);
	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		CCLOG("ON PEER LEFT");
		// Refreshes the participant list before reporting, then sends one DISCONNECTED event per
		// departed participant id.
		gg_UpdateRoom(room);
		
		for (String p : participantIds) {
	        GG_Bridge("DISCONNECTED", p);
	    }
		
	}

	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		
		CCLOG("ON PEERS CONNECTED");
		
		gg_UpdateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		CCLOG("ON PEERS DISCONNECTED");
		gg_UpdateRoom(room);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		CCLOG("ON ROOM AUTOMATCHING");
		gg_UpdateRoom(room);
	}

	@Override
	public void onRoomConnecting(Room room) {
		CCLOG("ON ROOM CONNECTING");
		gg_UpdateRoom(room);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		// Decoded with the platform default charset, the same one String.getBytes uses in the send
		// methods.
		String json = new String(rtm.getMessageData());
		GG_Bridge_RTMSG(json, rtm.getSenderParticipantId());
	}

	void gg_broadcastData(String json) {
		// Outside a room this does nothing and no error is reported.
		if (gg_roomId != null){
			for (Participant p : gg_Participants) {
				// Sends only to participants with joined status and skips this device, each
				// through a separate unreliable send, so delivery and order are not guaranteed.
				if (p.getStatus() == Participant.STATUS_JOINED && !p.getParticipantId().equals(gg_MyId)) {
					Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, json.getBytes(), gg_roomId,
							p.getParticipantId());
				}
			}
		}
	}

	void gg_sendTo(String json, String pid) {
		if (gg_roomId != null){
			// pid must be a room participant id such as those reported with DISCONNECTED or
			// received with a message.
			Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, json.getBytes(), gg_roomId, pid);
		}
	}
	
	// Called when we receive an invitation to play a game. We react by passing it on to the game.
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Invitations that arrive while a room is active are ignored and never reach native code.
		if (gg_roomId == null) {
			// We got an invitation to play a game! So, store it in
			// gg_incomingInvitationId
			// and notify the game.
			CCLOG(">>>>>>> onInvitationReceived <<<<<<<<<< Variant: " + invitation.getVariant() );
			// A newer invitation replaces any earlier pending id, so only the latest one can be
			// accepted through MUL_ACCEPT_INV.
			gg_incomingInvitationId = invitation.getInvitationId();
			// Native code receives the inviter's display name and the variant as text.
			GG_Bridge("MUL_INVITATION", invitation.getInviter().getDisplayName(), String.valueOf(invitation.getVariant()));
		}
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		CCLOG(">>>>>>> onInvitationRemoved <<<<<<<<<<");
		// Only the pending invitation is cleared and reported as cancelled; removal of any other
		// id is ignored.
		if (invitationId != null && gg_incomingInvitationId != null && gg_incomingInvitationId.equals(invitationId)) {
			gg_incomingInvitationId = null;
			//	Cancel invitation
			GG_Bridge("MUL_INVITATION_CANCEL");
		}
	}
	
	void gg_ShowWaitingRoom(Room room) {
		// minimum number of players required for our game
		// For simplicity, we require everyone to join the game before we start it
		// (this is signaled by Integer.MAX_VALUE).
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient, room, Integer.MAX_VALUE);
		// The room is started from onActivityResult when this screen returns OK.
		startActivityForResult(i, GG_RC_WAITING_ROOM);
	}

	void gg_UpdateRoom(Room room) {
		if (room != null) {
			// A null room keeps the previous list.
			gg_Participants = room.getParticipants();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// The base class runs first so the cocos2d-x activity sees every result before the
		// request-code dispatch.
		super.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
		
		case RC_SIGN_IN:
			mSignInClicked = false;
			// Both flags are reset whatever the outcome, so the next connection failure is judged
			// afresh in onConnectionFailed.
			mResolvingConnectionFailure = false;
			if (responseCode == RESULT_OK) {
				CCLOG("Resilution Connect");
				// The resolution succeeded, so connecting again should now reach onConnected.
				mGoogleApiClient.connect();
			} else {
				BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
				CCLOG("onSignInFailed");
				// Native code learns of a failed or cancelled resolution here.
				GG_Bridge("SIGN_IN_FAILED");
			}
			break;
			
		case GG_RC_WAITING_ROOM:
			// we got the result from the "waiting room" UI.
			switch (responseCode) {
				case Activity.RESULT_OK:
					CCLOG("Starting game (waiting room returned OK).");
					// The only path that sends MUL_START_GAME.
					gg_startGame();
					break;
					
				case Activity.RESULT_CANCELED:
					// player indicated that they want to leave the room
					CCLOG("Starting game (waiting room returned CANCEL).");
					// Cancel, left-room and any unknown response all tell native code
					// MUL_ABORT_WAIT and then leave the room.
					GG_Bridge("MUL_ABORT_WAIT");
					gg_leaveRoom();
					break;
					
				case GamesActivityResultCodes.RESULT_LEFT_ROOM:
					CCLOG("Starting game (waiting room returned LEFT ROOM).");
					GG_Bridge("MUL_ABORT_WAIT");
					gg_leaveRoom();
					break;
					
				default:
					CCLOG("Starting game (waiting room returned UNKNOW).");
					GG_Bridge("MUL_ABORT_WAIT");
					gg_leaveRoom();
					break;						
			}
			
			break;
			
		case GG_RC_SELECT_PLAYERS:
			// we got the result from the "select players" UI -- ready to create the room
			gg_HandleSelectPlayersResult(responseCode, intent);
			break;
			
		case GG_RC_INVITATION_INBOX:
			// we got the result from the "invitation inbox" UI -- ready to join the room
			gg_HandleInvitationInboxResult(responseCode, intent);
			break;
		}
	}

	void gg_startGame() {
		CCLOG("START GAME");
		GG_Bridge("MUL_START_GAME");
	}
	
	void gg_endGame(boolean inform) {
		CCLOG("END GAME");
		// true marks an unexpected disconnect and false a normal leave.
		GG_Bridge(inform ? "MUL_END_GAME_FORCED":"MUL_END_GAME");
	}
	
	void gg_leaveRoom() {
		CCLOG("LEAVE ROOM CALLED");
		if (gg_roomId != null) {
			CCLOG("LEAVING ROOM ID: " + gg_roomId);
			// onLeftRoom fires later with this id and sends MUL_END_GAME.
			Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, gg_roomId);
			// Cleared immediately so a repeated call does not leave the same room twice.
			gg_roomId = null;
		}
	}
	
	private void gg_HandleSelectPlayersResult(int response, Intent data) {
	    if (response != Activity.RESULT_OK) {
	        CCLOG("Select players UI cancelled, " + response);
	        // Any non-OK result from the picker is reported as MUL_CANCEL_INVITE, and the stored
	        // variant stays for the next invite.
	        GG_Bridge("MUL_CANCEL_INVITE");
	        return;
	    }

	    CCLOG("Select players UI succeeded");

	    // get the invitee list
	    final ArrayList<String> invitees = data.getStringArrayListExtra("players");
	    CCLOG("Invitee count: " + invitees.size());

	    // get the automatch criteria
	    Bundle autoMatchCriteria = null;
	    // Both counts default to 0 when absent. Criteria are built only if either is positive, so
	    // 0 and 0 means invited players only.
	    int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
	    int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
	    
	    if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
	        autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
	        CCLOG("Automatch criteria: " + autoMatchCriteria);
	    }

	    // create the room
	    CCLOG("Creating room...");
	    RoomConfig.Builder roomConfigBuilder = gg_MakeBasicRoomConfigBuilder();
	    roomConfigBuilder.addPlayersToInvite(invitees);
	    
	    if (autoMatchCriteria != null) {
	        roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
	        CCLOG("AUTO MATCH CRITERIA: MIN:" + minAutoMatchPlayers + "  MAX: " +  maxAutoMatchPlayers);
	    }
	    
	    //	Variant
	    if(gg_InviteVariantID > 0) {
		    // set the variant!
	    	roomConfigBuilder.setVariant(gg_InviteVariantID);
	    	CCLOG("Room Invite Set VariantID: " + gg_InviteVariantID);
	    	// Reset after use so a later invite without a variant does not inherit this one.
	    	gg_InviteVariantID = 0;
		}
	    
	    // As in gg_StartQuickGame, the outcome arrives in onRoomCreated.
	    Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfigBuilder.build());

	    CCLOG("Room created, waiting for it to be ready...");

	    // prevent screen from sleeping during handshake
	    gg_keepScreenOn();
	}

	// Handle the result of the invitation inbox UI, where the player can pick
	// an
	// invitation to accept. We react by accepting the selected invitation, if
	// any.
	private void gg_HandleInvitationInboxResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			CCLOG("invitation inbox UI cancelled, " + response);
			// Cancelling the inbox is reported as MUL_CANCEL_INBOX and leaves any pending
			// invitation untouched.
			GG_Bridge("MUL_CANCEL_INBOX");
			return;
		}

		CCLOG("Invitation inbox UI succeeded.");
		// The inbox returns the chosen invitation as the parcelable extra "invitation", and its id
		// is passed to gg_AcceptInviteToRoom.
		Invitation inv = data.getExtras().getParcelable("invitation");
		
		// accept invitation
		gg_AcceptInviteToRoom(inv.getInvitationId());
	}

	void gg_showGameError() {
		gg_alert(getString(R.string.game_problem));
		// Shows the user an alert and tells native code MUL_ERROR for any failed room callback.
		GG_Bridge("MUL_ERROR");
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	
	// Logging is disabled.
	public static void CCLOG(String s){
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Handles three cases. A resolution already in progress is reported as SIGN_IN_FAILED, and
		// a user-started sign-in launches a resolution whose result returns under RC_SIGN_IN.
		// Otherwise, such as after the automatic connect in onStart, the failure is ignored.
		CCLOG("Connection failed");
		//	ALREADY Resolation Failed
		if (mResolvingConnectionFailure) {
			// already resolving
			CCLOG("onConnectionFailed() ignoring connection failure; already resolving.");
			
			CCLOG("onSignInFailed");
			GG_Bridge("SIGN_IN_FAILED");
			return;
		}

		// if the sign-in button was clicked,
		// launch the sign-in flow
		if (mSignInClicked) {
			// Cleared before resolving so a further failure is not resolved again for the same
			// click.
			mSignInClicked = false;

			// Attempt to resolve the connection failure using BaseGameUtils.
			// The R.string.signin_other_error value should reference a generic
			// error string in your strings.xml file, such as "There was
			// an issue with sign in, please try again later."
			mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		CCLOG("SignInSucceeded");
		// The name sent is the short id from gg_getPlayerName, not a display name.
		GG_Bridge("SIGN_IN_SUCCEEDED", gg_getPlayerName());

		// register listener so we are notified if we receive an invitation to
		// play while we are in the game
		Games.Invitations.registerInvitationListener(mGoogleApiClient, this);
	}

	/** 
	 * Called when we are disconnected from Google Play Services. 
	 */
	@Override
	public void onConnectionSuspended(int i) {
		CCLOG("onConnectionSuspended() called. Trying to reconnect.");
		// Reconnects straight away with no retry limit or delay.
		mGoogleApiClient.connect();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------

	public boolean gg_isSignedIn() {
		// Signed in means the client exists and is connected; there is no separate signed-in flag.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void gg_alert(String message) {
		BaseGameUtils.makeSimpleDialog(this, message);
	}

	public void gg_alert(String title, String message) {
		BaseGameUtils.makeSimpleDialog(this, title, message);
	}
	
	void gg_keepScreenOn() {
		// Set when a room handshake starts and in onStart, and cleared only in onStop.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void gg_stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Returns the last three characters of the player ID.
	String gg_getPlayerName() {
		// Not connected gives "Guest". A null player falls back to "anonymous", which yields
		// "ous".
		if (!gg_isSignedIn()) {
			// Guest
			return "Guest";
		}
		
		Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
		String id = p == null ? "anonymous" : p.getPlayerId();
		
		// Keeps the last three characters. A 21-character id gives substring(18); a two-character
		// id gives max(0, -1) = 0 and is returned whole.
		return id.substring(Math.max(0, id.length() - 3));
	}

	// ---------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onStart() {
		CCLOG("ON START");
		// Reconnects automatically on each start. Because mSignInClicked is false here, a failure
		// is silent rather than prompting.
		if (mGoogleApiClient != null) {
			if (!mGoogleApiClient.isConnected()) {
				CCLOG("Connect");
				mGoogleApiClient.connect();
			}else {
				CCLOG("SignInSucceeded On Start");
				// If the client is still connected, onConnected will not fire again, so success is
				// reported here instead.
				GG_Bridge("SIGN_IN_SUCCEEDED", gg_getPlayerName());
			}
		}
		gg_keepScreenOn();
		super.onStart();
	}
	
	@Override
	public void onPause() {
		if(mAdView != null){
			CCLOG("Ad Paused");
			// Pauses the banner whatever its visibility.
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The base class resumes first, then the banner is resumed whatever its visibility.
		super.onResume();
		if(mAdView != null){
			CCLOG("Ad Resumed");
			mAdView.resume();
		}
	}
	
	@Override
	public void onStop() {
		CCLOG("ON STOP");
		// Leaves any active room before disconnecting, because the leave call needs the client
		// still connected.
		gg_leaveRoom();
		gg_stopKeepingScreenOn();
		if (gg_isSignedIn()) {
			CCLOG("Disconnect");
			mGoogleApiClient.disconnect();
		}
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		//	Destroy Ads
		if(mAdView != null){
			CCLOG("Ad Destroy");
			// Destroys the banner before the base class tears down the activity.
			mAdView.destroy();
		}

		//	Destroy
		super.onDestroy();
	}
}
