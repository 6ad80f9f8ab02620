/*
 * Measures game time since its last reset by reading SandCatGame's elapsed time; reset runs in the
 * constructor and whenever a pool frees the object.
 */
package com.tellator.sandcat.effects;

import com.tellator.sandcat.SandCatGame;

public class GameTimer extends PoolableEffect {
	private float startTime;

	public GameTimer() {
		super();
		reset();
	}

	public float elapsed() {
		return SandCatGame.getElapsedTime() - startTime;
	}

	@Override
	public void reset() {
		super.reset();
		startTime = SandCatGame.getElapsedTime();
	}
}
