package com.tellator.ms.config;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.tellator.ms.actor.Unit;

public class PolygonProjectile extends Projectile {
    public Polygon bounds;

    public PolygonProjectile() {
        // Starts with an empty polygon; overlaps means nothing until vertices are set, as
        // MeleeBase and ThrowWeapon do.
        this(new Polygon());
    }

    public PolygonProjectile(final Polygon bounds) {
        this(bounds, null);
    }

    public PolygonProjectile(final Polygon bounds, final Unit owner) {
        super(owner);
        this.bounds = bounds;
    }

    @Override
    public boolean overlaps(Polygon polygon) {
        return Intersector.overlapConvexPolygons(bounds, polygon);
    }

    /**
     * Sets the projectile off now: it expires on the next check, as a timed one does when its
     * cooldown has passed. Used when another player's throw goes off in an online match.
     */
    public void trigger() {
        active = true;
    }
}
