// Stand-in for Google Play services' Invitations: no invitations are ever sent, so none arrive or load; the inbox is a
// plain Intent.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Invitations {
	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
	}

	public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client) {
		return new PendingResult<LoadInvitationsResult>(new LoadInvitationsResult() {
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			public InvitationBuffer getInvitations() {
				return new InvitationBuffer();
			}
		});
	}

	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
	}

	public interface LoadInvitationsResult extends Result {
		InvitationBuffer getInvitations();
	}
}
