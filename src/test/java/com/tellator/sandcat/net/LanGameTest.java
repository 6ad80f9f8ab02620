package com.tellator.sandcat.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.tellator.ms.android.activity.HeadlessShowdownActivity;
import com.tellator.ms.e.network.PacketParser;
import com.tellator.ms.e.network.StatePacket;
import com.tellator.ms.gamescreen.MenuHost;
import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.multiplayer.MultiplayerManager;
import com.tellator.sandcat.net.packet.NoOpPacketHandler;
import com.tellator.sandcat.net.packet.PairPacket;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.reward.state.RewardFlags;
import com.tellator.sandcat.screen.callback.Renderable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Local multiplayer (job 32) on two phones of this machine: the menu's cells, ScriptMultiplayerBridge,
 * and a ConnectionManager each over loopback. Both phones share this process, so the test hands the
 * bridge the manager of the phone whose turn it is, as each phone's own bridge would.
 */
@RunWith(RobolectricTestRunner.class)
public class LanGameTest {
	// MultiplayerMenu's cells and ports.
	static final int LOCAL_CREATE = 3, LOCAL_JOIN = 4, SERVER_PORT = 33874, DISCOVERY_PORT = 33235;

	HeadlessShowdownActivity phone;
	MenuHost menu;

	/** The search asks 127.0.0.1 alone; the game's also asks every network's broadcast address. */
	static class LoopbackClient extends Client {
		int searches;

		@Override
		public InetAddress discoverHost(int udpPort, int timeoutMillis) {
			searches++;
			try (DatagramSocket socket = new DatagramSocket()) {
				ByteBuffer request = ByteBuffer.allocate(64);
				getSerialization().write(null, request, new FrameworkMessage.DiscoverHost());
				socket.send(new DatagramPacket(request.array(), request.position(), InetAddress.getLoopbackAddress(), udpPort));
				socket.setSoTimeout(1000);
				DatagramPacket answer = new DatagramPacket(new byte[64], 64);
				socket.receive(answer);
				return answer.getAddress();
			} catch (Exception e) {
				return null;
			}
		}
	}

	@Before
	public void startPhone() throws Exception {
		MenuHost.close();
		phone = Robolectric.buildActivity(HeadlessShowdownActivity.class).create().get();
		menu = MenuHost.open();
	}

	@After
	public void leaveNothingBehind() throws Exception {
		MenuHost.close();
	}

	static LoopbackClient searchOnLoopback(ConnectionManager manager) {
		LoopbackClient client = new LoopbackClient();
		client.addListener(new ClientListener(manager));
		manager.client = client;
		return client;
	}

	/** Kinds of what a match's listener is handed: pair packets by value, the player data as 6. */
	static TextListener match(final List<Integer> kinds) {
		final NoOpPacketHandler handler = new NoOpPacketHandler() {
			public void handlePairPacket(PairPacket p) {
				kinds.add(p.value);
			}

			public void handleTokens(String[] buf) {
				if (buf[0].equals("6")) kinds.add(6);
			}
		};
		return text -> PacketParser.parsePacket(text.split("@"), handler);
	}

	void await(String what, Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
			assertTrue("never " + what, System.currentTimeMillis() < end);
			MenuHost.runPosted(phone);
		}
	}

	@Test
	public void hostWaitsForItsClientThenBothStartAndShakeHands() throws Exception {
		MultiplayerManager host = MultiplayerManager.getManager(), client = null;
		RewardFlags.hosting = false;
		try {
			menu.page.select(LOCAL_CREATE);
			await("bound", () -> RewardFlags.hosting);
			Thread.sleep(300);
			MenuHost.runPosted(phone);
			assertEquals("the host starts before a client joined", Arrays.asList(), menu.starts);

			// The second phone: its own manager, handing packets on at once (PooledPacket's listener is one per process).
			MultiplayerManager.resetInstance();
			client = MultiplayerManager.getManager();
			client.setUseGdxRunnable(false);
			searchOnLoopback(client);
			menu.page.select(LOCAL_JOIN);
			await("both started", () -> menu.starts.size() == 2);
			assertEquals(Arrays.asList(true, true), menu.starts);

			// The client's match listens first and asks for the host's data and readiness before the host's match listens.
			List<Integer> clientGot = new CopyOnWriteArrayList<Integer>(), hostGot = new CopyOnWriteArrayList<Integer>();
			SandCatGame.dispatch("mpSPRL", match(clientGot));
			new PacketSender(null).sendSimple(0, 36, 1);
			new PacketSender(null).sendSimple(0, 31, 1);
			final ConnectionManager hostSide = host;
			await("36 and 31 at the host", () -> Arrays.toString(hostSide.pendingMessages.toArray()).contains("2@0@31"));
			ConnectionManager.setInstance(host);
			SandCatGame.dispatch("mpSPRL", match(hostGot));
			for (Object updatable : SandCatGame.getInstance().updatables)
				((Renderable) updatable).update(0f);
			assertEquals(Arrays.asList(36, 31), hostGot);

			// The host answers as its PacketHandler does: its player data, then its readiness.
			StatePacket data = new StatePacket();
			data.playerId = 9;
			data.type = 98;
			data.mode = new ProfileRev2().pD;
			SandCatGame.dispatch("mpSendPacket", 1, data);
			new PacketSender(null).sendSimple(0, 32, 1);
			await("6 and 32 at the client", () -> clientGot.size() == 2);
			assertEquals(Arrays.asList(6, 32), clientGot);

			// The match released the menu; a phone joining now finds nothing to start and nothing breaks.
			GameGlobals.menuScreen = null;
			Client late = new Client();
			late.start();
			late.connect(5000, "127.0.0.1", SERVER_PORT, DISCOVERY_PORT);
			for (int i = 0; i < 20; i++, Thread.sleep(20))
				MenuHost.runPosted(phone);
			late.stop();
			assertEquals(2, menu.starts.size());
		} finally {
			host.started = false;
			host.close();
			if (client != null) {
				client.started = false;
				client.close();
			}
		}
	}

	@Test
	public void searchWithoutHostOffersAnotherSearch() throws Exception {
		MultiplayerManager manager = MultiplayerManager.getManager();
		LoopbackClient search = searchOnLoopback(manager);
		try {
			menu.page.select(LOCAL_JOIN);
			await("the game-not-found dialog", () -> menu.page.state == 2);
			assertSame(menu.page, menu.dialogListener);

			menu.dialogListener.onSelected(null, 0);
			assertEquals(1, menu.page.state);
			await("a second search", () -> search.searches == 2);
		} finally {
			manager.close();
		}
	}
}
