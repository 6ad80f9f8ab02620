/*
 * Background connect attempt for the owner's shared client. The first run picks a port and starts
 * the client, then calls connect with a 30-second timeout, followed by a 30-second sleep, until
 * the client reports connected, and then sets the hosting flag. A first IOException is retried
 * once after choosing a new port, and a second goes to handleError. An interrupt, such as
 * closeConnections sends, ends the thread silently.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.tellator.sandcat.reward.state.RewardFlags;

import java.io.IOException;

class ConnectThread extends Thread{
    final ConnectionManager owner;
	final String host;
	final int port;
    final int localPort;
    boolean connectedOnce = false;
    boolean retried = false;
    final int timeoutMs;

    ConnectThread(ConnectionManager owner, String string, String host, int port, int localPort) {
    	super(string);
    	this.owner = owner;
		this.host = host;
		this.port = port;
        this.localPort = localPort;
        this.timeoutMs = 30000;
	}

	@Override
	@SuppressWarnings("CodeBlock2Expr")
	public void run() {
        try {
            if (!connectedOnce) {
                owner.choosePort();
                owner.client.start();
                connectedOnce = true;
            }
            while (!owner.client.isConnected()) {
                Gdx.app.log("SandCat Kryo impl", "Connecting to " + host);
                owner.client.connect(30000, host, port, localPort);
                Thread.sleep(30000L);
            }
            RewardFlags.hosting = true;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (retried) owner.handleError(e2);
            else{
                // Retry once on a new port
                retried = true;
                owner.choosePort();
                // connectedOnce is already true, so the retry skips restarting the client and goes
                // straight to the connect loop.
                run();
            }
        } catch (InterruptedException e) {
        }
    }
}
