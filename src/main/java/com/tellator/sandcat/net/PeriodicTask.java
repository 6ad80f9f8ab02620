/*
 * libGDX timer task that calls the owner's onPeriodic hook on each scheduled run.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.utils.Timer;

class PeriodicTask extends Timer.Task {
	final ConnectionManager owner;

	PeriodicTask(ConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onPeriodic();
	}
}
