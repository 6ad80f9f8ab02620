/*
 * Timer task that restores the walker's baseSpeed and clears its boost flag when run.
 */
package com.tellator.ms.actor;

import com.badlogic.gdx.utils.Timer;

class SpeedResetTask extends Timer.Task {
	final PlayerWalker owner;

	SpeedResetTask(PlayerWalker actor) {
		owner = actor;
	}

	@Override
	public void run() {
		owner.setSpeed(owner.baseSpeed);
		owner.boostActive = false;
	}
}
