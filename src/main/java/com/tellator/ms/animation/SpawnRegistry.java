/*
 * Builds shared walk, attack and hit animation tables from the current SessionAssets; the arrays
 * stay null until initAnimations runs, and each call replaces them.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.tellator.ms.assets.SessionAssets;

public class SpawnRegistry {
	
	public static Animation[] walkAnimations;
	public static Animation[] attackAnimations;
	public static Animation[] hitAnimations;
	
	public static void initAnimations() {
		// Index 0 spans sentryBigBase frames 0 to 6; index 1 continues with 7 to 9 and ends on
		// sentryBase.
		walkAnimations = new Animation[] {
			new Animation(0.1f, SessionAssets.sentryBigBase[0], SessionAssets.sentryBigBase[1], SessionAssets.sentryBigBase[2],
					SessionAssets.sentryBigBase[3], SessionAssets.sentryBigBase[4], SessionAssets.sentryBigBase[5],
					SessionAssets.sentryBigBase[6]),
			new Animation(0.1f, SessionAssets.sentryBigBase[7], SessionAssets.sentryBigBase[8], SessionAssets.sentryBigBase[9],
					SessionAssets.sentryBase)
		};
		// Index 1 ends on sentryHead[3]; all animations here use 0.1 s frames and libGDX's default
		// non-looping play mode.
		attackAnimations = new Animation[] {
			new Animation(0.1f, SessionAssets.sentryBigHead[0], SessionAssets.sentryBigHead[1], SessionAssets.sentryBigHead[2]),
			new Animation(0.1f, SessionAssets.sentryBigHead[3], SessionAssets.sentryBigHead[4], SessionAssets.sentryBigHead[5], SessionAssets.sentryHead[3])
		};
		hitAnimations = new Animation[] {
			new Animation(0.1f, SessionAssets.sentryBigBarrel)
		};
	}

}
