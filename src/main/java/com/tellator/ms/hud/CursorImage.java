/*
 * Crosshair image that, each time it is drawn, recenters itself on the pointer before drawing as a
 * normal Image; input Y counts from the top, so screen height minus Y converts it to bottom-up
 * coordinates.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

class CursorImage extends Image
{
	final FadeOverlayListener overlay;

	CursorImage(FadeOverlayListener listener,
		com.badlogic.gdx.graphics.g2d.TextureRegion region)
	{
		super(region);
		overlay = listener;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		// Follow the pointer
		setPosition(Gdx.input.getX(), Gdx.graphics.getHeight() - (((float) Gdx.input
			.getY())), Align.center);
		super.draw(batch, parentAlpha);
	}
}
