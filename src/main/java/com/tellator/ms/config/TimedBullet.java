/*
 * Polygon projectile that drops every hit handler, never overlaps, and expires only on time. It
 * starts inactive and notes the elapsed time on creation and reset; isExpired then turns it active
 * once the cooldown has passed.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.Polygon;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.splash.GameGlobals;

public class TimedBullet extends PolygonProjectile {
	private boolean justReset;
	private float cooldown = 2f;
	private float lastUseTime;

	public TimedBullet() {
		lastUseTime = MortalShowdown.getElapsedTime();
		active = false;
	}

	@Override
	public void addHitHandler(HitHandler handler) {
	}

	// Expires once the cooldown, scaled by the current time scale, has passed
	@Override
	public boolean isExpired() {
		// The first check after a reset skips the time test.
		if (!justReset) {
			float checkTime = cooldown;
			float timeScale = 1f;
			// If reading the session speed scale throws, the scale stays 1. Example: a cooldown of
			// 2 at scale 2 needs only 1 of elapsed time.
			try {
				timeScale = GameGlobals.session.getSpeedScale();
			} catch (Exception e) {
			}
			if (timeScale != 1f)
				checkTime /= timeScale;
			if (!active && (MortalShowdown.getElapsedTime() - lastUseTime) >= checkTime)
				active = true;
		} else {
			justReset = false;
		}
		return super.isExpired();
	}

	@Override
	public boolean overlaps(Polygon polygon) {
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		lastUseTime = MortalShowdown.getElapsedTime();
		active = false;
		justReset = true;
	}
}
