package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.a.n;
import com.tellator.sandcat.reward.state.RewardFlags;

class ClientListener extends n {
    final ConnectionManager owner;

    ClientListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("CodeBlock2Expr")
    public void a(com.esotericsoftware.a.d connection) {
        RewardFlags.hosting = true;
        RewardFlags.connecting = true;
        owner.dispatch("r", false);
        Gdx.app.log("SandCat Kryo impl", "Connected to Kryo server.");
        if(owner.listener != null) owner.listener.onConnected();
    }

    @Override
    public void a(com.esotericsoftware.a.d connection, Object o) {
        owner.handleReceived(o);
    }

    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void b(com.esotericsoftware.a.d connection) {
        RewardFlags.connecting = false;
        if(owner.listener != null) owner.listener.onDisconnected();
    }
}
