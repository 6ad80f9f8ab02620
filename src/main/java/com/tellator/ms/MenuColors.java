/*
 * Menu colours: a base colour chosen by platform, white, and a dark crimson.
 */
package com.tellator.ms;

import com.badlogic.gdx.graphics.Color;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;

public interface MenuColors {
	/**
	 * Silver on mobile, gray elsewhere, fixed once when the interface initializes.
	 */
	public static final Color baseColor = SandCatGame.isMobile() ?
			Colors.SILVER : Colors.GRAY;
	
	public static final Color lightColor = Color.WHITE;
	
	public static final Color crimsonColor = new Color(
			0.52f, 0.06f, 0.06f, 1.0f);
}
