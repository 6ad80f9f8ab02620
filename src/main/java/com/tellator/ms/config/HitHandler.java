/*
 * Target side of a hit: getDistance gives the polygon that projectiles are tested against, and
 * onMessage receives each projectile that hit it.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.Polygon;

public interface HitHandler {
    void onMessage(Projectile projectile);

    Polygon getDistance();
}
