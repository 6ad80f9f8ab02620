package com.tellator.ms;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.Test;

public class OnlineDataTest {
	@Test(timeout = 30000)
	public void aFailedFetchTellsEachListenerOnTheRenderThreadWithNoData() throws Exception {
		final BlockingQueue<Object[]> heard = new ArrayBlockingQueue<Object[]>(4);
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
			public void render() {
				heard.offer(new Object[] { Thread.currentThread() });
			}
		});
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
		do
			call = heard.take();
		while (call.length == 1);
		assertSame(renderThread, call[0]);
		assertNull(call[1]);
		app.exit();
	}
}
