/*
 * Builds checkbox styles lazily, one per font index, and caches them in a three-slot array so each
 * index shares one style object. All variants use the same colours and the first checked and
 * unchecked images.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.MenuColors;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;

public class CheckBoxStyleCache extends CheckBoxStyle {

	private static final CheckBoxStyleCache[] cache = new CheckBoxStyleCache[3];

	public CheckBoxStyleCache ( int fontCode ) {
		// fontCode indexes CommonAssets.fonts directly, so the cache index and the font index are
		// the same.
		font = CommonAssets.fonts[fontCode];
		fontColor = MenuColors.baseColor;
		overFontColor = MenuColors.lightColor;
		checkboxOn = new TextureRegionDrawable( MainMenuAssets.checkboxChecked[0] );
		checkboxOff = new TextureRegionDrawable( MainMenuAssets.checkboxUnchecked[0] );
	}

	public static CheckBoxStyleCache get ( int index ) {
		// Valid indices are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		if( cache[index] == null ) {
			cache[index] = new CheckBoxStyleCache( index );
		}
		return cache[index];
	}

}
