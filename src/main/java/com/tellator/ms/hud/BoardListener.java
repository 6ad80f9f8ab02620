/*
 * Relays board events to the online match: damage and hit events go straight to its handlers, and
 * deaths are reported through its sender.
 */
package com.tellator.ms.hud;

import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.GameEventAdapter;

class BoardListener extends GameEventAdapter {

	final OnlineMatch owner;

	BoardListener(OnlineMatch owner) {
		this.owner = owner;
	}

	@Override
	public void onDamage(Unit actor, DamageEvent event) {
		owner.onDamage(actor, event);
	}

	@Override
	public void onDeath(Unit actor) {
		// Only kills by the local player are sent, and the second message carries the dead unit's
		// id.
		if (actor.getAttacker() == owner.localPlayer) {
            final int localId = owner.getLocalId();
			owner.sender.sendWithValue(0, 29, localId, 65);
			owner.sender.sendWithValue(0, 30, localId, actor.id);
		}
	}

	@Override
	public void onHit(Unit actor, DamageEvent event) {
		owner.onHit(actor, event);
	}
}
