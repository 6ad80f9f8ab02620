/*
 * Lazily created singleton Pool of Sentry units, each built at the origin with 175 health and a
 * Glow wrapping a new SentrySprite. isUninitialized checks for the pool without creating it, and
 * obtain is not overridden, so callers cast its result.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.actor.Sentry;
import com.tellator.ms.actor2.Glow;
import com.tellator.ms.actor2.SentrySprite;

public class ShardPool extends Pool {

    private static ShardPool instance;

    public static ShardPool getInstance() {
        if (instance == null) {
            instance = new ShardPool();
        }

        return instance;
    }

    public static boolean isUninitialized() {
        return instance == null;
    }

    protected Sentry createShard() {
        return new Sentry(0, 0, new Glow(new SentrySprite()), 175);
    }

    @Override
    protected Object newObject() {
        return createShard();
    }
}
