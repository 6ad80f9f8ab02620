/*
 * Plays the sentryBigBarrel frames once, with weights that sum to the given duration, and counts
 * as finished as soon as frame 0 ends.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.SessionAssets;

public class BarrelRecoilAnimation extends WeightedFrameAnimation {

	public BarrelRecoilAnimation(float duration) {
		super(buildWeights(duration), SessionAssets.sentryBigBarrel);
		
		setPlayMode(PlayMode.NORMAL);
	}
	
	/**
	 * Duration 1.0 gives {0.8, 0.1, 0.1}.
	 */
	protected static float[] buildWeights(float duration) {
		for (int i = 0; i < 2; i++) {
			duration -= 0.1f;
		}
		return new float[] {
			duration, 0.1f, 0.1f
		};
	}

	@Override
	public boolean isFinished(float stateTime) {
		return getKeyFrameIndex(stateTime) != 0;
	}

}
