/*
 * Image that copies DialogFactory.subtitleLabel's color on every act, so it tints and fades
 * together with that label.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class IconBadge extends Image {
	IconBadge(TextureRegion region)
	{
		super(region);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		setColor(DialogFactory.subtitleLabel.getColor());
	}
}
