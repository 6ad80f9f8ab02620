/*
 * Clears the overlay's onAdComplete after ShowAdTask has posted it, so the callback fires once.
 */
package com.tellator.ms.overlay;

class ClearCallbackRunnable implements Runnable {
	final ShowAdTask owner;

	ClearCallbackRunnable(ShowAdTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.onAdComplete = null;
	}
}
