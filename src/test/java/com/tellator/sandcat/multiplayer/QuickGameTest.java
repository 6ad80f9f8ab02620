/*
 * Runs two multiplayer players in one Robolectric process, each a fresh manager bound to its own
 * activity. It starts a quick game on both and checks that exactly one becomes host. It also
 * checks that text queued by one player reaches only the other. player() builds each player and
 * records both its text packets and its listener calls as strings in one list. await() pumps the
 * main looper until a wanted string shows up. The static block answers every http fetch locally.
 */
package com.tellator.sandcat.multiplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.platform.bridge.GameBridge;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import com.tellator.sandcat.reward.state.NetworkListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickGameTest {
	// The latency probe fetches a page over http; here it gets an empty one without leaving this machine.
	static {
		// The factory can be installed only once per JVM, hence the static initializer. Returning
		// null for any other protocol leaves its default handler in place.
		URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {
					}

					public InputStream getInputStream() {
						// Every http fetch reads an empty body and never opens a socket.
						return new ByteArrayInputStream(new byte[0]);
					}
				};
			}
		});
	}

	public static class PlayerActivity extends BaseGameActivity {
		@Override
		protected SandCatGame createGame() {
			return null;
		}

		// The part of onCreate the room needs: preferences, the Play Games client, the shared instance.
		void prepare() {
			preferences = new GameBridge(this);
			createClient();
			instance = this;
		}
	}

	// A player set up as MultiplayerActivity.onCreate does: a fresh shared manager bound to a signed-in activity.
	static MultiplayerManager player(final List<String> events) {
		// get() without create() means onCreate never runs, so prepare() supplies the parts the
		// room needs.
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).get();
		activity.prepare();
		// Resetting before getManager() gives each player its own manager; the test's
		// assertNotSame checks that this happened.
		MultiplayerManager.resetInstance();
		MultiplayerManager manager = MultiplayerManager.getManager();
		manager.setActivity(activity);
		activity.getClient().connect();
		manager.setUseGdxRunnable(false);
		// The "text:" prefix keeps received packets apart from listener events in the same list.
		manager.setPacketListener(text -> events.add("text:" + text));
		manager.setListener((NetworkListener) Proxy.newProxyInstance(NetworkListener.class.getClassLoader(),
				new Class[] { NetworkListener.class }, (proxy, method, args) -> {
					// Each listener call is stored as its method name plus ":" and its first
					// argument when there is one. For example, onQuickGameHostDetermined(true)
					// becomes "onQuickGameHostDetermined:true". Returning null suits void methods.
					events.add(method.getName() + (args == null ? "" : ":" + args[0]));
					return null;
				}));
		return manager;
	}

	static void await(List<String> events, String expected) throws InterruptedException {
		// Matches a substring of the whole list, so "onQuickGameHostDetermined" is found whether
		// it ends in true or false. Each pass idles the main looper so posted callbacks run,
		// polling every 10 ms for up to 10 s.
		for (long end = System.currentTimeMillis() + 10000; !events.toString().contains(expected); Thread.sleep(10)) {
			assertTrue("never got " + expected + ", got " + events, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void quickGamePlayersShareARoomElectOneHostAndExchangeText() throws Exception {
		// CopyOnWriteArrayList lets toString() iterate a snapshot while other threads keep adding
		// events.
		List<String> aEvents = new CopyOnWriteArrayList<String>(), bEvents = new CopyOnWriteArrayList<String>();
		MultiplayerManager a = player(aEvents), b = player(bEvents);
		assertNotSame("resetInstance() must give the second player a manager of its own", a, b);
		// The handler answers getRefreshRate with 60 and every other call with null.
		SandCatGame.addHandler((method, args) -> "getRefreshRate".equals(method) ? Float.valueOf(60f) : null);
		shadowOf(Looper.getMainLooper()).idle();
		try {
			a.startQuickGame();
			b.startQuickGame();
			shadowOf(Looper.getMainLooper()).idle();
			// Each player's waiting room closes with RESULT_OK once the room is full.
			a.handleActivityResult(1139, Activity.RESULT_OK, null);
			b.handleActivityResult(1139, Activity.RESULT_OK, null);
			await(aEvents, "onQuickGameHostDetermined");
			await(bEvents, "onQuickGameHostDetermined");
			// Comparing the two booleans with != passes only when exactly one player saw true. If
			// a saw true and b saw false, the test passes; if both saw the same value, it fails.
			assertTrue(aEvents + " " + bEvents, aEvents.contains("onQuickGameHostDetermined:true")
					!= bEvents.contains("onQuickGameHostDetermined:true"));

			a.queueMessage(1, "0@Player one");
			await(bEvents, "text:0@Player one");
			// The sender must not receive its own text.
			assertFalse(aEvents.toString(), aEvents.contains("text:0@Player one"));
		} finally {
			// Runs in finally, so both managers are stopped and closed even when an assertion
			// failed.
			a.started = b.started = false;
			a.close();
			b.close();
		}
	}
}
