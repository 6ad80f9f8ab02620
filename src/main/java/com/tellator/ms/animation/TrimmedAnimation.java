/*
 * Plays row 6 of idleArmFrames once at 0.2 s per frame after dropping its leading third, via a
 * lazily created shared instance.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.assets.CommonAssets;

public class TrimmedAnimation extends Animation implements FrameCounted {
	
	private static TrimmedAnimation instance;
	
	public TrimmedAnimation() {
		super(0.2f, buildTrimmedFrames());
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static TrimmedAnimation getInstance() {
		if(instance == null){
			instance = new TrimmedAnimation();
		}
		return instance;
	}

	/**
	 * Integer division sets the cut: 9 frames give n = 3 and keep indices 3 to 8, 10 keep 3 to 9,
	 * and fewer than 3 keep them all.
	 */
	protected static TextureAtlas.AtlasRegion[] buildTrimmedFrames() {
		TextureAtlas.AtlasRegion[] originalFrames = CommonAssets.idleArmFrames[6];
		int n = originalFrames.length / 3;
		TextureAtlas.AtlasRegion[] trimmedFrames = new TextureAtlas.AtlasRegion[originalFrames.length - n];
		System.arraycopy(originalFrames, n, trimmedFrames, 0, trimmedFrames.length);
		return trimmedFrames;
	}

	@Override
	public int getFrameCount() {
		return 2;
	}

}
