/*
 * Caches up to four white-text label styles by index, each created on its first request. Index 3
 * is a shadowed variant that uses font 0 with a background built from the theme palette. refresh
 * copies the palette into that background again.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.theme.ThemeSetup;
import com.tellator.sandcat.util.NinePatchRegionDrawable;

public class LabelStyleCache extends LabelStyle {

	private static final LabelStyleCache[] cache = new LabelStyleCache[4];

	public LabelStyleCache ( int fontCode ) {
		// Style 3 uses the first font on a shadowed background
		if( fontCode == 3 ) {
			fontCode = 0;
			background = new LabelShadowDrawable( this, ThemeSetup.palette, 8.0F, 4.0F );
		}
		font = CommonAssets.fonts[fontCode];
		fontColor = Color.WHITE;
	}

	public static LabelStyleCache get ( int index ) {
		// A new style is refreshed at once, so index 3 copies the palette when it is created.
		if( cache[index] == null ) {
			cache[index] = new LabelStyleCache( index );
			refresh( index );
		}
		return cache[index];
	}

	public static void clear ( int index ) {
		// The cached style is dropped, and the next get builds a new one.
		cache[index] = null;
	}

	public static void refresh ( int index ) {
		if( cache[index] != null ) {
			// Only index 3 holds palette-dependent state; every other index returns unchanged.
			switch( index ) {
				case 3:
					((NinePatchRegionDrawable)cache[index].background).copyFrom( ThemeSetup.palette );
					return;
				default:
					return;
			}
		}
	}

}
