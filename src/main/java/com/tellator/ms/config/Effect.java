/*
 * Pooled visual that eases from a start position and rotation to a target over a time set by
 * distance, and drags an attached projectile's bounds along with it. launch or launchEased records
 * the start, computes the target and starts the clock; each update samples the interpolation and
 * then advances time. Launched pooled effects join the shared POOL list, which EffectManager.free
 * empties again.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.tellator.sandcat.common.collection.ListenerList;

@SuppressWarnings("rawtypes")
public class Effect implements Poolable {

    /**
     * Launched effects whose pooled flag is set; EffectManager.free removes each one when it is
     * freed.
     */
    public static final Array POOL = new ListenerList();

    public EffectManager manager;

    public int index;
    public float x, y;
    public float targetX, targetY;
    public float targetRotation;
    public float rotation;
    public boolean pooled = true;
    public Interpolation interpolation;
    public PolygonProjectile target;
    public float startX, startY;
    public float startRotation;
    private boolean running;
    private float elapsed;
    private float duration;

    public Effect() {
        // Each new instance starts at a random whole degree from 0 to 359; reset leaves rotation
        // alone, so a reused effect spins on from where it stopped.
        rotation = MathUtils.random(359);
    }

    public void update(float delta) {
        if (running) {
            // The factor is clamped at 1, so the effect holds at its target once elapsed passes
            // duration; elapsed grows only after sampling, so the first update draws the start
            // point.
            float factor = Math.min(elapsed / duration, 1f);
            rotation = interpolation.apply(startRotation, targetRotation, factor);
            x = interpolation.apply(startX, targetX, factor);
            y = interpolation.apply(startY, targetY, factor);
            elapsed += delta;
        }
        // The projectile follows the effect even while it is not running.
        if (target != null) {
            target.bounds.setPosition(x, y);
        }
    }

    public void launch(float rotation, float distance) {
        launchEased(rotation, distance, Interpolation.exp10Out);
    }

    public void launchEased(float rotation, float distance, Interpolation interpolation) {
        startX = x;
        startY = y;
        startRotation = this.rotation;
        // The y offset subtracts the sine: distance 100 at 90 degrees targets (x, y - 100).
        targetX = x + MathUtils.cosDeg(rotation) * distance;
        targetY = y - MathUtils.sinDeg(rotation) * distance;
        // Every launch spins 128 degrees past the current rotation.
        targetRotation = this.rotation + 128f;
        this.interpolation = interpolation;
        // Duration grows with distance: 100 units take 1 second.
        duration = 0.01f * distance;

        running = true;

        if (pooled) {
            POOL.add(this);
        }
    }

    @Override
    public void reset() {
        elapsed = 0f;
        running = false;
    }

}
