/*
 * Builds libGDX color markup tags and expands short codes into them.
 */
package com.tellator.ms.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.StringBuilder;
import com.tellator.sandcat.common.Geometry;

public class ColorTags {
	public static final String colorTag(final Color color) {
		// Geometry.sharedBuilder is shared with its other users, so the result must be turned into
		// a String before anything else uses the builder; toString copies the text out.
		final StringBuilder builder = Geometry.sharedBuilder;
		builder.setLength(0);
		return builder.append('[').append('#').append(color.toString()).append(']').toString();
	}

	public static final String expandColorTags(final String string) {
		return string.replaceAll("#w", "[#FFFFFF]").replaceAll("#e", "[#98B8F5]");
	}
}
