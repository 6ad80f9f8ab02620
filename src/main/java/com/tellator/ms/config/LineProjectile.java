/*
 * Projectile shaped as a segment from a start point to an end point; overlaps tests that segment
 * against a polygon. setup rewrites every field it uses, so ProjectileManager.spawnLine can reuse
 * pooled instances.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.tellator.ms.actor.Unit;

public class LineProjectile extends Projectile {
    public float endX, endY;
    public Vector2 start, end;

    public LineProjectile() {
        // Pools.obtain builds instances through this no-arg form: a zero-length segment at the
        // origin, with damage 0 and no owner.
        this(0, 0, 0, 0, 0);
    }

    public LineProjectile(float startX, float startY, float endX, float endY, final int damage) {
        this(startX, startY, endX, endY, damage, null);
    }

    public LineProjectile(float startX, float startY, float endX, float endY, final int damage, final Unit owner) {
        setup(startX, startY, endX, endY, damage, owner);
    }

    public void setup(float startX, float startY, float endX, float endY, final int damage, final Unit owner) {
        this.x = startX;
        this.y = startY;
        this.endX = endX;
        this.endY = endY;
        // x and y repeat the start point, and each setup call allocates two new Vector2 objects.
        start = new Vector2(startX, startY);
        end = new Vector2(endX, endY);
        this.damage = damage;
        this.owner = owner;
    }

    @Override
    public boolean overlaps(Polygon polygon) {
        return Intersector.intersectSegmentPolygon(start, end, polygon);
    }
}
