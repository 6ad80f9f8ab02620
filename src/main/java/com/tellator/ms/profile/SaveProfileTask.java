/*
 * Timer task that dispatches "saveProfile" with the profile ProfileRev2.save last stored in
 * prPendingSave.
 */
package com.tellator.ms.profile;

import com.badlogic.gdx.utils.Timer;
import com.tellator.sandcat.SandCatGame;

final class SaveProfileTask extends Timer.Task {
	@Override
	public void run() {
		// The field is read when the task runs, so repeated saves before then send only the latest
		// profile.
		SandCatGame.dispatch("saveProfile", ProfileRev2.prPendingSave);
	}
}
