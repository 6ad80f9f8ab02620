// Stand-in for Google Play services' Snapshots: there are no saved games, so a load lists none and nothing can be
// opened.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Snapshots {
	public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
		return new PendingResult<LoadSnapshotsResult>(new LoadSnapshotsResult() {
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			public SnapshotMetadataBuffer getSnapshots() {
				return new SnapshotMetadataBuffer();
			}
		});
	}

	/**
	 * This stub always throws, whatever metadata is given. Play services would return a pending
	 * result instead.
	 */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
		throw new IllegalArgumentException("No such snapshot: there are none");
	}

	public interface LoadSnapshotsResult extends Result {
		SnapshotMetadataBuffer getSnapshots();
	}

	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
	}
}
