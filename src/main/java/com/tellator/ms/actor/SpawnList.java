package com.tellator.ms.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * An {@link Array} of DamageEvents that randomizes each event's amount and duration within its bounds when the
 * event is added, and then starts it.
 */
class SpawnList extends Array<DamageEvent> {

	final Unit owner;

	SpawnList(Unit owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void add(DamageEvent damageEvent) {
		// Amount and duration are rolled again on every add, so adding the same event twice gives
		// it new values.
		damageEvent.amount = MathUtils.random(damageEvent.minAmount, damageEvent.maxAmount);
		damageEvent.duration = MathUtils.random(damageEvent.minDuration, damageEvent.maxDuration);

		super.add(damageEvent);

		// The event is already in the list when start runs.
		damageEvent.start();
	}

}
