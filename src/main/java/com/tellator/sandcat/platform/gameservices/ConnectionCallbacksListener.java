/*
 * Forwards Play Games connection events to BaseGameActivity. A connection replays pending work
 * through flushPending, and a suspension marks the client disconnected.
 */
package com.tellator.sandcat.platform.gameservices;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionCallbacksListener implements GoogleApiClient.ConnectionCallbacks {
	final BaseGameActivity activity;

	ConnectionCallbacksListener(BaseGameActivity parent) {
		activity = parent;
	}

	@Override
	public void onConnected(Bundle arg0) {
		activity.flushPending(arg0);
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		activity.connectionState = BaseGameActivity.CONNECTION_DISCONNECTED;
	}
}
