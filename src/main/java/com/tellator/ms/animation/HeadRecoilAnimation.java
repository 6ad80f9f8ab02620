/*
 * Plays seven sentryBigHead frames once with weights derived from the duration.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.SessionAssets;

public class HeadRecoilAnimation extends WeightedFrameAnimation {

	public HeadRecoilAnimation(float duration) {
		super(buildWeights(duration), SessionAssets.sentryBigHead);
		
		setPlayMode(PlayMode.NORMAL);
	}
	
	/**
	 * Duration 1.5 gives remaining 1.0 and weights {0.7, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1}, whose sum,
	 * 1.3, is what getAnimationDuration returns.
	 */
	protected static float[] buildWeights(float duration) {
		float remaining = duration;
		for (int i = 0; i < 5; i++) {
			remaining -= 0.1f;
		}
		
		return new float[] {
			duration - 1.4f + 0.6f,
			0.1f, 0.1f, remaining * 0.1f, 0.1f, 0.1f, 0.1f
		};
	}

}
