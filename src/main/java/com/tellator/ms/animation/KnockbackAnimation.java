/*
 * Plays the arm knockback frames once at 0.1 s each and hides layer 3 on three chosen key frames.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class KnockbackAnimation extends Animation implements FrameCounted, FrameFilter {
	
	private static KnockbackAnimation instance;
	
	public KnockbackAnimation() {
		super(0.1f, CommonAssets.armsKnockbackFrames);
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static KnockbackAnimation getInstance() {
		if(instance == null){
			instance = new KnockbackAnimation();
		}
		return instance;
	}

	@Override
	public int getFrameCount() {
		return 3;
	}

	@Override
	public boolean canDraw(int layer, float stateTime) {
		// Every other layer is always drawable; on layer 3, index 7 spans stateTime 0.7 to 0.8, so
		// drawing is skipped there.
		if(layer == 3){
			int frameIdx = getKeyFrameIndex(stateTime);
			if(frameIdx == 7 || frameIdx == 10 || frameIdx == 13){
				return false;
			}
		}
		return true;
	}

}
