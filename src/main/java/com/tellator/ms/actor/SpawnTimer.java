package com.tellator.ms.actor;

import com.badlogic.gdx.math.MathUtils;

/**
 * Adds health to a Unit at randomized intervals. The resulting health never exceeds the Unit's maximum health.
 */
public class SpawnTimer {

	public Unit owner;
	public float baseInterval,
			randomRange;
	private final int offsetX,
			spawnCount;
	private float nextInterval,
			elapsed;

	/**
	 * See {@link #SpawnTimer(Unit, int, float, float, int)}
	 */
	public SpawnTimer(Unit target, int offsetX) {
		// Defaults to an 8 second base interval.
		this(target, offsetX, 8.0f);
	}

	/**
	 * See {@link #SpawnTimer(Unit, int, float, float, int)}
	 */
	public SpawnTimer(Unit target, int offsetX, float baseInterval) {
		// Defaults to a randomRange of 3 and a spawnCount of 2.
		this(target, offsetX, baseInterval, 3.0f, 2);
	}

	/**
	 * Creates a timer which adds health to the target at randomized intervals.
	 *
	 * @param target The target whose health is increased. If target is null, no health is added.
	 * @param offsetX The fixed amount of health added each time.
	 * @param baseInterval The base number of seconds between additions.
	 * @param randomRange The range used to randomize the interval around the base interval.
	 * @param spawnCount The bound of a random extra amount added on top of offsetX each time.
	 */
	public SpawnTimer(Unit target, int offsetX, float baseInterval, float randomRange, int spawnCount) {
		this.owner = target;
		this.baseInterval = baseInterval;
		this.randomRange = randomRange;
		this.offsetX = offsetX;
		this.spawnCount = spawnCount;

		// The first interval is rolled at construction, so the first addition is not at exactly
		// baseInterval.
		nextInterval = randomizeInterval();
	}

	private float randomizeInterval() {
		return baseInterval + (MathUtils.random(randomRange) * MathUtils.random(-1, 1));
	}

	/**
	 * Advances the internal timer. Health is added at most once per call to this method.
	 *
	 * @param delta The time in seconds to advance the timer.
	 */
	public void update(float delta) {
		elapsed += delta;

		if (elapsed >= nextInterval) {
			nextInterval = randomizeInterval();
			// Elapsed time resets to zero instead of carrying the overshoot, so a large delta
			// still adds health only once.
			elapsed = 0.0f;

			// With no owner, the timer still runs and rolls new intervals.
			if (owner != null) {
				int maxHealth = owner.getMaxHealth();
				int result = owner.getHealth() +
						offsetX +
						MathUtils.random(spawnCount);
				// Equals maxHealth whenever result exceeds it, for example max 100 and result 107
				// gives 100. Smaller results pass through unchanged.
				int exceeded = (result > maxHealth) ? result - (result - maxHealth) : result;

				owner.setHealth(exceeded, false);
			}

		}

	}

}
