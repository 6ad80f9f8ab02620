/*
 * Loops row 0 of idleArmFrames at one second per frame and scales values by random noise.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.assets.CommonAssets;

public class FlashAnimation extends Animation implements FrameCounted, ValueScaler {
	
	private static FlashAnimation instance;
	
	public FlashAnimation() {
		super(1.0f, CommonAssets.idleArmFrames[0]);
		
		setPlayMode(PlayMode.LOOP);
	}

	public static FlashAnimation getInstance() {
		if(instance == null){
			instance = new FlashAnimation();
		}
		return instance;
	}

	@Override
	public float scaleValue(float value, float stateTime) {
		return value * MathUtils.random(2.0f);
	}

	@Override
	public int getFrameCount() {
		return CommonAssets.zombieArmsIdleFrames;
	}

}
