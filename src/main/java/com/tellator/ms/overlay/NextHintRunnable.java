/*
 * Last action of each hint animation: removes the current hint label and starts the next hint.
 */
package com.tellator.ms.overlay;

class NextHintRunnable implements Runnable {
	final AdOverlay owner;

	NextHintRunnable(AdOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hintLabel.remove();
		owner.showNextHint();
	}
}
