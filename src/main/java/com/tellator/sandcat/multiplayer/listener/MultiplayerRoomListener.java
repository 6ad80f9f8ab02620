/*
 * Receives real-time room callbacks from Google Play Games Services and forwards what matters to
 * the multiplayer manager. Most callbacks store the latest Room and pass it to the updateRoom
 * hook, which subclasses can override. Incoming message bytes become a String handed to the
 * manager's handleIncoming. Disconnects and lost peers are reported to the manager's listener when
 * one is set. Successful room creation or joining opens the manager's waiting room.
 */
package com.tellator.sandcat.multiplayer.listener;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.tellator.sandcat.reward.state.NetworkListener;
import com.tellator.sandcat.multiplayer.MultiplayerManager;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;

import java.util.List;

public class MultiplayerRoomListener implements RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {
	
	/**
	 * Manager captured once, when this listener is constructed.
	 */
	private final MultiplayerManager bridge = MultiplayerManager.getManager();
	/**
	 * Local participant id, set when connecting to a room, when a room is created, or from a P2P
	 * connection.
	 */
	private String participantId;
	/**
	 * Latest room seen by any room callback; null until the first one arrives.
	 */
	private Room room;
	
	private NetworkListener listener;
	
	public MultiplayerRoomListener() {
		
	}
	/**
	 * Returns the current room instance
	 */
	public Room getRoom() {
		return room;
	}
	/**
	 * Called whenever the room changes; does nothing by default.
	 */
	protected void updateRoom(Room room) {
	}
	/**
	 * Handles incoming messages
	 */
	public void handleMessageBytes(byte[] incomingData) {
		// Decodes with the platform default charset, so both sides need the same charset for
		// non-ASCII text.
		bridge.handleIncoming(new String(incomingData));
	}
	
	@Override
	public void onConnectedToRoom(Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onConnectedToRoom()");
		this.room = room;
		updateRoom(room);
		// Maps the signed-in player's id to this room's participant id; relies on
		// BaseGameActivity.instance and its client being set.
		participantId = room.getParticipantId(Games.Players.getCurrentPlayerId(BaseGameActivity.instance.getClient()));
	}
	@Override
	public void onDisconnectedFromRoom(Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onDisconnectedToRoom()");
		this.room = room;
		
		updateRoom(room);
		
		// The manager's listener may be unset, so each notification is null-guarded.
		if (bridge.listener != null)
			bridge.listener.onDisconnected();
	}
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onJoinedRoom()");
		this.room = room;
		
		updateRoom(room);
		
		// Only a successful join opens the waiting room; on failure the room is still stored but
		// nothing else happens.
		if (statusCode == GamesStatusCodes.STATUS_OK) {
			bridge.showWaitingRoom();
		}
	}
	@Override
	public void onLeftRoom(int statusCode, String participantId) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onLeftRoom()");
		
		if (bridge.listener != null) {
			bridge.listener.onDisconnected();
		}
	}
	@Override
	public void onP2PConnected(String p2pId) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onLeftRoom()");
		// Replaces any participant id set earlier with the connected peer's id.
		participantId = p2pId;
		
		System.out.println("onP2PConnected()");
	}
	@Override
	public void onP2PDisconnected(String participantId) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onP2PDisconnected()");
		
		if (bridge.listener != null)
			bridge.listener.onConnectionLost();
	}
	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeerDeclined()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeerInvitedToRoom()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeerJoined()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeerLeft()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeersConnected()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onPeersDisconnected()");
		this.room = room;
		updateRoom(room);
		
		// Peer loss is reported as a lost connection rather than a disconnect, unlike
		// onDisconnectedFromRoom and onLeftRoom.
		if (bridge.listener != null)
			bridge.listener.onConnectionLost();
	}
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		// Delegates to handleMessageBytes, so subclasses can intercept the raw bytes.
		handleMessageBytes(message.getMessageData());
	}
	@Override
	public void onRoomAutoMatching(Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onRoomAutoMatching()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onRoomConnected()");
		this.room = room;
		updateRoom(room);
		
	}
	@Override
	public void onRoomConnecting(Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onRoomConnecting()");
		this.room = room;
		updateRoom(room);
	}
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if (MultiplayerManager.debug)
			Log.i("MultiplayerListener", "onRoomCreated(), statusCode: " + statusCode);
		this.room = room;
		updateRoom(room);
		
		if (statusCode == GamesStatusCodes.STATUS_OK) {
			// The creator id becomes the local participant, and creating is cleared before the
			// waiting room is shown.
			participantId = room.getCreatorId();
			bridge.creating = false;
			bridge.showWaitingRoom();
		}
	}
}
