// Stand-in for Google Play services' RoomConfig: what a client asks for when it creates or joins a room, and the
// listeners of its participant.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {
	final RoomUpdateListener updateListener;
	RealTimeMessageReceivedListener messageListener;
	RoomStatusUpdateListener statusListener;
	int invitees, autoMatchPlayers, variant = -1;
	String invitationId;

	private RoomConfig(RoomUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static final class Builder {
		private final RoomConfig config;

		Builder(RoomConfig config) {
			this.config = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messageListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.statusListener = listener;
			return this;
		}

		/**
		 * Only the count is kept here, and no one is invited. The room then waits for that many
		 * more clients of this process.
		 */
		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitees += playerIds.size();
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			// Only the maximum counts toward the room size here. The minimum and the exclusive bit
			// mask are ignored, so no players are matched by role.
			config.autoMatchPlayers = criteria.getInt("max_automatch_players");
			return this;
		}

		public Builder setVariant(int variant) {
			config.variant = variant;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
