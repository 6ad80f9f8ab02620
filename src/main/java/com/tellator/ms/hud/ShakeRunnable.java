/*
 * Passes the banner to ActorEffects.addEffect twice, with 0.4 and 30; show schedules it after the
 * slot update.
 */
package com.tellator.ms.hud;

import com.tellator.sandcat.util.ActorEffects;

class ShakeRunnable implements Runnable {
	ShakeRunnable(BannerActor owner) { this.owner = owner; }
	
	@Override
	public void run() {
		ActorEffects.addEffect(owner, owner, 0.4f, 30.0f);
	}
	
	final BannerActor owner;
}
