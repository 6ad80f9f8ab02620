/*
 * Checks that fetchOnlineData calls the game's InvitationCountListeners with a null value when the
 * fetch yields no usable data. The first test uses an address where nothing answers and also
 * checks that the call lands on the headless render thread. The second test has a local
 * ContentServer serve cut-off JSON. Each test starts a HeadlessApplication so that there is a
 * render loop to post to.
 */
package com.tellator.ms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import server.ContentServer;

public class OnlineDataTest {
	@Test(timeout = 30000)
	public void aFailedFetchTellsEachListenerOnTheRenderThreadWithNoData() throws Exception {
		// Holds render ticks (one element, the thread) and listener calls (thread and value);
		// offer drops entries once the four slots are full, so the render loop never blocks on it.
		final BlockingQueue<Object[]> heard = new ArrayBlockingQueue<Object[]>(4);
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
			public void render() {
				heard.offer(new Object[] { Thread.currentThread() });
			}
		});
		// The first tick reveals which thread renders; clear then drops any ticks queued in the
		// meantime.
		Thread renderThread = (Thread) heard.take()[0];
		heard.clear();

		MortalShowdown game = new MortalShowdown();
		game.listeners.add(new InvitationCountListener() {
			public void onCountChanged(Object source, Object value) {
				heard.offer(new Object[] { Thread.currentThread(), value });
			}
		});
		// jsonUrl names an address where nothing answers: a reserved domain, or the tests' loopback port.
		game.fetchOnlineData();
		Object[] call;
		// Skips render ticks until an entry with two elements, a listener call, arrives.
		do
			call = heard.take();
		while (call.length == 1);
		assertSame(renderThread, call[0]);
		assertNull(call[1]);
		app.exit();
	}

	@Test(timeout = 30000)
	public void aBodyThatIsNoJsonAlsoTellsEachListenerWithNoData() throws Exception {
		// The content server answers, but with a cut-off file.
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), "{\"motd\": ".getBytes("UTF-8"));
		ContentServer content = new ContentServer(file, 0);
		String jsonUrl = MortalShowdown.jsonUrl;
		MortalShowdown.jsonUrl = content.getUrl();
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
		try {
			final BlockingQueue<Object[]> heard = new ArrayBlockingQueue<Object[]>(1);
			MortalShowdown game = new MortalShowdown();
			game.listeners.add(new InvitationCountListener() {
				public void onCountChanged(Object source, Object value) {
					heard.offer(new Object[] { value });
				}
			});
			game.fetchOnlineData();
			Object[] call = heard.poll(20, TimeUnit.SECONDS);
			assertNotNull("no listener was told", call);
			assertNull(call[0]);
		} finally {
			app.exit();
			// Restores the static URL and stops the server even when an assertion fails, so later
			// tests see the usual address.
			MortalShowdown.jsonUrl = jsonUrl;
			content.stop();
		}
	}
}
