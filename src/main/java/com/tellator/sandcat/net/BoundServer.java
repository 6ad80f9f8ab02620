package com.tellator.sandcat.net;

import com.esotericsoftware.a.p;
import com.tellator.sandcat.reward.state.RewardFlags;

import java.io.IOException;
import java.net.InetSocketAddress;

class BoundServer extends p {
	final ConnectionManager owner;

	BoundServer(ConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(InetSocketAddress tcpSocketAddress, InetSocketAddress udpSocketAddress) throws IOException {
		super.a(tcpSocketAddress, udpSocketAddress);
		RewardFlags.hosting = true;
		owner.dispatch("r", false);
	}
}
