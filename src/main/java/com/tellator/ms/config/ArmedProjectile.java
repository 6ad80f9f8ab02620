/*
 * Projectile that keeps the inherited active flag false when built or reset, and sets it true once
 * a hit handler is added.
 */
package com.tellator.ms.config;

public class ArmedProjectile extends PolygonProjectile {

    public ArmedProjectile() {
        active = false;
    }

    @Override
    public void addHitHandler(HitHandler handler) {
        super.addHitHandler(handler);
        active = true;
    }

    @Override
    public void reset() {
        super.reset();
        active = false;
    }

}
