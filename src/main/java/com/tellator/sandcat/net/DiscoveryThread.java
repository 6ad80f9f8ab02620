/*
 * Asks the shared client to find a host on ConnectionManager.port within 30 seconds, then reports
 * found or failed to the listener captured at start. It reports nothing if the generation changed
 * meanwhile or no listener was set.
 */
package com.tellator.sandcat.net;

import com.tellator.sandcat.reward.state.NetworkListener;

import java.net.InetAddress;

class DiscoveryThread extends Thread {

	public int expectedGeneration;
	ConnectionManager owner;

	public DiscoveryThread(ConnectionManager manager){
		owner = manager;
	}

	@Override
	public void run() {
		super.run();
		NetworkListener listener = owner.listener;
		InetAddress found = owner.client.discoverHost(ConnectionManager.port, 30000);
		if(expectedGeneration != ConnectionManager.connectGeneration || listener == null){
			return;
		}
		if(found != null){
			listener.onServerDiscovered(found);
		} else {
			listener.onDiscoveryFailed();
		}
	}
}
