/*
 * Adds host selection and cleanup to the room listener of a two-player real-time room, writing its
 * results straight into the manager's fields. A message whose first byte is -5 carries the
 * opponent's latency, and comparing it with localQuality sets manager.connected, which means "this
 * side hosts". onP2PConnected stores the opponent's slot in opponentIndex, and sendBytes addresses
 * every message by that slot. Leaving the room resets the quick-game state and sets closed, so
 * createRoom can run again.
 */
package com.tellator.sandcat.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.Room;

import com.tellator.sandcat.multiplayer.listener.MultiplayerRoomListener;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * Decides the host of a two-player room. In quick games the player reporting the lower
 * network latency becomes the host; otherwise the room creator does.
 */
class HostRoomListener extends MultiplayerRoomListener {
    final MultiplayerManager manager;

    HostRoomListener(MultiplayerManager nm) {
        manager = nm;
    }

    @Override
    public void handleMessageBytes(byte[] message) {
        // Any other first byte goes to the base listener's handling.
        if (message[0] == -5) {
            Log.i("SandCat", "Received other's network quality ms: " + message[1]);

            if (message[1] == manager.localQuality) {
                // If the ping is the same, the player ID that sorts first becomes the host
                Room room = manager.roomListener.getRoom();
                String self = room.getParticipantId(manager.currentPlayerId);
                ArrayList ids = room.getParticipantIds();
                // With two participants, the opponent is whichever of the first two IDs is not our
                // own.
                String opponent = ((String) ids.get(0)).contentEquals(self) ? (String) ids.get(1) : (String) ids.get(0);

                // Play Games player IDs are compared, not room participant IDs, so both devices
                // sort the same pair and reach opposite answers.
                String[] playerIds = {manager.currentPlayerId, room.getParticipant(opponent).getPlayer().getPlayerId()};
                Arrays.sort(playerIds);

                // Example: both sides report 40 ms and the IDs are "b" (self) and "a", so the
                // sorted order is ["a","b"] and only the "a" side hosts. Otherwise the lower
                // latency hosts: 30 against 50 makes this side host.
                manager.connected = manager.currentPlayerId.contentEquals(playerIds[0]);
            } else
                manager.connected = manager.localQuality < message[1];

            if (manager.listener != null)
                manager.listener.onQuickGameHostDetermined(manager.connected);

            manager.hostChosen = true;
            Log.i("SandCat", "Chosen to be host: " + manager.connected);
        } else
            super.handleMessageBytes(message);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Setting closed lets createRoom run again, and schedulePeriodic(false, 0) is the same
        // call used elsewhere to disconnect.
        manager.closed = true;
        manager.schedulePeriodic(false, 0.0f);
        manager.quickGame = false;
        manager.started = false;

        super.onDisconnectedFromRoom(room);
    }

    @Override
    public void onP2PConnected(String playerId) {
        super.onP2PConnected(playerId);

        Room room = manager.roomListener.getRoom();
        String currentId = room.getParticipantId(manager.currentPlayerId);

        if (!playerId.contentEquals(currentId)) {
            boolean isIndexZero = room.getParticipantIds().get(0).contentEquals(currentId);
            // The two-player room has slots 0 and 1, and the opponent takes whichever one we don't
            // hold.
            manager.opponentIndex = isIndexZero ? 1 : 0;

            // In a quick game the -5 latency exchange decides instead, so the creator rule is
            // skipped.
            if (!manager.quickGame)
                manager.connected = room.getCreatorId().contentEquals(currentId);
        }
    }
}
