/*
 * Extends a DamageEvent so that starting it flashes the owner's tint and ending it restores it.
 */
package com.tellator.ms.actor;

class ItemTimer extends DamageEvent {

	final Unit owner;

	ItemTimer(Unit owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		super.end();

		owner.restoreTint(0);
	}

	@Override
	public void start() {
		super.start();

		owner.applyFlashTint(0);
	}

}
