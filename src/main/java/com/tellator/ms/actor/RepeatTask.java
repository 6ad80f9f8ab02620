/*
 * Timer task that releases its owning Unit each time it runs.
 */
package com.tellator.ms.actor;

import com.badlogic.gdx.utils.Timer;

class RepeatTask extends Timer.Task {

	final Unit owner;

	RepeatTask(Unit owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.release();
	}

}
