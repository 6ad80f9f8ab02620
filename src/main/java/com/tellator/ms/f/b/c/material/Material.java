/*
 * Materials, each with a fixed tint built from Colors.channelLookup entries at alpha 1, plus icon
 * and label fields that start null and are not set here; MaterialBadge builds its image from icon.
 */
package com.tellator.ms.f.b.c.material;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.common.Colors;

public enum Material {
	SCRAP_PARTS(Colors.LEMON),
	CLOTH_DYE(new Color(Colors.channelLookup[198], Colors.channelLookup[192], Colors.channelLookup[252], 1)),
	CRIMSON_METAL(new Color(Colors.channelLookup[195], Colors.channelLookup[144], Colors.channelLookup[144], 1)),
	SILVER_GRANULES(new Color(Colors.channelLookup[204], Colors.channelLookup[204], Colors.channelLookup[204], 1)),
	PHYSICAL(new Color(Colors.channelLookup[146], Colors.channelLookup[212], Colors.channelLookup[144], 1));

	public final Color tint;
	public TextureRegion icon;
	public String label;

	Material(Color color) {
		tint = color;
	}
}
