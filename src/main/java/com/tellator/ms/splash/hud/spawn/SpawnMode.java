/*
 * Round mode chosen each round; PHANTOM makes ZombieWaveSpawner spawn phantom-type zombies.
 */
package com.tellator.ms.splash.hud.spawn;

public enum SpawnMode {
	NORMAL, PHANTOM;
}
