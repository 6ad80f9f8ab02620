/*
 * Timer task that writes the ad pause countdown into the overlay's message box on each run and
 * hands off to the overlay's ad-end task once the count passes zero.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.strings.MobileStrings;

class AdCountdownTask extends Timer.Task {
	final AdOverlay owner;
	private boolean messageShown = false;
	private int countdown = (int) Math.ceil(5);

	AdCountdownTask(AdOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String text = MobileStrings.adPause.replace("#n", String.valueOf(countdown));

		// The first run animates the text in; later runs swap the number without the effect.
		if (!messageShown) {
			owner.messageBox.showText(text, true);
			messageShown = true;
		} else {
			owner.messageBox.showText(text, false);
		}
		countdown--;
		// showAd schedules this with repeat count 5, so it runs six times and shows 5 down to 0.
		// The sixth run drops countdown to -1 and ends the ad.
		if (countdown < 0) {
			owner.adTask.run();
		}
	}
}
