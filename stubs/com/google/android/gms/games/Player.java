// Stand-in for Google Play services' Player: a signed-in player, known by its id.
package com.google.android.gms.games;

public final class Player {
	private final String playerId;

	Player(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerId() {
		return playerId;
	}
}
