// Stand-in for Google Play services' Leaderboards: the best score per leaderboard is kept in memory, a submission
// reports success, and the leaderboard screen is a plain Intent.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

public final class Leaderboards {
	private final HashMap<String, Long> best = new HashMap<>();

	public synchronized PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		best.put(leaderboardId, Math.max(score, best.getOrDefault(leaderboardId, Long.MIN_VALUE)));
		return new PendingResult<SubmitScoreResult>(() -> new Status(GamesStatusCodes.STATUS_OK));
	}

	public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
		if (best.containsKey(leaderboardId)) intent.putExtra("score", best.get(leaderboardId).longValue());
		return intent;
	}

	public interface SubmitScoreResult extends Result {
	}
}
