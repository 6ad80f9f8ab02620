/*
 * Thread that starts and binds the given Kryonet server on the TCP and UDP ports, then calls
 * onHostStarted on the owner's listener. An IOException from either step gives onHostFailed, then
 * handleError, which closes all connections.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;

class ServerBindThread extends Thread {

	final ConnectionManager owner;
	final Server serverToBind;
	final int tcpPort;
	final int udpPort;

	ServerBindThread(ConnectionManager owner, String id, Server serverToBind, int tcpPort, int udpPort) {
		super(id);
		this.owner = owner;
		this.serverToBind = serverToBind;
		this.tcpPort = tcpPort;
		this.udpPort = udpPort;
	}

	@Override
	public void run() {
		try {
            if (ConnectionManager.debug) Gdx.app.log("SandCat Kryo impl","Inside connection thread.");
			serverToBind.start();
			serverToBind.bind(tcpPort, udpPort);
            Gdx.app.log("SandCat Kryo impl","Bound server.");
            if (owner.listener != null) owner.listener.onHostStarted();
        } catch (IOException e) {
            if (owner.listener != null) owner.listener.onHostFailed();
            owner.handleError(e);
		}
	}
}
