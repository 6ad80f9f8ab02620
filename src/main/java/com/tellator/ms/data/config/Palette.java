/*
 * Shared color constants; grey is a copy of CORAL with red, green and blue scaled to 70%.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.graphics.Color;
import com.tellator.sandcat.common.Colors;

public interface Palette {
	Color dark = new Color(0.15294118f, 0.15294118f, 0.07450981f, 1.0f);
	Color olive = new Color(0.3254902f, 0.31764707f, 0.078431375f, 1.0f);

	Color grey = Colors.CORAL.cpy().mul(0.7f, 0.7f, 0.7f, 1.0f);
}
