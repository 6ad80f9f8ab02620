/*
 * Label listing every milestone description that, after its normal text, draws a pen stroke over
 * each milestone PauseMenu counts as reached, stepping down one font line per entry from 51 units
 * below its parent's top.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.ms.assets.SessionAssets;

class WaveIconLabel extends Label
{
	int[] waveIconIndices;
	final PauseMenu pauseMenu;
	float iconSpacing = -1.0F;

	WaveIconLabel(PauseMenu pauseMenu, CharSequence text,
		LabelStyle style)
	{
		super(text, style);
		this.pauseMenu = pauseMenu;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		// Set up spacing and a random stroke variant per milestone on first draw
		if (iconSpacing < 0.0F)
		{
			iconSpacing = getStyle().font.getLineHeight();
			waveIconIndices = new int[SessionScreen.getSessionConfig().getUpgrades().length];
			for (int i = 0; i < waveIconIndices.length; i++)
				waveIconIndices[i] = MathUtils.random(2);
		}
		AtlasRegion[] strokes = SessionAssets.paperStroke;
		float y = getParent().getHeight() - (51.0F);
		int i = 0;
		while (i < pauseMenu.milestonesReached)
		{
			AtlasRegion region = strokes[waveIconIndices[i]];
			batch.draw(region, getX(), y, region.getRegionWidth(), region.getRegionHeight());
			y -= iconSpacing;
			i += 1;
		}
	}
}
