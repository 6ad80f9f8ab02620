/*
 * Counts hits reported through onFade and unlocks an achievement once ten land within six seconds,
 * then stops tracking for good. Each hit adds a pooled entry and increments the count of every
 * live entry. update drops entries older than six seconds and returns them to the pool.
 */
package com.tellator.ms.f.c.streak;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.achievement.Achievements;
import com.tellator.ms.config.Level;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.sandcat.SandCatGame;

public class HitStreakTracker implements ScreenListener{

	private final Array<HitEntry> hits = new Array<>();
	private boolean active = true;
	
	// entries older than six seconds expire
	public void update(float delta) {
		if(active)
			for(HitEntry hit:hits)
				if((SandCatGame.getElapsedTime()-hit.time)>6f){
					hits.removeValue(hit, true);
					Pools.free(hit);
				}
	}

	@Override
	public void onShootStart(Sentry sentry) {}

	@Override
	public void onAttach(Sentry sentry, Level level) {

	}

	@Override
	public void onPlaceAt(Sentry sentry, Level level, int x, int y, boolean isOccupied) {}

	@Override
	public void onFade(Sentry sentry, boolean b, float v) {
		// Only fades whose current action type equals 8 count as hits.
		if(active && sentry.getCurrentAction().type == 8){
			HitEntry hit = Pools.obtain(HitEntry.class);
			hit.time = SandCatGame.getElapsedTime();
			hits.add(hit);
			// every live entry counts this hit; ten on one entry unlocks the achievement
			for(HitEntry it:hits){
				it.count++;
				if(it.count >= 10){
					Achievements.unlock("CgkIv9r_mcYcEAIQCQ");
					// After the unlock, active stays false, so update and onFade do nothing from
					// then on.
					active = false;
					hits.clear();
					break;
				}
			}
		}
	}

	@Override
	public void onShootEnd(Sentry sentry) {
	}
}
