/*
 * Counts ticks and, on every interval+1th call, rolls a random chance with probability value;
 * failed rolls accumulate so a guaranteed success can follow.
 */
package com.tellator.sandcat.counter;

import com.badlogic.gdx.math.MathUtils;

public class StallCounter {
    public int interval;
    public int count;
    public int failures;
    public int maxFailures = -1;

    public StallCounter(int interval) {
        this.interval = interval;
    }

    public boolean tick(float value) {
        if (count < interval) {
            count += 1;
        } else {
            count = 0;
            if (MathUtils.randomBoolean(value)) {
                return true;
            } else {
                failures += 1;

                // -1 disables the cap; with maxFailures 2, the third failed roll since the last
                // forced success returns true and resets failures.
                if (maxFailures != -1 &&
                    (failures > maxFailures)) {
                    failures = 0;
                    return true;
                }
            }
        }
        return false;
    }

}
