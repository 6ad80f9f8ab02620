/*
 * Background drawable for labels that draws its offset region in the HUD shadow colour, scaled by
 * the batch's current alpha. LabelStyleCache creates it for the shadowed style.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.ms.hud.GameHud;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.NinePatchRegionDrawable;
import com.tellator.sandcat.util.OffsetSprite;

class LabelShadowDrawable extends OffsetSprite {

	final LabelStyleCache owner;

	LabelShadowDrawable ( LabelStyleCache owner, NinePatchRegionDrawable region, float xOff, float yOff ) {
		super( region, xOff, yOff );
		this.owner = owner;
	}

	@Override
	public void draw (
			Batch batch,
			float x, float y,
			float originX, float originY,
			float width, float height,
			float scaleX, float scaleY,
			float angle ) {
		float baseAlpha = batch.getColor().a;
		// A shared scratch colour is written instead of allocating one per draw.
		Color base = Geometry.scratchColor;
    Color tempColor = base.set( GameHud.shadowColor );
    // Scales the shadow's alpha by the batch's, e.g. 0.5 times 0.6 gives 0.3, so the shadow fades with
    // the label.
    tempColor.a = baseAlpha * tempColor.a;
    // The batch keeps this shadow colour after the draw; nothing here restores the earlier batch
    // colour.
    batch.setColor( base );
    super.draw( batch, x, y, originX, originY, width, height, scaleX, scaleY, angle );
	}

}
