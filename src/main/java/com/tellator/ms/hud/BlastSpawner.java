package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entries;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.Effect;
import com.tellator.ms.config.Listener;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.ReflectBullet;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.ambience.EnvironmentEffects;

/**
 * Creates explosion effects and applies blast damage.
 */
public class BlastSpawner implements Listener {
	/** The maximum number of units checked when a blast is applied. */
	public int maxTargets = 30;
	
	/**
	 * owner must be non-null; every blast and flash uses it.
	 */
	public BlastSpawner(SessionScreen owner) {
		this.owner = owner;
	}
	
	/**
	 * A unit's weight falls from 1 at the center, shaped by the interpolation. Units at or beyond
	 * the radius are not added.
	 */
	private void addTargetsInRadius(float x, float y, float explosionRadius, Unit unit, ObjectMap targets) {
		float mag = Vector2.dst(x, y, unit.getCenterX(), unit.getCenterY());
		if (mag < explosionRadius)
			targets.put(unit, 1.0f - Interpolation.sineOut.apply(mag / explosionRadius));
	}
	
	public void flashAt(float x, float y) {
		EnvironmentEffects map = owner.getGameMap();
		if (map != null) {
			map.spawnEffect(1, x, y, 0);
			Sentry player = owner.getPlayer();
			if (owner.soundOn)
				player.playSoundAt(SessionAssets.explosionSound, x, y, true, true);
		}
	}
	
	/**
	 * Damage is applied before the flash and camera shake.
	 */
	public void blastAt(float x, float y, float radius, Projectile b, Unit... targets) {
		applyBlast(x, y, radius, b, targets);
		
		flashAt(x, y);
		Sentry player = owner.getPlayer();
		final float mag = player.getTileBrightness(x, y);
		owner.getCameraManager().shake(mag);
	}
	
	public void blastFromSource(Unit source, float x, float y, float radius, int damage, Unit... targets) {
		// The pooled projectile is handed back with Pools.free once blastAt returns, so hits must not
		// retain it.
		Projectile b = (Projectile) Pools.obtain(ReflectBullet.class);
		b.owner = source;
		b.damage = damage;
		blastAt(x, y, radius, b, targets);
		Pools.free(b);
	}
	
	@Override
	public void onEvent(Effect e) {
		// Effects use a fixed radius of 145. The effect's target is the thrown projectile, whose
		// damage and owner the blast carries.
		blastAt(e.x, e.y, 145.0f, e.target);
	}
	
	public void applyBlast(float x, float y, float explosionRadius, Projectile bullet, Unit... targets) {
		// Keys are units, so each unit is hit at most once per blast.
		ObjectMap hitTargets = new ObjectMap(50);
		Array<Unit> excluded = null;
		if (targets != null)
			excluded = Array.with(targets);
		Array<Unit> actors = Unit.getActiveUnits();
		final int count = Math.min(actors.size, maxTargets); // only the first maxTargets units are checked
		for (int i = 0; i < count; ++i)
			addTargetsInRadius(x, y, explosionRadius, actors.get(i), hitTargets);
		// Units passed as targets take no damage even inside the radius.
		if (excluded != null) {
			final int len = excluded.size;
			for (int i = 0; i < len; ++i) {
				Unit dt = excluded.get(i);
				if (excluded.contains(dt, true))
					hitTargets.remove(dt); // remove excluded units from the map.
			}
		}
		final Entries iter = hitTargets.entries();
		int baseDamage = bullet.damage;
		while (iter.hasNext()) {
			Entry e = iter.next();
			// Damage is the weight times the base, truncated: weight 0.5 with base 45 gives 22.
			int damage = (int)((Float) e.value * baseDamage);
			if (bullet != null) {
				// The shared bullet's damage is overwritten for each target, so afterwards it
				// holds the last target's value.
				bullet.damage = damage;
				((Unit)e.key).onMessage(bullet);
			} else {
				((Unit)e.key).setHealth(-damage, true);
			}
		}
	}
	
	private final SessionScreen owner;
}
