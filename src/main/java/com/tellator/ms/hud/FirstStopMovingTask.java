/*
 * Delayed hint scheduled 2.5 s after the player starts moving in step 2; it shows the first
 * stop-moving text only if waitingForMove is still set.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.strings.TutorialStrings;

/**
 * Stop moving for the first time.
 */
class FirstStopMovingTask extends Timer.Task {
	final SessionTutorial tutorial;

	FirstStopMovingTask(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public void run() {
		if (!tutorial.waitingForMove) {
			return;
		}
		tutorial.showHint(TutorialStrings.sessionTutorialStopMoving0);
	}
}
