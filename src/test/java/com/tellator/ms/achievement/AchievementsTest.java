package com.tellator.ms.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.ServiceInvoker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class AchievementsTest {
	@Test
	public void unlockAndIncrementReachTheGameServices() {
		final List<String> heard = new ArrayList<String>();
		SandCatGame.addHandler(new ServiceInvoker() {
			public Object invoke(String method, Object... args) {
				heard.add(method + " " + Arrays.toString(args));
				return null;
			}
		});
		assertTrue(Achievements.unlock("tenHits"));
		// Recorded: a second hit sends nothing.
		assertFalse(Achievements.unlock("tenHits"));
		assertTrue(Achievements.increment("kills", 3));
		assertEquals(Arrays.asList("achievementUnlock [tenHits]", "achievementIncrement [kills, 3]"), heard);
	}
}
