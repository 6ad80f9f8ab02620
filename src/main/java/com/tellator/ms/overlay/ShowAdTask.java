/*
 * Ends the ad state on the overlay and fires the completion callback once. It runs when the
 * countdown passes zero and is also run directly by startAdCycle.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Timer;

class ShowAdTask extends Timer.Task {
	final AdOverlay owner;

	ShowAdTask(AdOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.adShowing) {
			owner.messageBox.setAutoRepeat(true);
			owner.headerLabel.remove();
			owner.adSubtitle.remove();
			owner.messageBox.setColor(Color.WHITE);
			owner.adShowing = false;
		}

		if (owner.onAdComplete != null) {
			Gdx.app.postRunnable(owner.onAdComplete);
			// The clearing runnable is posted after the callback, and posted runnables run in
			// order, so onAdComplete runs before it is cleared.
			Gdx.app.postRunnable(new ClearCallbackRunnable(this));
		}
	}
}
