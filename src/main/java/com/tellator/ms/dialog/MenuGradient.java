package com.tellator.ms.dialog;

import com.tellator.sandcat.util.GradientImage;

class MenuGradient extends GradientImage {
	final MenuStage menu;
	
	MenuGradient(MenuStage menu, int width, int height, float h0,
			float h1) {
		super(width, height, h0, h1);
		this.menu = menu;
	}
	@Override
	protected void positionChanged() {
		super.positionChanged();
		

		// Pinned to the origin after every positionChanged(); its size follows the menu after every sizeChanged().
		setOverlayX(0, false);
		setOverlayY(0, false);
	}
	
	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		
		setWidth(MenuStage.getInstance().getWidth());
		setHeight(MenuStage.getInstance().getHeight());
	}
}
