/*
 * Per-wave tuning tables read through ZombieWaveSpawner.pickByWave, which indexes them by wave
 * number and repeats the last entry past the end, so at wave 20 spawnIntervals gives 0.7. In
 * phantom rounds minSpeeds and maxSpeeds are indexed by the mode roller's interval instead of the
 * wave.
 */
package com.tellator.ms.splash.hud.spawn;

public interface SpawnTables {
	Integer[] waveSizes = { 3, 7, 12, 15, 18, 22, 25, 30, 35, 38, 42, 48, 52, 56, 60, 62 };
	Float[] spawnIntervals = { 1.5f, 1.0f, 1.0f, 0.9f, 0.9f, 0.9f, 0.75f, 0.75f, 0.75f, 0.75f, 0.7f };
	Integer[] maxHealths = { 25, 25, 25, 25, 30, 30, 30, 30, 30, 30, 35, 35, 35, 40, 40, 40, 40, 40, 45, 45, 45, 50 };
	Float[] maxSpeeds = { 0.45f, 0.5f, 0.6f, 0.8f, 1.0f, 1.5f, 2.0f, 2.25f };
	Integer[] spreadValues = { 0, 0, 0, 0, 5, 5, 8, 8, 15, 20, 60, 60, 60, 60, 120 };
	Integer[] minHealths = { 20, 20, 20, 20, 23, 23, 20, 22, 22, 22, 25, 25, 25, 30 };
	Float[] minSpeeds = { 0.2f, 0.375f, 0.4f, 0.5f };
	Integer[] redHealths = { 10, 0, 0, 0, 60, 60, 65, 65, 80, 90, 90, 90, 90 };
	Integer[] redLimits = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 3 };
	Integer[] radioactiveHealths = { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 70, 70, 80, 80, 80, 95 };
	Integer[] radioactiveLimits = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 2 };
}
