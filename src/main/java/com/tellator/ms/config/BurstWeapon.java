/*
 * Builds the projectile as the parent does, then sets hitCount to a random int from burstMin to
 * burstMax, both ends included, which caps how many queued hit handlers
 * ProjectileManager.updateAll runs per update.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.a.b.sentry.Sentry;

public class BurstWeapon extends Level {
	public int burstMin = 1, burstMax = 1;

	@Override
	public Projectile createProjectile(final Sentry sentry, final ProjectileManager manager, final float delta, final float angle) {
		final Projectile projectile = super.createProjectile(sentry, manager, delta, angle);
		projectile.hitCount = MathUtils.random(burstMin, burstMax);
		return projectile;
	}
}
