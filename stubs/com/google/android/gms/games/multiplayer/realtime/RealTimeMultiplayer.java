// Stand-in for Google Play services' RealTimeMultiplayer: a room formed by create or join holds the clients of this
// process that asked for one, reliable and unreliable messages go to the recipient's RealTimeMessageReceivedListener,
// and the opponent picker and waiting room are plain Intents. Callbacks come on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class RealTimeMultiplayer {
	private final HashMap<String, Room> rooms = new HashMap<>();
	private int roomCount, tokenCount;

	public void create(GoogleApiClient client, RoomConfig config) {
		enter(client, config, true);
	}

	public void join(GoogleApiClient client, RoomConfig config) {
		enter(client, config, false);
	}

	public synchronized void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
		final Room room = rooms.get(roomId);
		final String id = room == null ? null : room.getParticipantId(Games.Players.getCurrentPlayerId(client));
		if (id != null) {
			room.remove(id);
			if (room.participants.isEmpty()) rooms.remove(roomId);
			final List<String> left = Collections.singletonList(id);
			for (final RoomConfig peer : room.configs.values()) post(() -> {
				peer.statusListener.onPeerLeft(room, left);
				peer.statusListener.onPeersDisconnected(room, left);
				peer.statusListener.onP2PDisconnected(id);
			});
		}
		post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/**
	 * The token is a new positive number even when delivery fails, and only the callback reports
	 * the failure. Play services returns -1 when the message cannot be sent.
	 */
	public synchronized int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback, byte[] messageData, String roomId, final String recipientParticipantId) {
		final boolean sent = deliver(messageData, roomId, recipientParticipantId);
		final int token = ++tokenCount;
		if (callback != null) post(() -> callback.onRealTimeMessageSent(sent ? GamesStatusCodes.STATUS_OK
				: GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED, token, recipientParticipantId));
		return token;
	}

	public synchronized int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
		return deliver(messageData, roomId, recipientParticipantId) ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME").putExtra("minPlayers", minPlayers)
				.putExtra("maxPlayers", maxPlayers).putExtra("allowAutomatch", allowAutomatch);
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("roomId", room.getRoomId())
				.putExtra("minParticipantsToStart", minParticipantsToStart);
	}

	/**
	 * Create and join both end up here. So, unlike Play services, create can put the player into
	 * an unstarted room of the same variant instead of a new one. A room opened with one invitee
	 * and no auto-match holds 2 (1 + 1 + 0). When the second client enters, the room starts and
	 * both clients are told they are connected.
	 */
	private synchronized void enter(GoogleApiClient client, final RoomConfig config, final boolean created) {
		Player player = Games.Players.getCurrentPlayer(client);
		Room room = rooms.get(config.invitationId);
		if (room == null || room.started) {
			room = null;
			for (Room open : rooms.values())
				if (!open.started && open.variant == config.variant && open.getParticipantId(player.getPlayerId()) == null) room = open;
		}
		if (room == null) {
			room = new Room("room_" + ++roomCount, 1 + config.invitees + config.autoMatchPlayers, config.variant);
			rooms.put(room.getRoomId(), room);
		}
		final Room entered = room;
		entered.add(new Participant(player), config);
		post(() -> {
			if (created) config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, entered);
			else config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, entered);
		});
		if (entered.participants.size() < entered.capacity) return;
		entered.started = true;
		for (String id : entered.getParticipantIds()) {
			final RoomConfig member = entered.configs.get(id);
			final ArrayList<String> peers = entered.getParticipantIds();
			peers.remove(id);
			post(() -> {
				member.statusListener.onConnectedToRoom(entered);
				member.statusListener.onPeersConnected(entered, peers);
				for (String peer : peers) member.statusListener.onP2PConnected(peer);
				member.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, entered);
			});
		}
	}

	private boolean deliver(byte[] messageData, String roomId, String recipientParticipantId) {
		Room room = rooms.get(roomId);
		final RoomConfig recipient = room == null ? null : room.configs.get(recipientParticipantId);
		if (recipient == null) return false;
		final RealTimeMessage message = new RealTimeMessage(messageData.clone());
		post(() -> recipient.messageListener.onRealTimeMessageReceived(message));
		return true;
	}

	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}
}
