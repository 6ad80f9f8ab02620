/*
 * Kryonet server whose socket-address bind, once the parent bind returns without throwing, sets
 * the hosting flag and dispatches the plain string "r" through the owner.
 */
package com.tellator.sandcat.net;

import com.esotericsoftware.kryonet.Server;
import com.tellator.sandcat.reward.state.RewardFlags;

import java.io.IOException;
import java.net.InetSocketAddress;

class BoundServer extends Server {
	final ConnectionManager owner;

	BoundServer(ConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void bind(InetSocketAddress tcpSocketAddress, InetSocketAddress udpSocketAddress) throws IOException {
		super.bind(tcpSocketAddress, udpSocketAddress);
		RewardFlags.hosting = true;
		owner.dispatch("r", false);
	}
}
