/*
 * Draws the part of the progress bar after the knob as the tinted shared barRegion, with no
 * offset.
 */
package com.tellator.ms.ui.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.sandcat.util.TintedDrawable;

class ProgressKnobDrawable extends TintedDrawable {

  final ProgressBarStyleCache owner;
  
  ProgressKnobDrawable ( ProgressBarStyleCache owner, Color color ) {
  	super( color );
  	this.owner = owner;
  }

  @Override
  protected void drawTinted ( Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation ) {
  	// The region is reloaded at every draw, so a reassigned barRegion shows up without rebuilding
  	// the style.
  	region = ProgressBarStyleCache.barRegion;
  	super.drawTinted( batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation );
  }

}
