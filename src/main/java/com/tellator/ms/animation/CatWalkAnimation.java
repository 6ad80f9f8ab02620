/*
 * Loops the cat walk frames at 0.13 s each and reports a fixed three frames.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class CatWalkAnimation extends Animation implements FrameCounted {
	
	private static CatWalkAnimation instance;
	
	public CatWalkAnimation() {
		super(0.13f, CommonAssets.catWalkFrames);
		
		setPlayMode(PlayMode.LOOP);
	}

	/**
	 * Later calls return the same object, so all callers share its play mode.
	 */
	public static CatWalkAnimation getInstance() {
		if(instance == null){
			instance = new CatWalkAnimation();
		}
		return instance;
	}

	@Override
	public int getFrameCount() {
		return 3;
	}

}
