/*
 * Timer task that calls the owner's beginRound; endRound schedules it one second after each round.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.utils.Timer.Task;

class RoundStartTask extends Task {
	final WaveSpawner owner;
	
	RoundStartTask(final WaveSpawner owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.beginRound();
	}
}
