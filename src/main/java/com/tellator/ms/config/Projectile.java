/*
 * Poolable projectile base. ProjectileManager queues HitHandlers on it by overlap and runs up to
 * hitCount of them per update. Once isExpired is true, the manager frees it to its class pool, and
 * reset then restores hitCount and empties the queue.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.actor.Unit;

public class Projectile implements Pool.Poolable {
    /**
     * active starts true, so a plain Projectile reports expired on its first check. TimedBullet
     * starts with it false.
     */
    protected boolean active = true, dead;
    public int hitCount = 1;
    public Unit owner;
    public float x, y;
    public int damage;
    final Array hitHandlers = new Array();

    public Projectile() {
        this(null);
    }

    public Projectile(Unit owner) {
        this.owner = owner;
    }

    public void addHitHandler(final HitHandler handler) {
        hitHandlers.add(handler);
    }

    public boolean isExpired() {
        return dead || active;
    }

    public boolean overlaps(Polygon polygon) {
        return false;
    }

    public void kill() {
        dead = true;
    }

    @Override
    public void reset() {
        hitCount = 1;
        hitHandlers.clear();
    }
}
