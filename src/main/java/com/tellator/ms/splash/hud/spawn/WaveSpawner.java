/*
 * Runs zombie rounds on a scene2d group. beginRound sets the round size and spawn interval, and
 * update spawns one zombie whenever the timer passes the interval. Death callbacks count the round
 * down until endRound frees every zombie and schedules the next round one second later. Subclasses
 * supply the spawn parameters, the actors and the round size.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.entity.ai.TargetSeeker;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.ParticlePool;
import com.tellator.ms.game.actor.particle.ParticleType;
import com.tellator.ms.game.actor.particle.PhantomPool;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.ms.util.GameFlags;

public abstract class WaveSpawner {
	private int activeCount, waveNumber, remainingToSpawn;
	protected int spawnCount, maxConcurrent;
	private float spawnTimer;
	protected float spawnInterval;
	/**
	 * zombies keeps every zombie spawned this round so endRound can return each one to its pool;
	 * tracked drops entries as they die and is what the capacity check counts.
	 */
	private final Array zombies;
	private Array tracked;
	private SpawnPosition spawnSource;
	private final SpawnParams spawnParams;
	private final GameEventListener deathListener;
	private boolean paused, running;
	private Task restartTask;
	private Group stage;
	
	public WaveSpawner(final Group group) {
		super();
		zombies = new Array();
		tracked = new Array();
		spawnParams = new SpawnParams();
		maxConcurrent = 45;
		setStage(group);
		deathListener = new ZombieDeathListener(this);
	}
	
	protected int spawnCountFor(final int wave) {
		return 10;
	}
	
	public abstract MultiAnimationActor createZombie(final boolean p0);
	
	protected Particle configureZombie(final Particle particle) {
		// Camera attachment is skipped for OnlineMatch sessions; the death listener registered
		// here is what drives onZombieDeath.
		if (!(GameGlobals.session instanceof OnlineMatch)) particle.attachCamera((OrthographicCamera) stage.getStage().getCamera(), 2.0f);
		particle.setGroup(stage);
		((Unit) particle).listeners.add(deathListener);
		particle.dropChance = spawnParams.dropChance;
		particle.scoreMultiplier = spawnParams.scoreValue;
		final TargetSeeker state = new TargetSeeker();
		state.setLookAhead(spawnParams.lookAhead);
		particle.setState(state);
		return particle;
	}
	
	protected Particle spawnZombie(final ParticleType type, final float speed) {
		final Particle particle = Particle.create(type);
		// The particle is non-recyclable and has no pool of its own; endRound later hands it to
		// PhantomPool or ParticlePool by type.
		particle.setRecyclable(false);
		// Unit.isBelowHalf(speed) chooses between setAltSpeed and setNormalSpeed, and it is also
		// passed to createZombie and setBelowHalf.
		final boolean belowHalf = Unit.isBelowHalf(speed);
		particle.setPool(null);
		particle.slot = Unit.getActiveUnitCount();
		particle.setAnimator(this.createZombie(belowHalf));
		particle.setHealth(spawnParams.health, false);
		particle.setPosition(spawnParams.x, spawnParams.y);
		if (belowHalf) particle.setAltSpeed(speed);
		else particle.setNormalSpeed(speed);
		particle.setBelowHalf(belowHalf);
		return particle;
	}
	
	public void endRound() {
		activeCount = 0;
		Gdx.app.log("MortalShowdown", "Round ended on Wave " + waveNumber);
		++waveNumber;
		if (restartTask == null) restartTask = new RoundStartTask(this);
		for (final Particle particle : (Iterable<Particle>) this.zombies) {
			Pool pool = null;
			switch (particle.getType()) {
			case PHANTOM: {
				pool = PhantomPool.getInstance();
				break;
			}
			default: {
				pool = ParticlePool.getInstance();
				break;
			}
			}
			pool.free(particle);
			Pools.free(particle.getRenderer());
		}
		zombies.clear();
		// Cancelling first keeps only one pending start, even if endRound runs again before the
		// task fires.
		GameGlobals.session.tasks.cancel(restartTask);
		GameGlobals.session.tasks.schedule(restartTask, 1.0f);
	}
	
	public void update(final float delta) {
		if (running) {
			spawnTimer += delta;
			// The timer resets after every attempt, so a spawn skipped while paused or at capacity
			// waits a full interval; with delta 0.016 and interval 1.0 that is about 63 frames.
			if (spawnTimer >= spawnInterval && remainingToSpawn > 0) {
				spawnNext();
				spawnTimer = 0.0f;
			}
		}
	}
	
	public void setStage(final Group stage) {
		this.stage = stage;
	}
	
	public abstract void applySpawnParams(final SpawnParams p0);
	
	public void setSpawnSource(final SpawnPosition spawnSource) {
		this.spawnSource = spawnSource;
	}
	
	protected void onZombieDeath(final Particle particle) {
		// Capacity is read before the decrement and the removal, so that a zombie dying while the
		// cap was full triggers an immediate spawn into the freed slot instead of waiting for the
		// timer.
		final boolean atCapacity = isAtCapacity();
		--activeCount;
		// activeCount starts at spawnCount, so it reaches zero only after every zombie of the
		// round has spawned and died.
		if (activeCount <= 0 && !running) this.endRound();
		if (tracked != null) tracked.removeValue(particle, true);
		if (atCapacity && activeCount > 0) spawnNext();
	}
	
	public void setPaused(final boolean paused) {
		this.paused = paused;
	}
	
	protected final boolean isAtCapacity() {
		return tracked.size >= maxConcurrent;
	}
	
	public void stopSpawning() {
		running = false;
	}
	
	public int getActiveCount() {
		return activeCount;
	}
	
	public int getWaveNumber() {
		return waveNumber;
	}
	
	/** How many zombies of the current round are still to spawn; 0 once the last one is out. */
	public int getRemainingCount() {
		return remainingToSpawn;
	}
	
	public SpawnPosition getSpawnSource() {
		return spawnSource;
	}
	
	protected float defaultSpawnInterval() {
		return 1.0f;
	}
	
	protected int defaultWaveCount() {
		return GameConfig.difficulty;
	}
	
	protected void spawnNext() {
		// applySpawnParams must fill spawnParams before speed, type and the rest are read. The
		// spawn source advances before its coordinates are taken, and without a source zombies
		// appear at 0, 0.
		if (running && !paused && !isAtCapacity()) {
			this.applySpawnParams(spawnParams);
			final float currentSpeed = spawnParams.speed;
			if (spawnSource != null) spawnSource.advance();
			spawnParams.x = ((spawnSource != null) ? spawnSource.getX() : 0.0f);
			spawnParams.y = ((spawnSource != null) ? spawnSource.getY() : 0.0f);
			final Particle particle = this.configureZombie(this.spawnZombie(spawnParams.type, currentSpeed));
			zombies.add(particle);
			if (tracked != null) tracked.add(particle);
			Gdx.app.log("MortalShowdown", "Zombie spawned: (x: " + spawnParams.x + ", y: " + spawnParams.y + ", health: " + particle.getHealth() + "), type: " + spawnParams.type);
			stage.addActor(particle);
			--remainingToSpawn;
			// Spawning the last zombie clears running, which lets onZombieDeath end the round once
			// activeCount reaches zero.
			if (remainingToSpawn <= 0) this.stopSpawning();
		}
	}
	
	public void startNextWave() {
		waveNumber = this.defaultWaveCount();
		paused = false;
		this.beginRound();
	}
	
	protected void beginRound() {
		Gdx.app.log("MortalShowdown", "Starting new round ...");
		spawnInterval = this.defaultSpawnInterval();
		// When that game flag is set, the count comes from GameFlags.modeNone instead of
		// spawnCountFor.
		if (GameFlags.hasFlag(1073741824L)) spawnCount = GameFlags.modeNone;
		else spawnCount = this.spawnCountFor(waveNumber);
		running = true;
		remainingToSpawn = (activeCount = spawnCount);
		Gdx.app.log("MortalShowdown", "Spawn interval: " + spawnInterval);
		Gdx.app.log("MortalShowdown", "Spawn count: " + spawnCount);
	}
}
