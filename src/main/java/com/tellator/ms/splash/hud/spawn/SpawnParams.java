package com.tellator.ms.splash.hud.spawn;

import com.tellator.ms.game.actor.particle.ParticleType;

/**
 * Settings for the next spawn. One instance per spawner is refilled by applySpawnParams before
 * each spawn; the spawner then sets the position from its spawn source.
 */
public class SpawnParams {
	public ParticleType type = ParticleType.NORMAL;
	public float x, y;
	public float speed;
	public int health;
	public int level;
	public float delay;
	/** Chance of a drop on death, from 0 to 1. */
	public float dropChance;
	public float lookAhead;
	public int scoreValue;
}
