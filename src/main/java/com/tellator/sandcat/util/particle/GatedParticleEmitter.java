package com.tellator.sandcat.util.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public class GatedParticleEmitter extends ParticleEmitter {
	
	// Set while updating or drawing so that addParticle() and addParticles(int) are ignored meanwhile
	private boolean suppressed;
	
	public GatedParticleEmitter() {
		setContinuous(true);
	}
	
	public GatedParticleEmitter (ParticleEmitter emitter) {
		super(emitter);
		setContinuous(true);
	}
	
	@Override
	public void addParticle() {
		if (!suppressed) {
			super.addParticle();
		}
	}
	
	@Override
	public void update(float delta) {
		// Any addParticle() or addParticles(int) call made during the super call is dropped; if the super call throws,
		// the flag stays set
		suppressed = true;
		super.update(delta);
		suppressed = false;
	}
	
	public void spawnAt(float x, float y, int maxCount) {
		setPosition(x, y);
		// Goes through the gated addParticles(int), so it does nothing when called during an update or draw
		addParticles(maxCount);
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		suppressed = true;
		super.draw(batch, delta);
		suppressed = false;
	}
	
	@Override
	public void addParticles(int count) {
		if (!suppressed) {
			super.addParticles(count);
		}
	}
	
}
