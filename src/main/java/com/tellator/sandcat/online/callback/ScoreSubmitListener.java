package com.tellator.sandcat.online.callback;

/**
 * Follows one leaderboard score submission: onStart, then onSuccess or onFailure.
 */
public interface ScoreSubmitListener {
	void onStart();

	void onSuccess();

	void onFailure();
}
