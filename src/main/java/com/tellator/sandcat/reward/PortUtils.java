/*
 * Finds a free local port, returning 8080 if a socket cannot be opened.
 */
package com.tellator.sandcat.reward;

import com.badlogic.gdx.Net;

import java.net.ServerSocket;

public abstract class PortUtils {
	final static Net.HttpRequest httpRequest = new Net.HttpRequest();

	public static int findFreePort() {
		ServerSocket server = null;

		try {
			// Port 0 lets the system pick a free port; the socket is closed in finally either way.
			server = new ServerSocket(0);
			server.setReuseAddress(true);

			int port = server.getLocalPort();
			return port;
		} catch (Exception ex) {
		} finally {
			if (server != null) {
				try {
					server.close();
				} catch (Exception e) {
				}
			}
		}

		return 8080;
	}
}
