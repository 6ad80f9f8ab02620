package com.tellator.sandcat.common;

import com.badlogic.gdx.math.MathUtils;

/**
 * Each time the timer fires, sets the amount to a random value within {@link #base} plus or
 * minus {@link #range}.
 */
public class JitterAction extends CountdownTimer {
    public float range;
    public float base;

    public JitterAction() {
        super();
    }

    public JitterAction(float base, float range, boolean looping) {
        this.range = range;
        this.base = base;
        this.looping = looping;
    }

    @Override
    public boolean update(float delta) {
        if (super.update(delta)) {
            duration = base + (range * MathUtils.random(-1f, 1f));
            return true;
        }

        return false;
    }

}
