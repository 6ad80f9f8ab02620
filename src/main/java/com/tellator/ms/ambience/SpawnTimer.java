package com.tellator.ms.ambience;

import com.badlogic.gdx.math.MathUtils;

/**
 * Periodically spawns entities of one type through an {@link EnvironmentEffects} host.
 */
public class SpawnTimer {

	/** Type ID of the spawned entity */
	private int layer;
	
	/** Time between spawns */
	private final float interval;
	
	/** Random variation added to each interval */
	private final float jitter;
	
	/** Time between the last spawn and the next one */
	private float nextTrigger;
	
	/** Elapsed time since the last spawn */
	private float elapsed;
	
	/** The host that spawns the entities */
	 public EnvironmentEffects target;
	
	/**
	 * Instantiates a new SpawnTimer.
	 * @param controller  The effects host
	 * @param layer  The corresponding type ID
	 * @param interval  Time between spawns
	 * @param jitter  Amount of randomness to be added to each spawn interval
	 */
	public SpawnTimer(EnvironmentEffects controller, int layer, float interval, float jitter){
		
		this.layer = layer;
		this.interval = interval;
		this.jitter = jitter;
		nextTrigger = interval + jitter;
		
		// elapsed starts 100 past the first trigger, so the first update() call fires at once.
		elapsed = nextTrigger + 100;
		this.target = controller;
	}
	
	/**
	 * Spawns a single entity of the corresponding type.
	 */
	protected void fire(){
		// With a null target nothing spawns, but update() still resets the timer.
		if(target != null)
			target.spawnEntity(layer);
	}
	
	/**
	 * Advances the timer.
	 * @param delta  Time since last call
	 */
	public void update(float delta){
		elapsed += delta;
		if(elapsed > nextTrigger){
			fire();
			
			// Reset the time to next trigger
			nextTrigger = interval + MathUtils.random(-jitter, jitter);
			// Overshoot is discarded, and at most one fire happens per update, however large delta
			// is.
			elapsed = 0;
		}
	}
	
}
