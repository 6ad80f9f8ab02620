/*
 * First step of the MessageBox entrance sequence: resets the container to its base position, then
 * applies pendingText without animation.
 */
package com.tellator.ms.overlay;

class ReshowRunnable implements Runnable {
	final MessageBox owner;

	ReshowRunnable(MessageBox owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.positionChanged();
		owner.showText(owner.pendingText, false);
	}
}
