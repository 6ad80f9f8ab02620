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
	public void a(Batch batch, float parentAlpha) {
		super.a(batch, parentAlpha);

		ProgressBarStyle style = this.style;
		if (style == null) return;
		float x = q();
		float y = r();
		float width = s();
		float height = t();
		float fullBarWidth = width;
		// Split point of the bar: a width of 200 and a fraction of 0.25 put it at 50.
		float progressBarKnobAfterX = fullBarWidth * fraction;
		Drawable background = style.a;
		Drawable knobBefore = style.e;
		Drawable knobAfter = style.f;

		batch.a( Geometry.tmpColor.a(E()).c(1, 1, 1, parentAlpha));
		// The background is drawn first, then the part after the split, then the filled part. Each
		// is skipped when its drawable is null.
		if (background != null) background.a(batch, x, y, width, height);
		if (knobAfter != null)
			knobAfter.a(batch, x + progressBarKnobAfterX, y, width - progressBarKnobAfterX, height);
		if (knobBefore != null) knobBefore.a(batch, x, y, progressBarKnobAfterX, height);
	}
	
	public void setStyle(ProgressBarStyle style) {
		this.style = style;
	}
	
	public void setFraction(float frac)
	{
		this.fraction = frac;
	}
}
