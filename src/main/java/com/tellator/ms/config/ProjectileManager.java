/*
 * Holds the live projectiles and runs a two-phase cycle. First, notifyHit or notifyAll attaches a
 * handler to each projectile that overlaps the handler's polygon and whose owner is not the
 * skipped unit. Later, updateAll runs each projectile's queued handlers, clears them, and removes
 * and frees every projectile that reports expired.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.actor.Unit;

public class ProjectileManager {
    private final Array projectiles = new Array();

    private void notifyHits(final HitHandler handler, final Unit skipUnit) {
        final int size = projectiles.size;

        for (int i = 0; i < size; i++) {
            final Projectile projectile = (Projectile) projectiles.get(i);
            // The owner is compared by reference; a null skipUnit skips only ownerless
            // projectiles.
            if (projectile.owner != skipUnit && projectile.overlaps(handler.getDistance())) {
                projectile.addHitHandler(handler);
            }
        }
    }

    public LineProjectile spawnLine(float fromX, float fromY, float toX, float toY, final int damage, final Unit owner) {
        final LineProjectile line = Pools.obtain(LineProjectile.class);
        line.setup(fromX, fromY, toX, toY, damage, owner);
        add(line);
        return line;
    }

    public void updateAll() {
        for (short i = 0; i < projectiles.size; i++) {
            final Projectile projectile = (Projectile) projectiles.get(i);
            // At most hitCount handlers run, in the order they were queued, and the clear drops
            // the rest. Example: hitCount 2 with three queued handlers runs the first two.
            final int hits = projectile.hitCount;
            if (projectile.hitHandlers.size > 0) {
                for (int j = 0; j < hits; j++) {
                    if (projectile.hitHandlers.size > j)
                        ((HitHandler) projectile.hitHandlers.get(j)).onMessage(projectile);
                }
                projectile.hitHandlers.clear();
            }
            if (projectile.isExpired()) {
                projectiles.removeValue(projectile, true);
                // Frees to the pool of the runtime class, which also calls reset on it.
                Pools.get((Class) projectile.getClass()).free(projectile);
                // the next projectile moved into this slot
                i--;
            }
        }
    }

    public void notifyAll(Unit skipUnit) {
        notifyHits(skipUnit, skipUnit);
    }

    public void add(final Projectile projectile) {
        projectiles.add(projectile);
    }

    public void notifyHit(HitHandler handler) {
        notifyHits(handler, null);
    }
}
