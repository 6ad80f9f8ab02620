package com.tellator.sandcat.util.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public class GatedParticleEmitter extends ParticleEmitter {
	
	// Set while updating or drawing so that a() and b(int) are ignored meanwhile
	private boolean suppressed;
	
	public GatedParticleEmitter() {
		a(true);
	}
	
	public GatedParticleEmitter (ParticleEmitter emitter) {
		super(emitter);
		a(true);
	}
	
	@Override
	public void a() {
		if (!suppressed) {
			super.a();
		}
	}
	
	@Override
	public void a(float delta) {
		// Any a() or b(int) call made during the super call is dropped; if the super call throws,
		// the flag stays set
		suppressed = true;
		super.a(delta);
		suppressed = false;
	}
	
	public void spawnAt(float x, float y, int maxCount) {
		a(x, y);
		// Goes through the gated b(int), so it does nothing when called during an update or draw
		b(maxCount);
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		suppressed = true;
		super.draw(batch, delta);
		suppressed = false;
	}
	
	@Override
	public void b(int count) {
		if (!suppressed) {
			super.b(count);
		}
	}
	
}
