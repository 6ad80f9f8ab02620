/*
 * Plays the seventeen sentryBigBase frames once; fourteen of them last 0.1 each and three share
 * whatever duration remains.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.SessionAssets;

public class BaseRecoilAnimation extends WeightedFrameAnimation {

	public BaseRecoilAnimation(float duration) {
		super(buildWeights(duration), SessionAssets.sentryBigBase);
		
		setPlayMode(PlayMode.NORMAL);
	}

	/**
	 * Duration 2.0 leaves 0.6 after the fourteen subtractions, so each third-weight frame gets
	 * 0.2.
	 */
	static float[] buildWeights(float duration) {
		for (int i = 0; i < 14; i++) {
			duration -= 0.1f;
		}
		return new float[] {
			0.1f, 0.1f, duration / 3, 0.1f, duration / 3, 0.1f, duration / 3, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f
		};
	}

}
