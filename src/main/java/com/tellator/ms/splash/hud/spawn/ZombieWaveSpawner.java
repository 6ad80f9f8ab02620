/*
 * Concrete spawner that picks NORMAL or PHANTOM mode each round, then sizes, paces and equips each
 * zombie from SpawnTables by wave number. In normal rounds each spawn may roll a red zombie, up to
 * a per-round limit. The red and radioactive flags set in applySpawnParams are read by
 * createZombie and configureZombie for the same spawn, so that call order matters.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.entity.ai.TargetSeeker;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.game.entity.actor2.outfit.AlternateOutfit;
import com.tellator.ms.game.entity.actor2.outfit.ExtraOutfit;
import com.tellator.ms.game.entity.actor2.outfit.StarterOutfit;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.ParticleType;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.counter.StallCounter;

public class ZombieWaveSpawner extends WaveSpawner {
	private final StallCounter modeRoller;
	private int radioactiveSpawned, redSpawned;
	private ComboMeter roundListener;
	private boolean radioactiveActive, redActive;
	private SpawnMode mode;
	private float difficultyScale;
	public FloatingTextGroup difficultyState;
	private ProjectileManager projectileManager;
	
	// Picks the entry for the current wave, or the last one once the table runs out
	private Object pickByWave(final Object[] array) {
		return (this.getWaveNumber() < array.length) ? array[this.getWaveNumber()] : array[array.length - 1];
	}
	
	public ZombieWaveSpawner(final Group group) {
		super(group);
		// The counter length is 1 when that flag is set, otherwise 3. chooseMode ticks it once per
		// round, and its interval also indexes minSpeeds and maxSpeeds, which hold four entries.
		modeRoller = new StallCounter(GameFlags.hasFlag(8192L) ? 1 : 3);
		mode = SpawnMode.NORMAL;
	}
	
	@Override
	protected int spawnCountFor(final int wave) {
		// The wave is clamped to 0..16 and then put through floor((0.5a)^1.1 + 3.5a). Wave 4 gives
		// floor(2.14 + 14) = 16 zombies, and wave 16 and beyond give 65. Phantom rounds divide by
		// 2.2 and truncate, so 16 becomes 7.
		final float a = MathUtils.clamp((float) wave, 0.0f, 16.0f);
		int min = (int) Math.floor(Math.pow(0.5f * a, 1.100000023841858) + 3.5f * a);
		switch (mode) {
		case PHANTOM: {
			min = (int) (min / 2.2f);
			break;
		}
		}
		return min;
	}
	
	@Override
	public MultiAnimationActor createZombie(final boolean highlight) {
		MultiAnimationActor multiAnimationActor = null;
		switch (mode) {
		case PHANTOM: {
			multiAnimationActor = Pools.obtain(StarterOutfit.class);
			break;
		}
		case NORMAL: {
			if (redActive) multiAnimationActor = Pools.obtain(ExtraOutfit.class);
			else if (radioactiveActive) multiAnimationActor = Pools.obtain(AlternateOutfit.class);
			else multiAnimationActor = Pools.obtain(StarterOutfit.class);
			break;
		}
		}
		multiAnimationActor.setSkinHighlight(highlight);
		return multiAnimationActor;
	}
	
	@Override
	protected Particle configureZombie(final Particle particle) {
		switch (mode) {
		case PHANTOM: {
			particle.setType(ParticleType.PHANTOM);
			break;
		}
		case NORMAL: {
			if (redActive) particle.setType(ParticleType.RED);
			else if (radioactiveActive) particle.setType(ParticleType.RADIOACTIVE);
			else particle.setType(ParticleType.NORMAL);
			if (redActive) ++redSpawned;
			else if (radioactiveActive) ++radioactiveSpawned;
			break;
		}
		}
		particle.setListener(projectileManager);
		super.configureZombie(particle);
		((TargetSeeker) particle.getState()).coneEnabled = ((particle.getCurrentSpeed() >= 1.5f) ? MathUtils.randomBoolean(0.9f) : MathUtils.randomBoolean(0.5f));
		return particle;
	}
	
	@Override
	public void applySpawnParams(final SpawnParams spawnParams) {
		switch (mode) {
		case PHANTOM: {
			spawnParams.type = ParticleType.PHANTOM;
			spawnParams.dropChance = 0.0f;
			spawnParams.scoreValue = 39;
			// Phantom health is the normal random health times 2.2, truncated: at wave 0 a roll of
			// 20 to 25 gives 44 to 55.
			spawnParams.health = (int) (MathUtils.random((int) this.pickByWave(SpawnTables.minHealths), (int) this.pickByWave(SpawnTables.maxHealths)) * 2.2f);
			spawnParams.speed = MathUtils.random(SpawnTables.minSpeeds[modeRoller.interval], SpawnTables.maxSpeeds[modeRoller.interval]);
			break;
		}
		default: {
			// shouldSpawnType returns false for RADIOACTIVE, so here only the red roll decides the
			// type.
			radioactiveActive = this.shouldSpawnType(ParticleType.RADIOACTIVE);
			if (!radioactiveActive) redActive = this.shouldSpawnType(ParticleType.RED);
			if (redActive) {
				spawnParams.type = ParticleType.RED;
				spawnParams.dropChance = 0.35f;
				spawnParams.scoreValue = 28;
				spawnParams.health = (int) this.pickByWave(SpawnTables.redHealths);
			}
			else if (radioactiveActive) {
				spawnParams.type = ParticleType.RADIOACTIVE;
				spawnParams.dropChance = 0.45f;
				spawnParams.scoreValue = 36;
				spawnParams.health = (int) this.pickByWave(SpawnTables.radioactiveHealths);
			}
			else {
				spawnParams.type = ParticleType.NORMAL;
				spawnParams.dropChance = 0.04f;
				spawnParams.scoreValue = 18;
				spawnParams.health = MathUtils.random((int) this.pickByWave(SpawnTables.minHealths), (int) this.pickByWave(SpawnTables.maxHealths));
			}
			spawnParams.speed = MathUtils.random((float) this.pickByWave(SpawnTables.minSpeeds), (float) this.pickByWave(SpawnTables.maxSpeeds));
			break;
		}
		}
		// difficultyScale is set in beginRound as 0.1 + 0.5^spawnCount, so in a 16-zombie round a
		// normal zombie's 0.04 drop chance becomes about 0.004.
		spawnParams.dropChance *= difficultyScale;
		final float randomValue = MathUtils.random();
		// lookAhead is the wave's spread value scaled by a random fraction: at wave 10 it runs
		// from 0 to just under 60.
		spawnParams.lookAhead = (int) this.pickByWave(SpawnTables.spreadValues) * randomValue;
	}
	
	public void setRoundListener(final ComboMeter combo) {
		roundListener = combo;
	}
	
	public void setProjectileManager(final ProjectileManager projectileManager) {
		this.projectileManager = projectileManager;
	}
	
	protected boolean shouldSpawnType(final ParticleType particleType) {
		float n = 0.0f;
		Integer[] array = null;
		int n2 = 0;
		switch (particleType) {
		case RED: {
			array = SpawnTables.redLimits;
			n2 = redSpawned;
			n = 0.25f;
			break;
		}
		case RADIOACTIVE: {
			// radioactive zombies are never rolled
			return false;
		}
		}
		// A roll needs a positive limit for this wave and fewer reds so far this round. At wave 9
		// the limit is 2, so each spawn has a 25% chance until two reds exist; waves 0 to 3 have
		// limit 0.
		final int i = (int) this.pickByWave(array);
		if (i > 0) {
			if (n2 < i && MathUtils.randomBoolean(n)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected float defaultSpawnInterval() {
		float min = (float) this.pickByWave(SpawnTables.spawnIntervals);
		switch (mode) {
		case PHANTOM: {
			// Phantom rounds space spawns five times wider, e.g. 1.5 s at wave 0 becomes 7.5 s.
			min *= 5.0f;
			break;
		}
		}
		return min;
	}
	
	@Override
	protected int defaultWaveCount() {
		return GameConfig.difficulty;
	}
	
	@Override
	protected void beginRound() {
		// The mode is chosen before super.beginRound because spawnCountFor and
		// defaultSpawnInterval read it. difficultyScale is computed afterwards, once spawnCount
		// holds this round's size.
		mode = this.chooseMode();
		super.beginRound();
		GameGlobals.session.onSpecialWave(mode);
		difficultyScale = 0.1f + (float) Math.pow(0.5, spawnCount);
		redSpawned = 0;
	}
	
	protected SpawnMode chooseMode() {
		// From wave 6 the tick probability is 0.65 unless that flag is set; earlier waves use 1.0.
		return modeRoller.tick((!GameFlags.hasFlag(8192L) && this.getWaveNumber() >= 6) ? 0.65f : 1.0f) ? SpawnMode.PHANTOM : SpawnMode.NORMAL;
	}
	
	public SpawnMode getMode() {
		return mode;
	}
}
