/*
 * Receives leaderboard submission results and passes them to BaseGameActivity.onScoreSubmitted.
 */
package com.tellator.sandcat.platform.gameservices;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LeaderboardResultCallback implements ResultCallback {
	final BaseGameActivity activity;

	LeaderboardResultCallback(BaseGameActivity parent) {
		activity = parent;
	}

	public void onScoreResult(Leaderboards.SubmitScoreResult arg0) {
		activity.onScoreSubmitted(arg0);
	}

	@Override
	public void onResult(Result arg0) {
		// The cast holds because this callback is registered only for submitScoreImmediate results
		// in submitScore.
		onScoreResult((Leaderboards.SubmitScoreResult)arg0);
	}
}
