// Stand-in for Google Play services' Players: each client is signed in as its own local player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.WeakHashMap;

public final class Players {
	private final Map<GoogleApiClient, Player> players = new WeakHashMap<>();
	private int count;

	public synchronized Player getCurrentPlayer(GoogleApiClient client) {
		Player player = players.get(client);
		if (player == null) players.put(client, player = new Player("local-" + ++count));
		return player;
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return getCurrentPlayer(client).getPlayerId();
	}
}
