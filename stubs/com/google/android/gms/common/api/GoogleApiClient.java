// Stand-in for Google Play services' GoogleApiClient: connect() always succeeds as one local player and calls the
// registered ConnectionCallbacks' onConnected on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {
	private final ArrayList<ConnectionCallbacks> callbacks;
	private volatile boolean connected;

	GoogleApiClient(ArrayList<ConnectionCallbacks> callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Each call posts its own callback, but only the first one after a disconnect notifies anyone.
	 * Once connected, connect() does nothing until disconnect() runs.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected) return;
			connected = true;
			for (ConnectionCallbacks c : callbacks) c.onConnected(null);
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<>();

		public Builder(Context context) {
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addApi(Api<?> api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		/**
		 * This stub drops the listener, so onConnectionFailed is never called. Play services calls
		 * it when a connection attempt fails.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}
}
