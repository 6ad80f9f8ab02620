/*
 * Handles a failed Play Games connection by marking the activity disconnected. When the failure
 * can be resolved, it starts the resolution screen, whose outcome returns to onActivityResult
 * under requestSignIn.
 */
package com.tellator.sandcat.platform.gameservices;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
	final BaseGameActivity activity;

	ConnectionFailedListener(BaseGameActivity parent) {
		activity = parent;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		activity.connectionState = BaseGameActivity.CONNECTION_DISCONNECTED;
		if(!result.isSuccess()) {
			// A failure without a resolution stops here, with the state already disconnected.
			if(result.hasResolution()) {
				try {
					result.startResolutionForResult(activity, BaseGameActivity.requestSignIn);
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
