/*
 * First step of loading a saved game: stores the loaded snapshot list on the activity and opens
 * the entry at snapshotIndex. The result goes to a SnapshotOpenCallback that is created once and
 * kept on the activity.
 */
package com.tellator.sandcat.platform.gameservices;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

class SnapshotLoadCallback implements ResultCallback {
		final BaseGameActivity activity;

		SnapshotLoadCallback(BaseGameActivity parent) {
			activity = parent;
		}

		public void onSnapshotsLoaded(Snapshots.LoadSnapshotsResult result) {
			activity.snapshots = result.getSnapshots();

			activity.snapshots.get(activity.snapshotIndex);

			PendingResult<Snapshots.OpenSnapshotResult> openRequest = Games.Snapshots.open(
					activity.apiClient,
					activity.snapshots.get(activity.snapshotIndex)
			);

			// Later loads reuse the stored open callback.
			if(activity.openCallback==null) {
				activity.openCallback = new SnapshotOpenCallback(this);
			}

			openRequest.setResultCallback(activity.openCallback);
		}

		@Override
		public void onResult(Result arg0) {
			// The cast holds because this callback is registered only in loadSnapshots.
			onSnapshotsLoaded((Snapshots.LoadSnapshotsResult)arg0);
		}
	}
