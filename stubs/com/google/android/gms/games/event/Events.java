// Stand-in for Google Play services' Events: event counts are kept in memory.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public final class Events {
	private final HashMap<String, Long> counts = new HashMap<>();

	public synchronized void increment(GoogleApiClient client, String id, int amount) {
		counts.put(id, counts.getOrDefault(id, 0L) + amount);
	}
}
