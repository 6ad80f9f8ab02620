// Stand-in for Google Play services' SnapshotMetadataBuffer: the list of saved games, always empty here.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataBuffer {
	public SnapshotMetadata get(int index) {
		throw new IndexOutOfBoundsException("No snapshot at " + index + ": there are none");
	}
}
