/*
 * Stores one weight per frame, uses their sum as the duration, divides values by the current
 * frame's weight, and reports that it never loops.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.util.FrameAnimation;

public class WeightedFrameAnimation extends FrameAnimation implements ValueScaler {
	
	private float[] frameWeights;

	public WeightedFrameAnimation(float[] frameWeights, TextureRegion... regions) {
		super(1f, regions);
		
		this.frameWeights = frameWeights;
	}

	@Override
	public float scaleValue(float value, float stateTime) {
		int frameIndex = getKeyFrameIndex(stateTime);
		
		// The weights array is kept by reference and must cover every index getKeyFrameIndex
		// returns; weight 0.1 turns value 1 into 10.
		return value / frameWeights[frameIndex];
	}

	@Override
	public float getAnimationDuration() {
		float totalDuration = 0;
		for (float f : frameWeights) {
			totalDuration += f;
		}
		return totalDuration;
	}

	@Override
	public int getFrameCount() {
		return frameWeights.length;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

}
