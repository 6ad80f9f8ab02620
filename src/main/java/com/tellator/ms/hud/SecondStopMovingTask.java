/*
 * Delayed hint scheduled 15 s after the player starts moving in step 2; it shows the second
 * stop-moving text only if waitingForMove is still set.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.strings.TutorialStrings;

/**
 * Stop moving for the second time.
 */
class SecondStopMovingTask extends Timer.Task {
	final SessionTutorial tutorial;

	SecondStopMovingTask(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public void run() {
		if (!tutorial.waitingForMove) {
			return;
		}
		tutorial.showHint(TutorialStrings.sessionTutorialStopMoving1);
	}
}
