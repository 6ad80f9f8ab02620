/*
 * Timer task scheduled by show that starts the overlay's hint and ad cycle when the start delay
 * ends.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.utils.Timer;

class StartAdsTask extends Timer.Task {
	final AdOverlay owner;

	StartAdsTask(AdOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startAdCycle();
	}
}
