/*
 * Each throw obtains a pooled PolygonProjectile of projectileClass, resets it, sizes its bounds to
 * the sprite region and registers it with the manager. It then spawns the visible effect and lets
 * the optional modifier react to the projectile and the effect. sprite and projectileClass must be
 * set beforehand, as WeaponRegistry.init does.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.a.b.sentry.Sentry;

public class ThrowWeapon extends Level {
    public EffectManager sprite;
    private EffectModifier modifier;
    public Class projectileClass;
    public float maxAngle;

    public ThrowWeapon() {
        mode = -1;
        rank = 5;
    }

    @Override
    public Projectile createProjectile(final Sentry sentry, final ProjectileManager manager, final float delta, final float angle) {
        final TextureRegion region = sprite.getRegion();
        // Example: a centre at (100,50) and a 16-by-8 region give a start of (92,54).
        final float startX = sentry.getCenterX() - (region.getRegionWidth() * .5f);
        final float startY = sentry.getCenterY() + (region.getRegionHeight() * .5f);
        PolygonProjectile projectile = (PolygonProjectile) Pools.obtain(projectileClass);
        // A newly built pool object has never been reset, so this makes new and reused objects
        // start alike; for a TimedBullet it also restarts the cooldown now.
        projectile.reset();
        projectile.bounds.setVertices(new float[]{0f, 0f, region.getRegionWidth(), 0f, region.getRegionWidth(), region.getRegionHeight(), 0f, region.getRegionHeight()});
        // Set after reset, so it replaces the damage that ReflectBullet's reset assigns.
        projectile.damage = getSound().getCount();
        projectile.owner = sentry;
        manager.add(projectile);

        spawnSprite(startX, startY, delta, angle, projectile);

        if (modifier != null)
            modifier.onSpawn(this, projectile, delta, angle);
        return projectile;
    }

    protected void spawnSprite(float startX, float startY, float delta, float angle, PolygonProjectile projectile) {
        // Linear from length to maxAngle by delta/state, or just length when state is not above 0.
        // Example: 60 to 180 at a ratio of .5 gives 120.
        final Effect effect = sprite.spawn(startX, startY, Interpolation.linear.apply(length, maxAngle, state > 0f ? (delta / this.state) : 0f), angle, projectile);
        if (modifier != null)
            modifier.onUpdate(effect);
    }

    @Override
    public void update(final Sentry sentry, final ProjectileManager manager, final float delta) {
        super.update(sentry, manager, delta);
    }

    public EffectManager getSprite() {
        return sprite;
    }

    public EffectModifier getModifier() {
        return modifier;
    }
}
