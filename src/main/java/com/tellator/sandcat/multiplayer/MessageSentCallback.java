/*
 * Receives delivery results for the reliable messages that sendBytes sends with a first byte of -3
 * or -5. A failed send disconnects through schedulePeriodic(false, 0), and every other status is
 * ignored.
 */
package com.tellator.sandcat.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.ReliableMessageSentCallback;

class MessageSentCallback implements ReliableMessageSentCallback {
    final MultiplayerManager manager;
    final String label;

    MessageSentCallback(MultiplayerManager manager) {
        this.manager = manager;
        label = "Sent packet";
    }

    @Override
    public void onRealTimeMessageSent(int status, int token, String client) {
        // 7001: the reliable message could not be sent
        if (status == 7001) {
            Log.i("SandCat", "Couldn't send packet. Disconnecting...");
            manager.schedulePeriodic(false, 0.0f);
        }
    }
}
