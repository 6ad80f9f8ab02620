/*
 * Loops the bird frames at 0.12 s each from a lazily created shared instance, reporting a fixed
 * four frames regardless of how many key frames birdFrames holds.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class FrameSet extends Animation implements FrameCounted {
	
	private static FrameSet instance;
	
	public FrameSet() {
		super(0.12f, CommonAssets.birdFrames);
		
		setPlayMode(PlayMode.LOOP);
	}

	public static FrameSet getInstance() {
		if(instance == null){
			instance = new FrameSet();
		}
		return instance;
	}

	@Override
	public int getFrameCount() {
		return 4;
	}

}
