package com.tellator.sandcat.common;

/**
 * A timer that fires once its elapsed time reaches the duration. A looping timer starts over each
 * time it fires; a one-shot timer fires once and stays run out until {@link #elapsed} is reset.
 */
public class CountdownTimer {

    /** Time in seconds until the timer fires. */
    public float duration;

    /** Time counted since the timer was started or last fired. */
    public float elapsed;

    /** Total time the timer has been updated with. */
    public float time;

    /** Whether the timer starts over after firing. */
    public boolean looping;

    public CountdownTimer() {
    }

    public CountdownTimer(float duration, boolean looping) {
        this.duration = duration;
        this.looping = looping;
    }

    /**
     * Advances the timer.
     * 
     * @return True on the update in which the timer fires.
     */
    public boolean update(float delta) {
        time += delta;

        // a one-shot timer that already fired stays quiet until elapsed is reset
        if (!looping && elapsed >= duration && elapsed > 0f) {
            return false;
        }

        elapsed += delta;

        if (elapsed < duration) {
            return false;
        }

        if (looping) {
            elapsed = 0f;
        }

        return true;
    }

    /**
     * Same as {@link #update(float)}.
     */
    public boolean tick(float delta) {
        return update(delta);
    }

}
