package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * ignores calls to addParticle() and addParticles(int) that arrive while update(float) is running
 */
final class RecursionGuardedEmitter extends ParticleEmitter {
	private boolean drawing;

	RecursionGuardedEmitter(ParticleEmitter emitter) {
		super(emitter);
	}

	@Override
	public void addParticle() {
		if (!drawing) super.addParticle();
	}

	@Override
	public void update(float deltaTime) {
		// set before the super call so any addParticle() or addParticles(int) made from inside it is dropped rather
		// than run again
		drawing = true;
		super.update(deltaTime);
		drawing = false;
	}

	@Override
	public void addParticles(int spawnCount) {
		if (!drawing) super.addParticles(spawnCount);
	}
}
