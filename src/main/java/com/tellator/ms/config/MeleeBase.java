/*
 * Melee attack that registers a pooled PolygonProjectile shaped as a 10-by-10 square. The square
 * sits length plus 5 units from the sentry's centre along the aim angle. Its damage comes from the
 * level sound's count, and the sentry is its owner.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.a.b.sentry.Sentry;

public class MeleeBase extends Level {
	public MeleeBase() {
		length = 12f;
		ammo = -1;
		pellets = 1;
		scale = 0;
	}

	@Override
	public Projectile createProjectile(final Sentry sentry, final ProjectileManager manager, final float delta,
			final float angle) {
		final PolygonProjectile projectile = Pools.obtain(PolygonProjectile.class);
		projectile.damage = getSound().getCount();
		projectile.owner = sentry;
		final float aX = MathUtils.cosDeg(angle);
		final float aY = MathUtils.sinDeg(angle);
		final float rangeRadius = 5f;
		final float rangeDistance = length + rangeRadius;
		final float rX = sentry.getCenterX() + (aX * rangeDistance);
		// y is subtracted. Example: centre (100,100), angle 90 and length 12 give a distance of 17
		// and a square centre at (100,83), with corners spanning x 95 to 105 and y 78 to 88.
		final float rY = sentry.getCenterY() - (aY * rangeDistance);
		float[] vertices = projectile.bounds.getVertices();

		// The pooled polygon's own array is reused when it already holds four points.
		if (vertices == null || vertices.length != 8)
			vertices = new float[8];

		vertices[0] = rX + rangeRadius;
		vertices[1] = rY + rangeRadius;
		vertices[2] = rX - rangeRadius;
		vertices[3] = rY + rangeRadius;
		vertices[4] = rX - rangeRadius;
		vertices[5] = rY - rangeRadius;
		vertices[6] = rX + rangeRadius;
		vertices[7] = rY - rangeRadius;

		projectile.bounds.setVertices(vertices);
		manager.add(projectile);
		return projectile;
	}
}
