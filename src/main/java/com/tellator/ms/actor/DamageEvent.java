package com.tellator.ms.actor;

import com.badlogic.gdx.math.MathUtils;

/**
 * A timed effect on a unit that changes its health by healthDelta every interval seconds until
 * its duration has elapsed. Unit counts elapsed and tickTime, SpawnList rolls amount and duration
 * within their bounds when the event is added.
 */
public class DamageEvent {

	/** Kind of effect, as given to Unit.addEffect. */
	public int type;

	/** Strength of the effect, rolled between minAmount and maxAmount. */
	public float amount;
	public float minAmount;
	public float maxAmount;

	/** Seconds the effect lasts, rolled between minDuration and maxDuration, never below baseDuration. */
	public float duration;
	public float baseDuration;
	public float minDuration;
	public float maxDuration;

	/** Seconds between two health changes, rolled between minInterval and maxInterval on start. */
	public float interval;
	public float minInterval;
	public float maxInterval;

	/** Health change applied every interval, relative to the current health. */
	public int healthDelta;

	/** Seconds since the effect started. */
	public float elapsed;

	/** Seconds since the last health change. */
	public float tickTime;

	/**
	 * Called once the event has been added to its unit: clears the counters and rolls the interval.
	 */
	public void start() {
		elapsed = 0f;
		tickTime = 0f;
		interval = MathUtils.random(minInterval, maxInterval);
		if (duration < baseDuration) {
			duration = baseDuration;
		}
	}

	/**
	 * Called when the event is over.
	 */
	public void end() {
	}

	/**
	 * Ends the event and clears its counters so the same instance can be added again.
	 */
	public void reset() {
		end();
		elapsed = 0f;
		tickTime = 0f;
	}

}
