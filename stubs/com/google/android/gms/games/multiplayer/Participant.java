// Stand-in for Google Play services' Participant: a player's place in a room.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {
	private final Player player;

	public Participant(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
