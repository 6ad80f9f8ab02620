// Stand-in for Google Play services' Achievements: unlocks and increments are kept in memory, and the achievements
// screen is a plain Intent carrying them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public final class Achievements {
	private final ArrayList<String> unlocked = new ArrayList<>();
	private final HashMap<String, Integer> steps = new HashMap<>();

	public synchronized void unlock(GoogleApiClient client, String id) {
		if (!unlocked.contains(id)) unlocked.add(id);
	}

	public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
		steps.put(id, steps.getOrDefault(id, 0) + numSteps);
	}

	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
				.putStringArrayListExtra("unlocked", new ArrayList<>(unlocked))
				.putExtra("steps", new HashMap<>(steps));
	}
}
