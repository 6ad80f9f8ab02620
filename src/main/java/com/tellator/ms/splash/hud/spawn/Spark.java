/*
 * Wave spawner with fixed settings: 15 particles per wave whatever remains, NORMAL particle type,
 * level 0, no delay, 18 health and a random speed from 0.35 to 0.4. shouldSpawnType returns false
 * for every type.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.ParticleType;

public class Spark extends ZombieWaveSpawner {
	public Spark(Group stage) {
		super(stage);
	}

	@Override
	protected int spawnCountFor(int remaining) {
		return 15;
	}

	@Override
	protected Particle configureZombie(Particle particle) {
		particle.setType(ParticleType.NORMAL);
		return super.configureZombie(particle);
	}

	@Override
	public void update(float delta) {
		// Reset before each base update, so a spawnInterval set elsewhere lasts at most until the
		// next update.
		spawnInterval = 1.25f;
		super.update(delta);
	}

	@Override
	public void applySpawnParams(SpawnParams params) {
		// The base values are applied first and then overwritten with the fixed ones.
		super.applySpawnParams(params);
		params.level = 0;
		params.delay = 0f;
		params.health = 18;
		params.speed = MathUtils.random(0.35f, 0.4f);
	}

	@Override
	protected boolean shouldSpawnType(ParticleType unused) {
		return false;
	}
}
