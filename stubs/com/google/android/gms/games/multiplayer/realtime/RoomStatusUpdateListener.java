// Stand-in for Google Play services' RoomStatusUpdateListener: told of changes to a room and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
	/**
	 * This stub never calls this, onRoomAutoMatching, onPeerInvitedToRoom, onPeerDeclined,
	 * onPeerJoined or onDisconnectedFromRoom.
	 */
	void onRoomConnecting(Room room);

	void onRoomAutoMatching(Room room);

	void onPeerInvitedToRoom(Room room, List<String> participantIds);

	void onPeerDeclined(Room room, List<String> participantIds);

	void onPeerJoined(Room room, List<String> participantIds);

	void onPeerLeft(Room room, List<String> participantIds);

	void onConnectedToRoom(Room room);

	void onDisconnectedFromRoom(Room room);

	void onPeersConnected(Room room, List<String> participantIds);

	void onPeersDisconnected(Room room, List<String> participantIds);

	void onP2PConnected(String participantId);

	void onP2PDisconnected(String participantId);
}
