/*
 * Builds the single progress bar style lazily. Index 0 gets a light gray knobBefore, a gray
 * knobAfter and a black background. All three drawables draw the shared barRegion with their own
 * tint.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.sandcat.common.Colors;

public class ProgressBarStyleCache extends ProgressBarStyle {

	/**
	 * This field is public and mutable, and the drawables read it at every draw, so reassigning it
	 * changes the bar on its next draw.
	 */
	public static TextureRegion barRegion = MainMenuAssets.menuIconV2;
	private static final ProgressBarStyleCache[] cache = new ProgressBarStyleCache[1];

	private ProgressBarStyleCache ( int index ) {
		switch( index ) {
			case 0:
				knobBefore = new ProgressTrackDrawable( this, Colors.LIGHT_GRAY );
				knobAfter = new ProgressKnobDrawable( this, Colors.GRAY );
				background = new ProgressFillDrawable( this, Colors.BLACK );
				break;
		}
	}

	public static ProgressBarStyleCache get ( int index ) {
		// The cache has only one slot, so index 0 is the only valid index.
		if( cache[index] == null ) {
			cache[index] = new ProgressBarStyleCache( index );
		}
		return cache[index];
	}

}
