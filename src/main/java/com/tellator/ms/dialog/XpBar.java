/*
 * Actor that draws a horizontal progress bar from a ProgressBarStyle. The background fills the
 * whole bounds, knobBefore fills the left fraction of the width and knobAfter fills the rest.
 * setFraction stores the fraction as given, with no clamping, and nothing is drawn while the style
 * is null.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.sandcat.common.Geometry;

public class XpBar extends Actor {
	private ProgressBarStyle style;

	public XpBar(ProgressBarStyle style)
	{
		this.setStyle(style);
	}
	
	private float fraction = 0;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		ProgressBarStyle style = this.style;
		if (style == null) return;
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		float fullBarWidth = width;
		// With width 200 and fraction 0.3, the split lands at 60: knobBefore covers 0 to 60 and
		// knobAfter covers 60 to 200.
		float progressBarKnobAfterX = fullBarWidth * fraction;
		Drawable background = style.background;
		Drawable knobBefore = style.knobBefore;
		Drawable knobAfter = style.knobAfter;

		// Tints every part with the actor's color times parentAlpha, using the shared
		// Geometry.tmpColor.
		batch.setColor( Geometry.tmpColor.set(getColor()).mul(1, 1, 1, parentAlpha));
		if (background != null) background.draw(batch, x, y, width, height);
		if (knobAfter != null)
			knobAfter.draw(batch, x + progressBarKnobAfterX, y, width - progressBarKnobAfterX, height);
		if (knobBefore != null) knobBefore.draw(batch, x, y, progressBarKnobAfterX, height);
	}
	
	public void setStyle(ProgressBarStyle style) {
		this.style = style;
	}
	
	public void setFraction(float frac)
	{
		this.fraction = frac;
	}
}
