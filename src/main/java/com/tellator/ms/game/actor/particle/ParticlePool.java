/*
 * Lazily created singleton Pool that builds Particle instances at the origin with no renderer and
 * 100 health. Its obtain goes through obtainParticle, which only casts the base pool's result.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.utils.Pool;

public class ParticlePool extends Pool {

    private static ParticlePool instance;

    public static ParticlePool getInstance() {
        if (instance == null) {
            instance = new ParticlePool();
        }

        return instance;
    }

    protected Particle createParticle() {
        Particle particle = new Particle(0, 0, null, 100);
        return particle;
    }

    public Particle obtainParticle() {
        return (Particle)super.obtain();
    }

    @Override
    protected Object newObject() {
        return this.createParticle();
    }

    @Override
    public Object obtain() {
        return this.obtainParticle();
    }
}
