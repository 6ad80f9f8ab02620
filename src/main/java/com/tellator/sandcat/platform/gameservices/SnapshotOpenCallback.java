/*
 * Final step of loading a saved game: passes the opened snapshot to handleSnapshot, reaching the
 * activity through the load callback that created this object.
 */
package com.tellator.sandcat.platform.gameservices;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;

class SnapshotOpenCallback implements ResultCallback {
	final SnapshotLoadCallback loadCallback;

	SnapshotOpenCallback(SnapshotLoadCallback callback) {
		loadCallback = callback;
	}

	public void onSnapshotOpened(Snapshots.OpenSnapshotResult result) {
		loadCallback.activity.handleSnapshot(result.getSnapshot());
	}

	@Override
	public void onResult(Result arg0) {
		onSnapshotOpened((Snapshots.OpenSnapshotResult) arg0);
	}
}
