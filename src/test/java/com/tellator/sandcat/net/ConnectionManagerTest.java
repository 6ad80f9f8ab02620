/*
 * Starts a LAN host and a client ConnectionManager over loopback with encryption on. It waits for
 * the host to start and the client to connect and join, then sends one text each way. manager()
 * puts a player's text packets and listener method names into one blocking queue in arrival order.
 * await() consumes that queue until the wanted entry appears.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.reward.PortUtils;
import com.tellator.sandcat.reward.state.NetworkListener;
import com.tellator.sandcat.services.ServiceInvoker;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ConnectionManagerTest {
	static ConnectionManager manager(final BlockingQueue<String> events) {
		ConnectionManager manager = new ConnectionManager();
		manager.setEncrypted(true);
		manager.setUseGdxRunnable(false);
		manager.setPacketListener(new TextListener() {
			public void onText(String text) {
				events.add(text);
			}
		});
		manager.setListener((NetworkListener) Proxy.newProxyInstance(NetworkListener.class.getClassLoader(),
				new Class[] { NetworkListener.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						events.add(method.getName());
						return null;
					}
				}));
		return manager;
	}

	/**
	 * The 20 s limit applies to each poll, not to the whole wait. Every event that is not the
	 * wanted one is thrown away, so a later await cannot find anything consumed here.
	 */
	static void await(BlockingQueue<String> events, String expected) throws InterruptedException {
		for (String event; (event = events.poll(20, TimeUnit.SECONDS)) != null;)
			if (event.equals(expected))
				return;
		throw new AssertionError("never got " + expected);
	}

	@Test
	public void lanClientAndHostExchangeEncryptedMessages() throws Exception {
		// Constructing the headless application sets Gdx.app, which the finally block uses to
		// exit.
		new HeadlessApplication(new ApplicationAdapter() {
		});
		SandCatGame.addHandler(new ServiceInvoker() {
			public Object invoke(String method, Object... args) {
				return "getRefreshRate".equals(method) ? Float.valueOf(60f) : null;
			}
		});
		BlockingQueue<String> hostEvents = new LinkedBlockingQueue<String>();
		BlockingQueue<String> clientEvents = new LinkedBlockingQueue<String>();
		ConnectionManager host = manager(hostEvents), client = manager(clientEvents);
		// Both ports are picked at run time, so the test does not depend on fixed ports being
		// free.
		int tcp = PortUtils.findFreePort(), udp = PortUtils.findFreePort();
		try {
			host.startServer(tcp, udp);
			await(hostEvents, "onHostStarted");
			client.connect("127.0.0.1", tcp, udp);
			await(clientEvents, "onConnected");
			// The host's queue is read separately from the client's, so onClientJoined may have
			// arrived before onConnected was seen.
			await(hostEvents, "onClientJoined");

			client.queueMessage(1, "2@1@9");
			await(hostEvents, "2@1@9");
			host.queueMessage(1, "0@Player one");
			await(clientEvents, "0@Player one");
		} finally {
			// Runs in finally, so both managers and the application are shut down even after a
			// timeout.
			host.started = client.started = false;
			client.close();
			host.close();
			Gdx.app.exit();
		}
	}
}
