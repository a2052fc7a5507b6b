// Stand-in for Google Play services' sign-in client: connect() signs in with the device's Google
// account; callbacks come later on the main thread, as from the service.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListener = listener;
			return this;
		}

		/**
		 * Ignored here, as is addScope, whereas Google's Builder records both.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	static final String ACCOUNT_TYPE = "com.google";

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private String mAccountName;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	/**
	 * Reads the first com.google device account instead of reaching Play services, and calls both
	 * listeners without checking that they were added.
	 */
	public void connect() {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (isConnected()) return;
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length == 0) {
					// Sign-in required: the resolution is the add-account screen.
					Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT)
							.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE });
					mFailedListener.onConnectionFailed(new ConnectionResult(addAccount));
					return;
				}
				mAccountName = accounts[0].name;
				mCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mAccountName = null;
	}

	public boolean isConnected() {
		return mAccountName != null;
	}

	/** The signed-in account's name, or null. */
	public String getAccountName() {
		return mAccountName;
	}
}
