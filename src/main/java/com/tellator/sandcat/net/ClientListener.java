/*
 * Kryonet client callbacks wired to the owning ConnectionManager. On connect it sets both
 * RewardFlags fields, dispatches the plain string "r", logs, and calls onConnected. Received
 * objects go to handleReceived, which acts only on Strings. On disconnect it clears connecting and
 * calls onDisconnected. Listener calls are skipped when no listener is set.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Listener;
import com.tellator.sandcat.reward.state.RewardFlags;

class ClientListener extends Listener {
    final ConnectionManager owner;

    ClientListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("CodeBlock2Expr")
    public void connected(com.esotericsoftware.kryonet.Connection connection) {
        RewardFlags.hosting = true;
        RewardFlags.connecting = true;
        owner.dispatch("r", false);
        Gdx.app.log("SandCat Kryo impl", "Connected to Kryo server.");
        if(owner.listener != null) owner.listener.onConnected();
    }

    @Override
    public void received(com.esotericsoftware.kryonet.Connection connection, Object o) {
        owner.handleReceived(o);
    }

    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void disconnected(com.esotericsoftware.kryonet.Connection connection) {
        RewardFlags.connecting = false;
        if(owner.listener != null) owner.listener.onDisconnected();
    }
}
