/*
 * Plays the az frames once at 0.16 s each from a lazy singleton; SleeveAnimation reads this frame
 * duration, so both advance at the same rate.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class PhantomAnimation extends Animation implements FrameCounted {
	
	private static PhantomAnimation instance;
	
	public PhantomAnimation() {
		super(0.16f, CommonAssets.azFrames);
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static PhantomAnimation getInstance() {
		if(instance == null){
			instance = new PhantomAnimation();
		}
		return instance;
	}

	@Override
	public int getFrameCount() {
		return 4;
	}

}
