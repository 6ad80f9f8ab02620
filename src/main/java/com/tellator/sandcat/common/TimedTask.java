/*
 * Pooled entry that TaskScheduler keeps for each scheduled runnable. run executes the action and,
 * once no repeats are left, returns this task to the pool.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;

public class TimedTask implements Poolable, Runnable {

    public Runnable action;
    public int repeatsLeft;
    public float timeLeft, interval;

    @Override
    public void reset() {
        action = null;
        repeatsLeft = 0;
        timeLeft = 0f;
        interval = 0f;
    }

    @Override
    public void run() {
        if (action != null) {
            action.run();
        }

        if (repeatsLeft == TaskScheduler.INFINITE || repeatsLeft > 0) {
            return;
        } else {
            Pools.free(this);
        }
    }

}
