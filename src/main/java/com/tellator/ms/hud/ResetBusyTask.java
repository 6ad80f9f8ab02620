/*
 * Timer task that clears the tutorial's sessionActive flag; startZoom schedules it one second
 * after ending the session.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer;

/** Reset the busy state. */
class ResetBusyTask extends Timer.Task {
	final SessionTutorial tutorial;

	ResetBusyTask(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public void run() {
		tutorial.sessionActive = false;
	}
}
