/*
 * Timer task that moves the tutorial forward one step by calling advanceStep once its scheduled
 * delay runs out.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer;

/** The advance step task. */
class AdvanceStepTask extends Timer.Task {
	final SessionTutorial tutorial;
	
	AdvanceStepTask(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public void run() {
		tutorial.advanceStep();
	}
}
