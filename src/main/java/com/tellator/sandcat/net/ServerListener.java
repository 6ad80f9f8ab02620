package com.tellator.sandcat.net;

import com.esotericsoftware.a.d;
import com.esotericsoftware.a.n;
import com.tellator.sandcat.reward.state.RewardFlags;

class ServerListener extends n {
    final ConnectionManager owner;

    ServerListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(d connection) {
        RewardFlags.connecting = true;
        owner.dispatch("r", false);
        if(owner.listener != null) owner.listener.onClientConnected();
    }

    @Override
    public void a(d connection, Object o) {
        owner.handleReceived(o);
    }

    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void b(d connection) {
        RewardFlags.connecting = false;
        if(owner.listener != null) owner.listener.onClientDisconnected();
    }
}
