/*
 * Runnable posted by ClickHandler; it opens the misc items of the ItemRevealTask's owner.
 */
package com.tellator.ms.hud;

class ClickTask implements Runnable {
	final ClickHandler owner;

	ClickTask(ClickHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hud.owner.showMiscItems();
	}
}
