package com.tellator.sandcat.reward.state;

import java.net.InetAddress;

/**
 * Callbacks of the multiplayer connection, for both the direct socket path (ConnectionManager)
 * and the Play Games room path (MultiplayerManager). They may arrive on a network thread.
 */
public interface NetworkListener {
	void onError(Throwable e);

	void onServerDiscovered(InetAddress remoteAddress);

	void onQuickGameHostDetermined(boolean hostSelf);

	void onConnectionLost();

	void onConnectFailed();

	void onHostStarted();

	void onHostFailed();

	void onConnected();

	void onDiscoveryFailed();

	void onDisconnected();

	void onClientJoined();

	void onServiceReady();
}
