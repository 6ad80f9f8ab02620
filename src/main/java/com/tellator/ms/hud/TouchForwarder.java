/*
 * Blast spawner that, after each flash, sends the truncated x and y through the match's sender
 * when this side is the host.
 */
package com.tellator.ms.hud;

class TouchForwarder extends BlastSpawner {

	final OnlineMatch owner;

	TouchForwarder(OnlineMatch owner, SessionScreen game) {
		super(game);
		this.owner = owner;
	}

	@Override
	public void flashAt(float x, float y) {
		super.flashAt(x, y);
		if (owner.host) {
			owner.sender.sendIntArray(0, 28, owner.getLocalId(), (int) x, (int) y);
		}
	}
}
