/*
 * Reuses BobAnimation's looping offset dips over the walking-leg frames at 0.1375 s per frame, in
 * its own singleton.
 */
package com.tellator.ms.animation;

import com.tellator.ms.assets.CommonAssets;

public class SlowBobAnimation extends BobAnimation {
	
	private static SlowBobAnimation instance;
	
	public SlowBobAnimation() {
		super(0.1375f, CommonAssets.legsWalkFrames);
	}

	public static SlowBobAnimation getSlowInstance() {
		if(instance == null){
			instance = new SlowBobAnimation();
		}
		return instance;
	}

}
