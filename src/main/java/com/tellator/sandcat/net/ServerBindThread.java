package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.a.p;

import java.io.IOException;

class ServerBindThread extends Thread {

	final ConnectionManager owner;
	final p serverToBind;
	final int tcpPort;
	final int udpPort;

	ServerBindThread(ConnectionManager owner, String id, p serverToBind, int tcpPort, int udpPort) {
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
			serverToBind.a();
			serverToBind.a(tcpPort, udpPort);
            Gdx.app.log("SandCat Kryo impl","Bound server.");
            if (owner.listener != null) owner.listener.onServerBound();
        } catch (IOException e) {
            if (owner.listener != null) owner.listener.onServerBindFailed();
            owner.handleError(e);
		}
	}
}
