// Stand-in for Google Play services' SnapshotMetadata: describes a saved game; the stand-in has none.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
}
