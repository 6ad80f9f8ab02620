// Stand-in for Google Play services' Room: the clients of this process that asked for a room, until it holds as many as
// were asked for.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Room {
	private final String roomId;
	final int capacity, variant;
	final LinkedHashMap<String, Participant> participants = new LinkedHashMap<>();
	final LinkedHashMap<String, RoomConfig> configs = new LinkedHashMap<>();
	boolean started;
	private String creatorId;
	private int joined;

	Room(String roomId, int capacity, int variant) {
		this.roomId = roomId;
		this.capacity = capacity;
		this.variant = variant;
	}

	synchronized String add(Participant participant, RoomConfig config) {
		String id = "p_" + ++joined;
		if (creatorId == null) creatorId = id;
		participants.put(id, participant);
		configs.put(id, config);
		return id;
	}

	synchronized void remove(String participantId) {
		participants.remove(participantId);
		configs.remove(participantId);
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * The creator is the first client to enter the room and stays so after it leaves. That client
	 * may be one that only asked to join, since a join that finds no open room opens one.
	 */
	public synchronized String getCreatorId() {
		return creatorId;
	}

	public synchronized String getParticipantId(String playerId) {
		for (String id : participants.keySet())
			if (participants.get(id).getPlayer().getPlayerId().equals(playerId)) return id;
		return null;
	}

	public synchronized ArrayList<String> getParticipantIds() {
		return new ArrayList<>(participants.keySet());
	}

	public synchronized Participant getParticipant(String participantId) {
		return participants.get(participantId);
	}
}
