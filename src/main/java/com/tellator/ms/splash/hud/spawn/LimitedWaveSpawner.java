/*
 * Zombie wave spawner whose concurrent-zombie cap drops from 45 to 15 unless full capacity is
 * requested.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.scenes.scene2d.Group;

public class LimitedWaveSpawner extends ZombieWaveSpawner {
	public LimitedWaveSpawner(final boolean fullCapacity, final Group group) {
		super(group);
		if (!fullCapacity) maxConcurrent = 15;
	}
}
