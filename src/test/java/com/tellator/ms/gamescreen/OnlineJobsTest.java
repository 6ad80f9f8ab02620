package com.tellator.ms.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.appearance.SaleSchedule;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.reward.DailyRewards;
import com.tellator.sandcat.reward.cache.SharedMapCache;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import server.ContentServer;
import server.NtpServer;

/**
 * The jobs that need the content server and network time, against their stand-ins (stubs/server)
 * on free loopback ports: the online config, the daily reward's time and the timed sale. The
 * stand-in serves the committed data.json with today made its sale day.
 */
public class OnlineJobsTest {
	static final String jsonUrl = MortalShowdown.jsonUrl, ntpHost = System.getProperty("ms.ntpHost");
	static ContentServer content;
	static NtpServer ntp;
	static HeadlessApplication app;
	static JsonValue data;

	@BeforeClass
	public static void startStandIns() throws Exception {
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
		text = text.replaceAll("\"saleDays\": \\[\\[.*?\\]\\]",
				"\"saleDays\": [[" + new GregorianCalendar().get(Calendar.DAY_OF_WEEK) + "]]");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		data = new JsonReader().parse(text);
		content = new ContentServer(file, 0);
		ntp = new NtpServer(0);
		MortalShowdown.jsonUrl = content.getUrl();
		System.setProperty("ms.ntpHost", "127.0.0.1");
		System.setProperty("ms.ntpPort", String.valueOf(ntp.getPort()));
		app = new HeadlessApplication(new ApplicationAdapter() {});
	}

	@AfterClass
	public static void stopStandIns() {
		app.exit();
		MortalShowdown.jsonUrl = jsonUrl;
		if (ntpHost == null)
			System.clearProperty("ms.ntpHost");
		else
			System.setProperty("ms.ntpHost", ntpHost);
		System.clearProperty("ms.ntpPort");
		ShowdownScreen.pendingJson = null;
		SharedMapCache.entries.remove("YOUR_LEADERBOARD_ID");
		content.stop();
		ntp.close();
	}

	/** Fetches the online config as the title screen does, until its listener has had it. */
	static void fetchAsTheTitleScreen() throws InterruptedException {
		final BlockingQueue<Object[]> heard = new ArrayBlockingQueue<Object[]>(1);
		MortalShowdown game = new MortalShowdown();
		game.listeners.add(new LeaderboardCallback(null));
		game.listeners.add(new InvitationCountListener() {
			public void onCountChanged(Object source, Object value) {
				heard.offer(new Object[] { value });
			}
		});
		game.fetchOnlineData();
		assertTrue("no config", heard.take()[0] != null);
	}

	@Test(timeout = 30000)
	public void onlineConfigIsKeptForTheMenuPagesAndTheGameOverCount() throws Exception {
		fetchAsTheTitleScreen();
		// The menu pages are built later and load from it: the main menu shows its message.
		assertEquals(data.getString("motd"), ShowdownScreen.pendingJson.getString("motd"));
		assertEquals(data.getInt("lbEntriesAndroid"), SharedMapCache.entries.get("YOUR_LEADERBOARD_ID"));
	}

	@Test(timeout = 30000)
	public void dailyRewardTakesItsTimeFromTheNetwork() throws Exception {
		// Once a launch (an earlier test may have had its launch); no watchdog, whose thread starts once.
		DailyRewards.loaded = false;
		DailyRewards.startFetch(0L, false);
		while (!DailyRewards.loaded)
			Thread.sleep(10);
		assertEquals(System.currentTimeMillis(), DailyRewards.lastFetchTime, 2000);
	}

	@Test(timeout = 30000)
	public void aDailyRewardClaimedJustNowIsNotAvailableAgain() throws Exception {
		DailyRewards.loaded = false;
		DailyRewards.startFetch(System.currentTimeMillis(), false);
		while (!DailyRewards.loaded)
			Thread.sleep(10);
		assertFalse(DailyRewards.rewardAvailable);
	}

	@Test(timeout = 30000)
	public void aSaleDayStartsTheTimedSaleUntilItsEnd() throws Exception {
		final BlockingQueue<Object> flags = new ArrayBlockingQueue<Object>(4);
		// As the menu's store registers itself when the schedule is not yet ready.
		InvitationCountListener store = new InvitationCountListener() {
			public void onCountChanged(Object source, Object value) {
				flags.offer(value);
			}
		};
		SaleSchedule.getInstance().listeners.add(store);
		try {
			fetchAsTheTitleScreen();
			assertEquals(1, flags.take());
			// It ends saleDurations[0] hours after today's midnight.
			Calendar end = new GregorianCalendar();
			end.set(Calendar.HOUR_OF_DAY, 0);
			end.set(Calendar.MINUTE, 0);
			end.set(Calendar.SECOND, 0);
			end.set(Calendar.MILLISECOND, 0);
			end.add(Calendar.HOUR_OF_DAY, data.get("saleDurations").getInt(0));
			assertEquals(end.getTimeInMillis() - System.currentTimeMillis(), SaleSchedule.getInstance().getMillisLeft(1), 2000);
		} finally {
			SaleSchedule.getInstance().listeners.removeValue(store, true);
		}
	}
}
