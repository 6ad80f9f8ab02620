/*
 * Checks that achievement calls reach the SandCatGame service handler with their names and
 * arguments, and that a pooled HitEntry comes back from Pools with no hits and no time.
 */
package com.tellator.ms.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.f.c.streak.HitEntry;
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
		// The refused second unlock adds no entry, so exactly two calls are recorded.
		assertEquals(Arrays.asList("achievementUnlock [tenHits]", "achievementIncrement [kills, 3]"), heard);
	}

	@Test
	public void aHitEntryTakenAgainFromThePoolStartsAtNoHits() {
		HitEntry expired = Pools.obtain(HitEntry.class);
		expired.time = 3f;
		expired.count = 9;
		// Freeing returns the entry to the pool, so the next obtain can hand back this same
		// object, which must then read as reset.
		Pools.free(expired);
		HitEntry hit = Pools.obtain(HitEntry.class);
		assertEquals(0, hit.count);
		assertEquals(0f, hit.time, 0f);
	}
}
