/*
 * Keeps connectionState in step with sign-in events. retry marks the client connected and may
 * fetch the current player, cancel marks it disconnected, and notifyListener stores false under
 * the "psi" preference.
 */
package com.tellator.sandcat.platform.gameservices;

import com.google.android.gms.games.Games;
import com.tellator.sandcat.services.CallbackHandler;

class SignInListener implements CallbackHandler {
	final BaseGameActivity activity;

	SignInListener(BaseGameActivity parent) {
		activity = parent;
	}

	@Override
	public void retry() {
		activity.connectionState = BaseGameActivity.CONNECTION_CONNECTED;

		// The current player is fetched only when fetchPlayer is set.
		if(activity.fetchPlayer) {
			activity.currentPlayer = Games.Players.getCurrentPlayer(activity.apiClient);
		}
	}

	@Override
	public void cancel() {
		activity.connectionState = BaseGameActivity.CONNECTION_DISCONNECTED;
	}

	@Override
	public void notifyListener() {
		activity.preferences.getEditor().putBoolean("psi", false).commit();
	}
}
