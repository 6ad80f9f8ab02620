/*
 * Forwards each death event to the owning spawner's onZombieDeath; configureZombie registers one
 * shared instance on every spawned zombie.
 */
package com.tellator.ms.splash.hud.spawn;

import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.GameEventAdapter;
import com.tellator.ms.game.actor.particle.Particle;

class ZombieDeathListener extends GameEventAdapter {
	final WaveSpawner owner;
	
	ZombieDeathListener(final WaveSpawner owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onDeath(final Unit unit) {
		owner.onZombieDeath((Particle) unit);
	}
}
