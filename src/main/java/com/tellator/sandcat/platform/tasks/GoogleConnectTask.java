/*
 * Background task that calls connect on the first GoogleApiClient passed to execute.
 */
package com.tellator.sandcat.platform.tasks;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleConnectTask extends AsyncTask<GoogleApiClient, Object[], Void> {
	@Override
	protected Void doInBackground(GoogleApiClient[] googleClients) {
		googleClients[0].connect();
		return null;
	}
}
