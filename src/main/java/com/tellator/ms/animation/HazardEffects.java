/*
 * Plays the idle arm frames once at 0.06 s each and cuts values during frames 2 and 3.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class HazardEffects extends Animation implements FrameCounted, ValueScaler {
	
	private static HazardEffects instance;
	
	public HazardEffects() {
		super(0.06f, CommonAssets.armsIdleFrames);
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static HazardEffects getInstance() {
		if(instance == null){
			instance = new HazardEffects();
		}
		return instance;
	}

	@Override
	public float scaleValue(float value, float stateTime) {
		int frameCount = getFrameCount();
		int frameIndex = getKeyFrameIndex(stateTime);
		
		// Folds indices above 5 down by 5, so 6 becomes 1 while exactly 5 stays; at stateTime 0.13
		// the index is 2 and a value of 100 scales to 20.
		while (frameIndex > frameCount) {
			frameIndex -= frameCount;
		}
		
		if(frameIndex == 2){
			value *= 0.2f;
		} else if(frameIndex == 3){
			value *= 0.5f;
		}
		
		return value;
	}

	@Override
	public int getFrameCount() {
		return 5;
	}

}
