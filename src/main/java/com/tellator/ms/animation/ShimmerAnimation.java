/*
 * Plays a 25-frame sequence rebuilt from row 5 of idleArmFrames once at 0.1 s per frame, from a
 * lazily created shared instance.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.assets.CommonAssets;

public class ShimmerAnimation extends Animation implements FrameCounted {
	
	private static ShimmerAnimation instance;
	
	public ShimmerAnimation() {
		super(0.1f, buildFrames());
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static ShimmerAnimation getInstance() {
		if(instance == null){
			instance = new ShimmerAnimation();
		}
		return instance;
	}
	
	/**
	 * For each k from 0 to 4 it emits frames 5+k, 10+k, 10+k, 5+k, 5+k, so each group lasts 0.5 s
	 * and the whole run 2.5 s; the row needs at least 15 entries.
	 */
	private static TextureAtlas.AtlasRegion[] buildFrames() {
		TextureAtlas.AtlasRegion[] originalFrames = CommonAssets.idleArmFrames[5];
		
		return new TextureAtlas.AtlasRegion[]{
			originalFrames[5], originalFrames[10], originalFrames[10],
			originalFrames[5], originalFrames[5], originalFrames[6],
			originalFrames[11], originalFrames[11], originalFrames[6],
			originalFrames[6], originalFrames[7], originalFrames[12],
			originalFrames[12], originalFrames[7], originalFrames[7],
			originalFrames[8], originalFrames[13], originalFrames[13],
			originalFrames[8], originalFrames[8], originalFrames[9],
			originalFrames[14], originalFrames[14], originalFrames[9],
			originalFrames[9]
		};
	}

	/**
	 * Fixed at 5, independent of the 25 key frames built above.
	 */
	@Override
	public int getFrameCount() {
		return 5;
	}

}
