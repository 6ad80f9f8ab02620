package com.tellator.ms.game.actor.particle;

/**
 * Particle kinds. Particle.create treats only PHANTOM differently, and every other kind shares
 * ParticlePool.
 */
public enum ParticleType {

    NORMAL,
    RED,
    RADIOACTIVE,
    PHANTOM,

}
