/*
 * Timer task that DelayedLabel schedules 0.1 s after its actions finish; it starts the screen's
 * counting.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class DelayedTask extends Task {
	final DelayedLabel owner;

	DelayedTask(DelayedLabel owner) {this.owner = owner;}

	@Override
	public void run() {
		owner.screen.startCounting();
	}
}
