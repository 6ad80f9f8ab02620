/*
 * Hooks through which a throw weapon's modifier hears of effects being spawned, updated and freed.
 */
package com.tellator.ms.config;

public interface EffectModifier {

    void onSpawn(ThrowWeapon weapon, PolygonProjectile projectile, float x, float y);

    void onUpdate(Effect particle);

    void onFree(Effect particle);

}
