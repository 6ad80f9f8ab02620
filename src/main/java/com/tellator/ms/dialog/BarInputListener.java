/*
 * Dismisses the WeaponBar with a rightward drag. touchDown records where the press began, and
 * touchDragged plays the dismiss sound and hides the bar once the finger moves more than 50 units
 * right of that point.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.tellator.ms.assets.SessionAssets;

class BarInputListener extends InputListener {
	private float pressX;
	final WeaponBar bar;

	BarInputListener(WeaponBar bar) {
		this.bar = bar;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (bar.getState() != BarState.DISMISSED &&  x - pressX > 50f) {
			bar.state = BarState.DISMISSED;
			bar.audio.playSound(SessionAssets.beaconDismissSound, 1f, false, true);
			bar.hide();
		}
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		this.pressX = x;
		// Returning false while the bar is hidden means scene2d sends this listener no drag events
		// for that touch.
		return bar.isVisible();
	}

	
}
