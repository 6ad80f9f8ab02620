/*
 * Draws the progress bar background as the tinted shared barRegion, shifted 2 units right and 2
 * units down.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.sandcat.util.TintedDrawable;

class ProgressFillDrawable extends TintedDrawable {

  final ProgressBarStyleCache owner;

  ProgressFillDrawable ( ProgressBarStyleCache owner, Color color ) {
  	super( color );
  	this.owner = owner;
  }

  @Override
  protected void drawTinted ( Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation ) {
  	// The region is reloaded at every draw, so a reassigned barRegion takes effect without
  	// rebuilding the style.
  	region = ProgressBarStyleCache.barRegion;
  	// Drawn slightly offset from the track
  	super.drawTinted( batch, x + 2.0F, y - 2.0F, originX, originY, width, height, scaleX, scaleY, rotation );
  }

}
