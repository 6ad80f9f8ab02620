/*
 * Kryonet server callbacks wired to the owning ConnectionManager. A joining client sets the
 * connecting flag, dispatches the plain string "r" and triggers onClientJoined. Received objects
 * go to handleReceived. A disconnect clears the flag and reports onConnectionLost.
 */
package com.tellator.sandcat.net;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.tellator.sandcat.reward.state.RewardFlags;

class ServerListener extends Listener {
    final ConnectionManager owner;

    ServerListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void connected(Connection connection) {
        RewardFlags.connecting = true;
        owner.dispatch("r", false);
        if(owner.listener != null) owner.listener.onClientJoined();
    }

    @Override
    public void received(Connection connection, Object o) {
        owner.handleReceived(o);
    }

    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void disconnected(Connection connection) {
        RewardFlags.connecting = false;
        if(owner.listener != null) owner.listener.onConnectionLost();
    }
}
